/*
 * Shows a toast with the given text for the given Toast duration.
 */
package util;

import android.content.Context;
import android.widget.Toast;

public final class MessageHelper {
    public static void showToast(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
