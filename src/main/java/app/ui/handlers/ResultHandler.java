/*
 * Receives picture results for the item editor and passes each decoded bitmap to
 * compressProductImage. Kind 2 gets a Uri directly, while kinds 0 and 1 get an ActivityResult and
 * ignore anything but RESULT_OK with data.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import android.widget.Toast;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.galbetor.businessx.UpdateActivity;

/** The editor's picture results: 0 a gallery pick, 1 a camera photo, 2 a single picked image. */
public final class ResultHandler implements ActivityResultCallback {
    public final UpdateActivity activity;
    public final int kind;

    public ResultHandler(UpdateActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(Object result) {
        try {
            if (kind == 2) {
                // A null result means nothing was picked.
                if (result != null) activity.compressProductImage(activity.loadOrientedBitmap((Uri) result));
                return;
            }
            ActivityResult activityResult = (ActivityResult) result;
            Intent data = activityResult.getData();
            if (activityResult.getResultCode() != Activity.RESULT_OK || data == null) return;
            if (kind == 1) {
                // The camera's bitmap comes in the "data" extra.
                activity.compressProductImage((Bitmap) data.getParcelableExtra("data"));
            } else {
                // With several picks only the first clip item is used; otherwise the single data
                // Uri is used.
                Uri uri = data.getClipData() != null ? data.getClipData().getItemAt(0).getUri() : data.getData();
                if (uri != null) activity.compressProductImage(activity.loadOrientedBitmap(uri));
            }
        } catch (Exception e) {
            // Any failure, such as a result of the wrong type or a file that is not an image, is
            // reported and shown as a toast.
            activity.crashReporter.recordException(e);
            util.MessageHelper.showToast(activity, "Select images only.", Toast.LENGTH_SHORT);
        }
    }
}
