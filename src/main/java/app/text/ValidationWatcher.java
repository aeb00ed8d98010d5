/*
 * Reformats an editor field after each edit. Text that UpdateActivity.validateDetail accepts is
 * regrouped through AmountFormat, and the cursor stays after the same digits. Rejected text is
 * marked with an error only when kind is 2.
 */
package app.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.galbetor.businessx.UpdateActivity;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The editor's number fields as typed: grouping and at most `decimals` decimals (kind 2 also
 * marks text that is not a valid amount).
 */
public final class ValidationWatcher implements TextWatcher {
    public final UpdateActivity activity;
    public final EditText input;
    public final TextInputLayout layout;
    public final int decimals;
    public final int kind;

    public ValidationWatcher(UpdateActivity activity, EditText input, TextInputLayout layout, int decimals, int kind) {
        this.activity = activity;
        this.input = input;
        this.layout = layout;
        this.decimals = decimals;
        this.kind = kind;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The watcher detaches itself while it edits, so its own setText does not call
        // afterTextChanged again; it reattaches at the end.
        input.removeTextChangedListener(this);
        String text = s.toString();
        layout.setErrorEnabled(false);
        String error = text.isEmpty() ? null : UpdateActivity.validateDetail(text);
        if (error == null && !text.isEmpty()) {
            // For example, typing 5 at the end of "1234" gives "12345" with a count of 5; it
            // formats to "12,345", and cursorAfter puts the cursor at 6, still at the end.
            int cursor = AmountFormat.countBeforeCursor(input.getSelectionStart(), text);
            String formatted = AmountFormat.format(decimals, text);
            // Text already in shape is left alone, so the cursor is not moved for nothing.
            if (!formatted.equals(text)) {
                input.setText(formatted);
                input.setSelection(AmountFormat.cursorAfter(cursor, formatted));
            }
        } else if (error != null && kind == 2) {
            layout.setErrorEnabled(true);
            layout.setError(error);
        }
        input.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
