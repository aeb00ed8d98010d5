package util;

import android.widget.EditText;

public final class EditTextUtils {
    /** The field's text without surrounding spaces. */
    public static String getText(EditText editText) {
        return editText.getText().toString().trim();
    }
}
