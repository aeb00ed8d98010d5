package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A plain dialog with a message, one action and Cancel. */
public final class DialogSupport {
    public static void showDialog(Context context, String title, String message, String action, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(action, listener).setNegativeButton("Cancel", null).show();
    }
}
