/*
 * Checks the email field each time it loses focus against Android's email address pattern and
 * stores the result as the error state of its TextInputLayout, which LoginClickListener reads
 * later to decide whether a login may start.
 */
package com.galbetor.businessx.ui.login;

import util.EditTextUtils;

import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

public final class EmailFocusListener implements View.OnFocusChangeListener{
    public final EditText emailEditText;
    public final TextInputLayout emailInputLayout;

    public EmailFocusListener(EditText emailEditText, TextInputLayout emailInputLayout) {
        this.emailEditText = emailEditText;
        this.emailInputLayout = emailInputLayout;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(!hasFocus){
            String email = EditTextUtils.getText(emailEditText);

            // Empty text or text that does not match, such as "abc", turns the error on, and a
            // match turns it off, so the flag reflects the most recent focus loss.
            if(email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()){
                emailInputLayout.setErrorEnabled(true);
                emailInputLayout.setError("Invalid email");
            }else{
                emailInputLayout.setErrorEnabled(false);
            }
        }
    }
}
