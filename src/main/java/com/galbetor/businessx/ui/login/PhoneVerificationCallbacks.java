/*
 * Receives the three outcomes of the phone verification that LoginClickListener starts, and
 * updates the login screen through that listener's views. Automatic verification signs in straight
 * away, a failure restores the login button with an error, and a sent code reveals the OTP entry
 * and gives the verificationId to the fragment for the OTP button.
 */
package com.galbetor.businessx.ui.login;

import android.view.View;
import android.widget.Toast;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

public final class PhoneVerificationCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {
    public final LoginClickListener loginClickListener;

    public PhoneVerificationCallbacks(LoginClickListener loginClickListener) {
        this.loginClickListener = loginClickListener;
    }

    @Override
    public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
        LoginFragment fragment = loginClickListener.fragment;
        // The credential comes from the library here, so the user types no code.
        LoginFragment.signInWithCredential(fragment, phoneAuthCredential);
    }

    @Override
    public void onVerificationFailed(FirebaseException e) {
        LoginFragment fragment = loginClickListener.fragment;
        Toast.makeText(fragment.context, "fail", Toast.LENGTH_SHORT).show();
        loginClickListener.mobileInputLayout.setErrorEnabled(true);
        loginClickListener.mobileInputLayout.setError("Problem loggingIn, please check your internet connection.");
        loginClickListener.loginButton.setVisibility(View.VISIBLE);
        // Restoring the button lets the user try again after fixing the number or the connection.
        loginClickListener.loginProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
        LoginFragment fragment = loginClickListener.fragment;
        // The login button stays hidden, and the user continues with the OTP button instead.
        fragment.verificationId = verificationId;
        loginClickListener.phoneOtpLayout.setVisibility(View.VISIBLE);
        loginClickListener.loginProgressBar.setVisibility(View.GONE);
        Toast.makeText(fragment.context, "Code Sent", Toast.LENGTH_SHORT).show();
    }

}
