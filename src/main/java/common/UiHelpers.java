/*
 * Shows a titled alert dialog whose single OK button only closes it.
 */
package common;

import android.app.AlertDialog;
import android.content.Context;

public final class UiHelpers {
    /** A message with an OK button. */
    public static void showMessageDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
    }
}
