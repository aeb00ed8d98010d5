/*
 * Builds the login view, attaches the validation, mode-switch, sign-up, OTP, password-reset and
 * login listeners, and holds the state those listeners share. onAttach must run first because it
 * records the context and host activity that onCreateView and the listeners read. The phone flow
 * spans several objects: LoginClickListener starts verification, PhoneVerificationCallbacks stores
 * the verificationId here, and the OTP button turns that id plus the typed code into a credential
 * for signInWithCredential. openMainScreen moves on to the main screen once a sign-in succeeds.
 */
package com.galbetor.businessx.ui.login;

import util.EditTextUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hbb20.CountryCodePicker;
import com.galbetor.businessx.MainActivity;
import com.galbetor_businessx.android.R;

import account.CredentialSignInListener;
import account.SignUpFragment;

public class LoginFragment extends Fragment {

    /**
     * These fields are public so the listener classes in this package can reach the auth instance,
     * context, views and error reporter through the fragment.
     */
    public FirebaseAuth auth;
    public Context context;
    public FragmentActivity hostActivity;
    public TextInputLayout otpInputLayout;
    public Button otpButton;
    public ProgressBar otpProgressBar;
    public FirebaseCrashlytics errorReporter;
    /**
     * Only PhoneVerificationCallbacks.onCodeSent assigns this, so it is null until a code has been
     * sent. The OTP button reads it.
     */
    public String verificationId;
    public FragmentManager fragmentManager;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // With attachToRoot set to false, the fragment manager adds the returned view to the
        // container itself.
        View view = layoutInflater.inflate(R.layout.layout_login, viewGroup, false);
        // This reads hostActivity, which onAttach sets only for an Activity context. The fragment must be
        // attached to such an Activity before its view is built.
        fragmentManager = hostActivity.getSupportFragmentManager();

        TextInputLayout email_il = view.findViewById(R.id.loginEmailTextInput);
        EditText email = view.findViewById(R.id.loginEmailEditText);
        TextInputLayout pass_il = view.findViewById(R.id.loginPassTextInput);
        EditText password = view.findViewById(R.id.loginPassEditText);
        TextInputLayout mobileNo_il = view.findViewById(R.id.loginMobileNoTextInput);
        EditText mobileNo = view.findViewById(R.id.loginMobileNoEditText);
        otpInputLayout = view.findViewById(R.id.loginOTPTextInput);
        EditText otpEditText = view.findViewById(R.id.loginOTPEditText);
        Button loginBtn = view.findViewById(R.id.loginBtn);
        ProgressBar loginProgressBar = view.findViewById(R.id.loginBtnProgressBar);
        otpButton = view.findViewById(R.id.loginOtpBtn);
        otpProgressBar = view.findViewById(R.id.loginOtpBtnProgressBar);
        TextView usePhoneTxt = view.findViewById(R.id.loginUsePhoneTxt);
        TextView loginUseSignup = view.findViewById(R.id.loginUseSignUp);
        TextView loginErrorTxt = view.findViewById(R.id.loginErrorTxt);
        TextView forgotPass = view.findViewById(R.id.loginForgotPass);
        TextView forgotTxt = view.findViewById(R.id.loginForgotTxt);
        LinearLayout mobileNoLayout = view.findViewById(R.id.loginPhoneLayout);
        LinearLayout emailLayout = view.findViewById(R.id.loginEmailLayout);
        LinearLayout otpMobileLayout = view.findViewById(R.id.loginPhoneOtpLayout);
        CountryCodePicker countryCode = view.findViewById(R.id.login_country_code);

        // auth and errorReporter are assigned before any listener is created, so listener code can
        // read them from the fragment.
        auth = FirebaseAuth.getInstance();
        errorReporter = FirebaseCrashlytics.getInstance();

        // Each focus listener writes an error flag on its input layout, and LoginClickListener
        // reads those flags when the login button is pressed.
        email.setOnFocusChangeListener(new EmailFocusListener(email, email_il));
        password.setOnFocusChangeListener(new PasswordFocusListener(password, pass_il));
        mobileNo.setOnFocusChangeListener(new MobileFocusListener(mobileNo, mobileNo_il));
        usePhoneTxt.setOnClickListener(new ShowPhoneLayoutListener(loginErrorTxt, emailLayout, mobileNoLayout));

