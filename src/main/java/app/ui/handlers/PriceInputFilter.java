package app.ui.handlers;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public final class PriceInputFilter implements InputFilter {

    // Up to three integer digits, optionally followed by a separator and up to two decimals.
    public final Pattern pattern = Pattern.compile("[0-9]{0,3}+(([.,][0-9]{0,2})?)|([.,])?");

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The whole text as it would read after the edit is checked, so pastes and mid-string
        // edits are judged in full. Returning "" rejects the edit and null keeps it. For example,
        // "123.45" passes and "1234" is rejected.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length()).toString();
        if (!this.pattern.matcher(result).matches()) {
            return "";
        }
        return null;
    }
}
