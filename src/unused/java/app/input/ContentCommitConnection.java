/*
 * Wraps an InputConnection so that committed content goes to the callback first. If the callback's
 * f returns true, the commit counts as handled. Otherwise the wrapped connection receives the
 * original InputContentInfo.
 */
package app.input;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import app.compat.InputContentInfoCompat;

public final class ContentCommitConnection extends InputConnectionWrapper {
    public final androidx.work.impl.d_2 callback;

    public ContentCommitConnection(InputConnection inputConnection, androidx.work.impl.d_2 handler) {
        super(inputConnection, false);
        this.callback = handler;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int i, Bundle bundle) {
        // Stays null when the info is null or the API level is below 25, so the callback then
        // receives null.
        InputContentInfoCompat inputContentInfoCompat = null;
        if (inputContentInfo != null) {
            if (Build.VERSION.SDK_INT >= 25) {
                inputContentInfoCompat = new InputContentInfoCompat(new InputContentInfoImpl(inputContentInfo));
            }
        }
        if (this.callback.f(inputContentInfoCompat, i, bundle)) {
            return true;
        }
        // Falls back to the original platform object, not the compat wrapper.
        return super.commitContent(inputContentInfo, i, bundle);
    }
}
