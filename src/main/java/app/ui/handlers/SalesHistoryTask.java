/*
 * A Runnable whose mode selects its step in deleting a sales bundle. Mode 0 only re-queues itself
 * as mode 1 on the activity's executor. Mode 1 then deletes the sales matching query and reports
 * the outcome on the UI thread.
 */
package app.ui.handlers;

import android.widget.Toast;
import com.galbetor.businessx.SalesHistoryActivity;

public final class SalesHistoryTask implements Runnable {
    public final int mode;
    public final SalesHistoryActivity activity;
    public final String query;

    public SalesHistoryTask(SalesHistoryActivity activity, String query, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.query = query;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                activity.executor.execute(new SalesHistoryTask(activity, query, 1));
                break;
            }
            default: {
                boolean deleted = activity.appStore.deleteSalesByBundle(query);
                // Views may only be touched on the UI thread, so the result is posted there: on
                // success the list reloads, and on failure a toast appears.
                activity.runOnUiThread(() -> {
                    if (deleted) activity.loadSales();
                    else util.MessageHelper.showToast(activity, "Something went wrong.", Toast.LENGTH_SHORT);
                });
                break;
            }
        }
    }
}
