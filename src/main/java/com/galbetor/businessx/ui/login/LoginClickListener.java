/*
 * Handles the login button for both sign-in modes, chosen by whether the email layout is visible.
 * In email mode it checks the fields and the error flags left by the focus listeners, then starts
 * an email and password sign-in whose result goes to SignInCompleteListener. In phone mode it
 * builds a "+"-prefixed number and starts phone verification, and PhoneVerificationCallbacks
 * handles the outcome. The views are shared with those callbacks through public fields, and the
 * button is swapped for the progress bar while a request runs.
 */
package com.galbetor.businessx.ui.login;

import util.EditTextUtils;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import com.hbb20.CountryCodePicker;

import java.util.concurrent.TimeUnit;

public final class LoginClickListener implements View.OnClickListener {
    public final EditText emailEditText;
    public final EditText mobileEditText;
    public final EditText passwordEditText;
    public final LinearLayout emailLayout;
    public final TextInputLayout emailInputLayout;
    public final TextInputLayout passwordInputLayout;
    public final Button loginButton;
    public final ProgressBar loginProgressBar;
    public final TextView errorText;
    public final CountryCodePicker countryCodePicker;

    public final TextInputLayout mobileInputLayout;
    public final LinearLayout phoneOtpLayout;
    /**
     * Gives the callbacks access to the FirebaseAuth instance, host activity, context and error
     * reporter that LoginFragment sets up.
     */
    public final LoginFragment fragment;

    public LoginClickListener(LoginFragment fragment, EditText emailEditText, EditText mobileEditText, EditText passwordEditText, LinearLayout emailLayout, TextInputLayout emailInputLayout, TextInputLayout passwordInputLayout, Button loginButton, ProgressBar loginProgressBar, TextView errorText, CountryCodePicker countryCodePicker, TextInputLayout mobileInputLayout, LinearLayout phoneOtpLayout) {
        this.fragment = fragment;
        this.emailEditText = emailEditText;
        this.mobileEditText = mobileEditText;
        this.passwordEditText = passwordEditText;
        this.emailLayout = emailLayout;
        this.emailInputLayout = emailInputLayout;
        this.passwordInputLayout = passwordInputLayout;
        this.loginButton = loginButton;
        this.loginProgressBar = loginProgressBar;
        this.errorText = errorText;
        this.countryCodePicker = countryCodePicker;
        this.mobileInputLayout = mobileInputLayout;
        this.phoneOtpLayout = phoneOtpLayout;
    }


    @Override
    public void onClick(View view) {
        // The field that holds focus loses it here, so its focus listener checks it again and
        // updates its error flag before the checks below read that flag.
        emailEditText.clearFocus();
        mobileEditText.clearFocus();
        passwordEditText.clearFocus();

        // Email mode stays active until ShowPhoneLayoutListener hides the email layout. Any other
        // visibility falls into phone mode.
        if (emailLayout.getVisibility() == View.VISIBLE) {
            String email = EditTextUtils.getText(emailEditText);
            String password = EditTextUtils.getText(passwordEditText);

            // Both emptiness and the error flags are checked because a field that never had focus
            // has no error set, e.g. an untouched empty password passes the flag check but fails
            // isEmpty.
            if(email.isEmpty() || emailInputLayout.isErrorEnabled() || password.isEmpty() || passwordInputLayout.isErrorEnabled()){
                Toast.makeText(fragment.context, "Please enter all the entries", Toast.LENGTH_SHORT).show();
                return;
            }

            try {
                // The button is hidden before the request so it cannot be pressed again while the
                // sign-in runs. SignInCompleteListener shows it again.
                loginButton.setVisibility(View.GONE);
                loginProgressBar.setVisibility(View.VISIBLE);

                FirebaseAuth auth = fragment.auth;

                Task<AuthResult> signInTask = auth.signInWithEmailAndPassword(email, password);
                FragmentActivity activity = fragment.hostActivity;
                SignInCompleteListener signInCompleteListener = new SignInCompleteListener(this);
                // Passing the activity ties the listener to the activity's lifecycle, so it is
                // removed if the activity stops before the task completes.
                signInTask.addOnCompleteListener(activity, signInCompleteListener);
            } catch (Exception e) {
                fragment.errorReporter.recordException(e);
                loginButton.setVisibility(View.VISIBLE);
                loginProgressBar.setVisibility(View.GONE);
            }
        } else {
            String mobileNo = EditTextUtils.getText(mobileEditText);
            String countryCode = countryCodePicker.getSelectedCountryCode();

            // The flag set by MobileFocusListener is checked first. An empty field that never had
            // focus has no flag, so the next check catches it and sets the error itself.
            if(mobileInputLayout.isErrorEnabled()){
                Toast.makeText(fragment.context, "Enter phone number.", Toast.LENGTH_SHORT).show();
                return;
            }
            if(mobileNo.isEmpty()){
                mobileInputLayout.setErrorEnabled(true);
                mobileInputLayout.setError("Can't be empty");
                return;
            }

            // Unlike in the email branch, the swap happens before the try block. The catch block
            // below swaps the button back.
            loginButton.setVisibility(View.GONE);
            loginProgressBar.setVisibility(View.VISIBLE);

            // The number is a plus sign, then the country code, then the digits as typed, e.g.
            // code "1" and "5550100" give "+15550100".
            try {
                FirebaseAuth auth = fragment.auth;
                // Builds the phone verification options (60 s timeout) and starts the verification
                String phoneNumber = "+" + countryCode + mobileNo;
                Long timeout = 60L;
                TimeUnit unit = TimeUnit.SECONDS;
                // Converting a value to its own unit returns it unchanged, so timeoutSeconds is 60
                // and passes the 0 to 120 range check below.
                Long timeoutSeconds = unit.convert(timeout.longValue(), unit);
                FragmentActivity activity = fragment.hostActivity;
                PhoneVerificationCallbacks fireCallBack = new PhoneVerificationCallbacks(this);
                // An out-of-range value throws here and lands in the catch block, which shows the
                // error on the mobile field and restores the button.
                if (timeoutSeconds < 0L || timeoutSeconds > 120L) {
                    throw new IllegalArgumentException("We only support 0-120 seconds for sms-auto-retrieval timeout");
                }
                // Verification runs asynchronously. Automatic completion, a sent code or a failure
                // each arrive through PhoneVerificationCallbacks.
                PhoneAuthProvider.verifyPhoneNumber(PhoneAuthOptions.newBuilder(auth).setPhoneNumber(phoneNumber)
                        .setTimeout(timeoutSeconds, unit).setActivity(activity).setCallbacks(fireCallBack).build());
            } catch (Exception e) {
                mobileInputLayout.setErrorEnabled(true);
                mobileInputLayout.setError("Problem Logging In, please try other methods.");
                fragment.errorReporter.recordException(e);
                loginButton.setVisibility(View.VISIBLE);
                loginProgressBar.setVisibility(View.GONE);
            }
        }
    }
}
