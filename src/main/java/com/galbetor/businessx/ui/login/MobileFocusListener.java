/*
 * Checks the mobile number field whenever it loses focus and marks its input layout as in error
 * when the field is blank.
 */
package com.galbetor.businessx.ui.login;

import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

public final class MobileFocusListener implements View.OnFocusChangeListener {
    public final EditText mobileEditText;
    public final TextInputLayout mobileInputLayout;

    public MobileFocusListener(EditText mobileEditText, TextInputLayout mobileInputLayout) {
        this.mobileEditText = mobileEditText;
        this.mobileInputLayout = mobileInputLayout;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            // Trimming makes whitespace-only text such as "   " count as empty. Any other text
            // clears the error, without any check on digits or length.
            if (mobileEditText.getText().toString().trim().isEmpty()) {
                mobileInputLayout.setErrorEnabled(true);
                mobileInputLayout.setError("Empty");
            } else {
                mobileInputLayout.setErrorEnabled(false);
            }
        }
    }
}
