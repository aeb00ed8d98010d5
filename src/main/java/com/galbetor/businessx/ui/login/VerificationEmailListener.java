/*
 * Reports that the verification email requested by SignInCompleteListener was sent, by showing a
 * toast with the fragment's context, which it reaches through the sign-in and click listeners.
 */
package com.galbetor.businessx.ui.login;

import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class VerificationEmailListener implements OnCompleteListener<Void> {
    public final SignInCompleteListener signInCompleteListener;

    public VerificationEmailListener(SignInCompleteListener signInCompleteListener) {
        this.signInCompleteListener = signInCompleteListener;
    }

    @Override
    public void onComplete(Task<Void> task) {
        // A failed send produces no message.
        if(task.isSuccessful()){
            LoginFragment fragment = signInCompleteListener.loginClickListener.fragment;
            Toast.makeText(fragment.context, "Check your mail", Toast.LENGTH_SHORT).show();
        }
    }
}
