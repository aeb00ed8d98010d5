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
        UpdateActivity a = activity;
        switch (action) {
            case 0:
                a.addSizeRow(null, "", "");
                return;
            case 1:
                a.sizeLabel.setVisibility(View.GONE);
                a.sizeLabelContainer.setVisibility(View.GONE);
                a.quantityLayout.setVisibility(View.GONE);
                a.sizeSectionContainer.setVisibility(View.VISIBLE);
                a.addSizeRow(a.getIntent().getStringExtra("UpdateInfo"), UpdateActivity.readText(a.quantityInput), "");
                return;
            case 2:
                a.sizeRowsContainer.setVisibility(a.sizeRowsContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                return;
            case 3:
                new AlertDialog.Builder(a).setTitle("Product image").setItems(new String[]{"Camera", "Gallery"}, (dialog, which) -> {
                    if (which == 0) {
                        a.pendingTask.checkAndRequest(Manifest.permission.CAMERA,
                                () -> a.cameraLauncher.launch(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)));
                    } else {
                        a.gallerySingleLauncher.launch("image/*");
                    }
                }).show();
                return;
            default:
                a.finish();
        }
    }
}
