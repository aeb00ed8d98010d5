/*
 * Handles the export screen's buttons, chosen by action: switching between the sales and inventory
 * report, closing the screen, toggling the busy state, and exporting. Before exporting, a
 * non-subscriber is sent to MainActivity with show_subscription set, and this screen closes.
 * Otherwise the export runs as ExportRunnable step 0 on the activity's executor.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.galbetor.businessx.ExportReportActivity;
import com.galbetor.businessx.MainActivity;

public final class ExportClickListener implements View.OnClickListener {

    public final int action;
    public final ExportReportActivity activity;

    public ExportClickListener(ExportReportActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            // Any action outside 0 to 4 turns the busy state on, while action 0 turns it off.
            default: {
                activity.setBusy(true);
                break;
            }
            case 4: {
                int requestCode = ExportReportActivity.REQUEST_CODE;
                FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
                String uid = firebaseUser != null ? firebaseUser.getUid() : "";
                MainActivity.cacheSubscriptionUid(activity, uid);
                if (!MainActivity.isSubscribedUser(activity, uid)) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("show_subscription", true);
                    intent.addFlags(603979776);
                    activity.startActivity(intent);
                    activity.finish();
                    break;
                }
                // The button is disabled before the background work starts, so a second tap cannot
                // queue another export. ExportRunnable re-enables it on its failure and empty-data
                // steps.
                activity.exportButton.setEnabled(false);
                activity.exportButton.setText("Exporting...");
                activity.executor.execute(new ExportRunnable(activity, 0));
                break;
            }
            case 3: {
                activity.reportType = 1;
                // Report type 1 is the inventory snapshot, which ExportRunnable reads without
                // dates, so the range inputs are hidden; type 0 shows them again.
                activity.dateRangeLayout.setVisibility(View.GONE);
                activity.updateModeViews();
                activity.refreshPreview();
                break;
            }
            case 2: {
                activity.reportType = 0;
                activity.dateRangeLayout.setVisibility(View.VISIBLE);
                activity.updateModeViews();
                activity.refreshPreview();
                break;
            }
            case 1: {
                activity.finish();
                break;
            }
            case 0: {
                activity.setBusy(false);
            }
        }
    }
}
