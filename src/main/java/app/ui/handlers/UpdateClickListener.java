/*
 * Handles the item editor's button clicks. Each button gets its own instance, fixed to an action
 * code when it is built. onClick switches on that code and works entirely through the
 * UpdateActivity it was given: it changes that activity's views, adds size rows or starts
 * launchers that the activity owns. The listener keeps no state beyond its two final fields.
 */
package app.ui.handlers;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.galbetor.businessx.UpdateActivity;

/**
 * The editor's clicks: 0 add a size row, 1 turn a single item into sizes, 2 fold the size rows,
 * 3 the picture (camera or gallery), 4 back without saving.
 */
public final class UpdateClickListener implements View.OnClickListener {
    public final UpdateActivity activity;
    public final int action;

    public UpdateClickListener(UpdateActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                activity.addSizeRow(null, "", "");
                return;
            case 1:
                activity.sizeLabel.setVisibility(View.GONE);
                activity.sizeLabelContainer.setVisibility(View.GONE);
                activity.quantityLayout.setVisibility(View.GONE);
                activity.sizeSectionContainer.setVisibility(View.VISIBLE);
                // The size section replaces the single-item views hidden above. Its first row is
                // seeded with the current quantity text and the intent's "UpdateInfo" extra.
                activity.addSizeRow(activity.getIntent().getStringExtra("UpdateInfo"),
                        UpdateActivity.readText(activity.quantityInput), "");
                return;
            case 2:
                // Visible becomes GONE, and anything else (GONE or INVISIBLE) becomes VISIBLE, so
                // repeated clicks alternate.
                activity.sizeRowsContainer.setVisibility(
                        activity.sizeRowsContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                return;
            case 3:
                new AlertDialog.Builder(activity).setTitle("Product image")
                        .setItems(new String[]{"Camera", "Gallery"}, (dialog, which) -> {
                    if (which == 0) {
                        // The camera is started only through pendingTask.checkAndRequest with the
                        // CAMERA permission. The gallery path below launches at once with an image
                        // MIME filter.
                        activity.pendingTask.checkAndRequest(Manifest.permission.CAMERA,
                                () -> activity.cameraLauncher.launch(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)));
                    } else {
                        activity.gallerySingleLauncher.launch("image/*");
                    }
                }).show();
                return;
            // Every code other than 0 to 3 closes the editor, not only 4.
            default:
                activity.finish();
        }
    }
}
