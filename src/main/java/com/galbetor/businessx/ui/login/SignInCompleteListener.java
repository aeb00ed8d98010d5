/*
 * Processes the result of an email and password sign-in started by LoginClickListener. Only a
 * signed-in user with a verified email reaches the main screen. An unverified user is sent a
 * verification email and signed out, and any other outcome shows an error in the shared error
 * text.
 */
package com.galbetor.businessx.ui.login;

import android.view.View;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public final class SignInCompleteListener implements OnCompleteListener<AuthResult> {
    public final LoginClickListener loginClickListener;

    public SignInCompleteListener(LoginClickListener loginClickListener) {
        this.loginClickListener = loginClickListener;
    }


    @Override
    public void onComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            LoginFragment fragment = loginClickListener.fragment;

            FirebaseUser user = fragment.auth.getCurrentUser();
            if(user != null) {
                // email verified
                if(user.isEmailVerified()){
                    loginClickListener.errorText.setVisibility(View.GONE);
                    LoginFragment.openMainScreen(loginClickListener.fragment);
                    // Returning early skips the button restore below, because openMainScreen
                    // finishes the host activity.
                    return;
                }else{
                    // VerificationEmailListener handles the send result, and the message below is
                    // shown without waiting for it.
                    user.sendEmailVerification().addOnCompleteListener(new VerificationEmailListener(this));

                    loginClickListener.errorText.setVisibility(View.VISIBLE);
                    loginClickListener.errorText.setText("Email not verified, we have sent a link to your mail id. Please verify and try again.");

                    // Signing out ends the session for the unverified account, so the next attempt
                    // runs this verification check again.
                    FirebaseAuth.getInstance().signOut();
                }
            }else{
                Toast.makeText(fragment.context, "Something went wrong.", Toast.LENGTH_SHORT).show();

                loginClickListener.errorText.setVisibility(View.VISIBLE);
                loginClickListener.errorText.setText("Something went wrong. Please login again");
            }
        } else {
            LoginFragment fragment = loginClickListener.fragment;

            Toast.makeText(fragment.context, "Authentication failed.", Toast.LENGTH_SHORT).show();
            loginClickListener.errorText.setVisibility(View.VISIBLE);
            loginClickListener.errorText.setText("Invalid Credentials! Please make sure internet connection.");
        }

        // Reached in every case except a verified login, so the user can try again.
        loginClickListener.loginButton.setVisibility(View.VISIBLE);
        loginClickListener.loginProgressBar.setVisibility(View.GONE);
    }
}
