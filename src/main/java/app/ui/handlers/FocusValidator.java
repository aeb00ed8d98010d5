/*
 * Runs a ValidationRule on an editor field each time the field loses focus, and shows or clears
 * the rule's message on its TextInputLayout.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.EditText;

import com.galbetor.businessx.UpdateActivity;
import com.google.android.material.textfield.TextInputLayout;

import app.validation.ValidationRule;

/** Checks an editor field by its rule when it loses focus and shows the rule's error. */
public final class FocusValidator implements View.OnFocusChangeListener {
    public final UpdateActivity activity;
    public final EditText input;
    public final ValidationRule rule;
    public final TextInputLayout layout;
    public final int kind;

    public FocusValidator(UpdateActivity activity, EditText input, ValidationRule rule, TextInputLayout layout, int kind) {
        this.activity = activity;
        this.input = input;
        this.rule = rule;
        this.layout = layout;
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus does nothing, so an error stays visible while the user corrects the text.
        if (hasFocus) return;
        String error = rule.check(UpdateActivity.readText(input));
        // A null result disables and clears the error, so a corrected field loses its message on
        // the next loss of focus.
        layout.setErrorEnabled(error != null);
        layout.setError(error);
    }
}
