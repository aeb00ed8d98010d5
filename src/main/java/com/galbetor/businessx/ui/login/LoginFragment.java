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

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.hbb20.CountryCodePicker;
import com.galbetor.businessx.MainActivity;
import com.galbetor_businessx.android.R;

import e1.f0_2;
import e1.n_2;
import e1.u_2;

import g3.q;

import account.CredentialSignInListener;
import account.SignUpFragment;

import y5.x0_2;

/**
 * Login screen with two modes, email/password and phone/OTP. LoginClickListener picks the mode by
 * checking whether the email layout is visible.
 */
public class LoginFragment extends n_2 {

    public FirebaseAuth auth;
    public Context context;
    public u_2 hostActivity;
    public TextInputLayout otpInputLayout;
    public Button otpButton;
    public ProgressBar otpProgressBar;
    public c6.e_2 errorReporter;
    /**
     * Set by PhoneVerificationCallbacks.onCodeSent and paired with the typed code when the OTP
     * button is pressed. It stays null until a code has been sent.
     */
    public String verificationId;
    public f0_2 fragmentManager;

    @Override
    public final View B(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.layout_login, viewGroup, false);
        // This reads hostActivity, which y sets only for an Activity context. The fragment must be
        // attached to such an Activity before its view is built.
        fragmentManager = hostActivity.A();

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

        auth = FirebaseAuth.getInstance();
        errorReporter = c6.e_2.a();

        email.setOnFocusChangeListener(new EmailFocusListener(email, email_il));
        password.setOnFocusChangeListener(new PasswordFocusListener(password, pass_il));
        mobileNo.setOnFocusChangeListener(new MobileFocusListener(mobileNo, mobileNo_il));
        // Hiding the email layout here is what switches LoginClickListener to the phone path.
        usePhoneTxt.setOnClickListener(new ShowPhoneLayoutListener(loginErrorTxt, emailLayout, mobileNoLayout));

        loginUseSignup.setOnClickListener(view1 -> {
            SignUpFragment signUpFragment = new SignUpFragment();
            f0_2 fragmentManager = this.fragmentManager;
            e1.a_2 transaction = new e1.a_2(fragmentManager);
            transaction.d(R.id.loginSwitchLayout, signUpFragment);
            transaction.d = R.anim.slide_right_to_left;
            transaction.e = R.anim.slide_right_to_left;
            transaction.f = 0;
            transaction.g = 0;

            transaction.f(false);
        });

        otpButton.setOnClickListener(v -> {
            String otp = otpEditText.getText().toString();

            // An empty code is rejected before the button is swapped for the progress bar, so the
            // user can retry without any reset.
            if(otp.isEmpty()){
                otpInputLayout.setErrorEnabled(true);
                otpInputLayout.setError("Please enter valid otp");
                return;
            }

            otpButton.setVisibility(View.GONE);
            otpProgressBar.setVisibility(View.VISIBLE);
            // verificationId comes from the most recent onCodeSent call.
            y5.u_2 credential = y5.u_2.x(verificationId, otp);
            signInWithCredential(this, credential);
        });

        forgotPass.setOnClickListener(v -> {
            String userEmail = EditTextUtils.getText(email);

            // This repeats the EmailFocusListener check because the email field may never have
            // lost focus before this click.
            if(userEmail.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(userEmail).matches()){
                email_il.setErrorEnabled(true);
                email_il.setError("Invalid email address");
            }else{
                FirebaseAuth auth = this.auth;
                q.e(userEmail);
                q.e(userEmail);

                y5.a_2 settings = new y5.a_2(new y5.a_2.a_3());
                settings.l = 1;

                // Sends the password reset email
                new x0_2(auth, userEmail, settings).a(auth, auth.j, auth.l).addOnCompleteListener(task -> {
                    // Every failure is reported as "User not found.", whatever its actual cause.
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

        loginBtn.setOnClickListener(new LoginClickListener(this, email, mobileNo, password, emailLayout, email_il, pass_il, loginBtn, loginProgressBar, loginErrorTxt, countryCode, mobileNo_il, otpMobileLayout));

        return view;
    }

    @Override
    public final void y(Context context) {
        super.y(context);

        this.context = context;
        if (context instanceof Activity) {
            hostActivity = (u_2) context;
        }
    }

    /**
     * Finishing the host activity removes the login screen from the back stack, so Back from
     * MainActivity does not return here.
     */
    public static void openMainScreen(LoginFragment fragment){
        Toast.makeText(fragment.context, "Welcome", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(fragment.context, MainActivity.class);
        intent.putExtra("doSync",true);
        fragment.U(intent);
        fragment.hostActivity.overridePendingTransition(R.anim.nav_default_pop_enter_anim,R.anim.nav_default_pop_exit_anim);
        fragment.hostActivity.finish();
    }

    /**
     * Called both by the OTP button and by automatic phone verification. A synchronous exception
     * is reported and the OTP button restored. The async result goes to CredentialSignInListener,
     * bound to hostActivity.
     */
    public static void signInWithCredential(LoginFragment fragment, y5.u_2 credential) {
        try {
            fragment.auth.b(credential).addOnCompleteListener(fragment.hostActivity, new CredentialSignInListener(fragment));
        } catch (Exception e) {
            fragment.errorReporter.b(e);
            fragment.otpButton.setVisibility(View.VISIBLE);
            fragment.otpProgressBar.setVisibility(View.GONE);
        }
    }
}
