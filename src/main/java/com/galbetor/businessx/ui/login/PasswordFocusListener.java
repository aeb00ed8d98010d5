/*
 * Enforces a minimum password length of six characters each time the password field loses focus,
 * and keeps the result in the layout's error flag for LoginClickListener.
 */
package com.galbetor.businessx.ui.login;

import util.EditTextUtils;

import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

public final class PasswordFocusListener implements View.OnFocusChangeListener{
    public final EditText passwordEditText;
    public final TextInputLayout passwordInputLayout;

    public PasswordFocusListener(EditText passwordEditText, TextInputLayout passwordInputLayout) {
        this.passwordEditText = passwordEditText;
        this.passwordInputLayout = passwordInputLayout;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(!hasFocus){
            String password = EditTextUtils.getText(passwordEditText);

            // Five characters, e.g. "abcde", set the error and return. Six or more fall through to
            // clear it.
            if(password.isEmpty() || password.length() < 6){
                passwordInputLayout.setErrorEnabled(true);
                passwordInputLayout.setError("Password must be atleast 6 character.");
                return;
            }
        }
        // This line also runs when the field gains focus, so focusing the field clears any earlier
        // error until the user leaves it again.
        passwordInputLayout.setErrorEnabled(false);
    }
}
