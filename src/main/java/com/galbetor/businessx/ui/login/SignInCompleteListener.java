package com.galbetor.businessx.ui.login;

import android.view.View;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

import y5.a_2;
import y5.d_2;
import y5.n_2;

/**
 * Handles the result of email/password sign-in. Only a verified email reaches the main screen.
 * Every other outcome shows errorText and restores the login button at the end.
 */
public final class SignInCompleteListener implements OnCompleteListener<d_2> {
    public final LoginClickListener loginClickListener;

    public SignInCompleteListener(LoginClickListener loginClickListener) {
        this.loginClickListener = loginClickListener;
    }


    @Override
    public void onComplete(Task<d_2> task) {
        if (task.isSuccessful()) {
            LoginFragment fragment = loginClickListener.fragment;

            n_2 user = fragment.auth.f;
            if(user != null) {
                // Assumes the signed-in user is a z5.d_2; any other type makes this cast throw.
                z5.d_2 userImpl = (z5.d_2) user;

                // email verified
                if(userImpl.b.j){
                    loginClickListener.errorText.setVisibility(View.GONE);
                    LoginFragment.openMainScreen(loginClickListener.fragment);
                    return;
                }else{
                    a_2.a_3 builder = new a_2.a_3();
                    builder.a = "https://play.google.com/store/apps/details?id=com.example.app";
                    builder.b = "com.example.app";
                    builder.c = false;
                    builder.d = null;
                    a_2 settings = builder.a();

                    // The send result only produces a toast in VerificationEmailListener. The
                    // message below is shown whether or not the send succeeds.
                    user.C(settings).addOnCompleteListener(new VerificationEmailListener(this));

                    loginClickListener.errorText.setVisibility(View.VISIBLE);
                    loginClickListener.errorText.setText("Email not verified, we have sent a link to your mail id. Please verify and try again.");

                    FirebaseAuth.getInstance().c();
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

        // Skipped by the early return on the verified path, because that path finishes the host
        // activity.
        loginClickListener.loginButton.setVisibility(View.VISIBLE);
        loginClickListener.loginProgressBar.setVisibility(View.GONE);
    }
}