        // Replaces the content of loginSwitchLayout with a new SignUpFragment, sliding right to
        // left on enter and exit. The transaction is not added to the back stack.
        loginUseSignup.setOnClickListener(view1 -> {
            SignUpFragment signUpFragment = new SignUpFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_right_to_left, R.anim.slide_right_to_left, 0, 0);
            transaction.replace(R.id.loginSwitchLayout, signUpFragment);

            transaction.commit();
        });

        otpButton.setOnClickListener(v -> {
            String otp = otpEditText.getText().toString();

            // Only emptiness is checked here. The sign-in that follows decides whether the code is
            // correct.
            if(otp.isEmpty()){
                otpInputLayout.setErrorEnabled(true);
                otpInputLayout.setError("Please enter valid otp");
                return;
            }

            // If the request cannot start, the catch block in signInWithCredential swaps these
            // back.
            otpButton.setVisibility(View.GONE);
            otpProgressBar.setVisibility(View.VISIBLE);
            // Pairs the typed code with the verificationId from onCodeSent to form the phone
            // credential.
            PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, otp);
            signInWithCredential(this, credential);
        });

        forgotPass.setOnClickListener(v -> {
            String userEmail = EditTextUtils.getText(email);

            // Runs the same check as EmailFocusListener on demand, because the field may still
            // have focus or may never have had it.
            if(userEmail.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(userEmail).matches()){
                email_il.setErrorEnabled(true);
                email_il.setError("Invalid email address");
            }else{

                // Sends the password reset email
                auth.sendPasswordResetEmail(userEmail).addOnCompleteListener(task -> {
                    // On success the error is cleared and forgotTxt is shown. A failed task of any
                    // kind is reported as an unknown user.
                    if(task.isSuccessful()){
                        email_il.setErrorEnabled(false);
                        forgotTxt.setVisibility(View.VISIBLE);
                        Toast.makeText(context, "Check your email", Toast.LENGTH_SHORT).show();
                    }else{
                        email_il.setErrorEnabled(true);
                        email_il.setError("User not found.");
                    }
                });
            }
        });

        // The login listener receives every view it toggles, so it and its callbacks can update
        // those views directly.
        loginBtn.setOnClickListener(new LoginClickListener(this, email, mobileNo, password, emailLayout, email_il, pass_il, loginBtn, loginProgressBar, loginErrorTxt, countryCode, mobileNo_il, otpMobileLayout));

        return view;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;
        // Only an Activity context is stored, and it is cast to FragmentActivity, so the host must
        // be a FragmentActivity.
        if (context instanceof Activity) {
            hostActivity = (FragmentActivity) context;
        }
    }

    public static void openMainScreen(LoginFragment fragment){
        Toast.makeText(fragment.context, "Welcome", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(fragment.context, MainActivity.class);
        // Every login that goes through this method starts MainActivity with doSync set to true.
        intent.putExtra("doSync",true);
        fragment.startActivity(intent);
        fragment.hostActivity.overridePendingTransition(R.anim.nav_default_pop_enter_anim,R.anim.nav_default_pop_exit_anim);
        // Finishing the host removes the login screen from the back stack, so pressing Back on the
        // main screen does not return here.
        fragment.hostActivity.finish();
    }

    /**
     * Called by both the OTP button and automatic phone verification. The result goes to
     * CredentialSignInListener, which is bound to the host activity.
     */
    public static void signInWithCredential(LoginFragment fragment, PhoneAuthCredential credential) {
        try {
            fragment.auth.signInWithCredential(credential).addOnCompleteListener(fragment.hostActivity, new CredentialSignInListener(fragment));
        } catch (Exception e) {
            fragment.errorReporter.recordException(e);
            fragment.otpButton.setVisibility(View.VISIBLE);
            fragment.otpProgressBar.setVisibility(View.GONE);
        }
    }
}
