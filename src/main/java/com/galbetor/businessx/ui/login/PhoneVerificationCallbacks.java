package com.galbetor.businessx.ui.login;

import android.view.View;
import android.widget.Toast;

import p5.g;

import y5.u_2;
import y5.w_2;
import y5.x_2;

public final class PhoneVerificationCallbacks extends x_2 {
    public final LoginClickListener loginClickListener;

    public PhoneVerificationCallbacks(LoginClickListener loginClickListener) {
        this.loginClickListener = loginClickListener;
    }

    @Override
    public void onVerificationCompleted(u_2 phoneAuthCredential) {
        LoginFragment fragment = loginClickListener.fragment;
        LoginFragment.signInWithCredential(fragment, phoneAuthCredential);
    }

    @Override
    public void onVerificationFailed(g e) {
        LoginFragment fragment = loginClickListener.fragment;
        Toast.makeText(fragment.context, "fail", Toast.LENGTH_SHORT).show();
        loginClickListener.mobileInputLayout.setErrorEnabled(true);
        loginClickListener.mobileInputLayout.setError("Problem loggingIn, please check your internet connection.");
        loginClickListener.loginButton.setVisibility(View.VISIBLE);
        loginClickListener.loginProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onCodeSent(String s, w_2 token) {
        LoginFragment fragment = loginClickListener.fragment;
        fragment.verificationId = s;
        loginClickListener.phoneOtpLayout.setVisibility(View.VISIBLE);
        loginClickListener.loginProgressBar.setVisibility(View.GONE);
        Toast.makeText(fragment.context, "Code Sent", Toast.LENGTH_SHORT).show();
    }

}
