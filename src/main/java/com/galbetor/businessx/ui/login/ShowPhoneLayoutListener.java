/*
 * Switches the login screen to phone mode by hiding the error text and email layout and showing
 * the phone layout. LoginClickListener picks its mode from the email layout's visibility, so this
 * click changes what the login button does.
 */
package com.galbetor.businessx.ui.login;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ShowPhoneLayoutListener implements View.OnClickListener {
    public final TextView errorText;
    public final LinearLayout emailLayout;
    public final LinearLayout phoneLayout;

    public ShowPhoneLayoutListener(TextView errorText, LinearLayout emailLayout, LinearLayout phoneLayout) {
        this.errorText = errorText;
        this.emailLayout = emailLayout;
        this.phoneLayout = phoneLayout;
    }

    @Override
    public void onClick(View view) {
        errorText.setVisibility(View.GONE);
        emailLayout.setVisibility(View.GONE);
        phoneLayout.setVisibility(View.VISIBLE);
    }
}
