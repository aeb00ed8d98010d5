package app.validation;

import com.galbetor.businessx.UpdateActivity;

import app.text.AmountFormat;

/** A field rule of the editor: 23 an amount or quantity, 22 the tax rate (at most 100). */
public final class ValidationRule {
    public final UpdateActivity activity;
    public final int kind;

    public ValidationRule(UpdateActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /** The error text, or null when the value passes. */
    public String check(String value) {
        String error = UpdateActivity.validateDetail(value);
        if (error == null && kind == 22 && AmountFormat.parse(value) > 100) {
            return "Tax can't be above 100.";
        }
        return error;
    }
}
