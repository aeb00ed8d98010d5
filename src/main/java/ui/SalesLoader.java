/*
 * Fetches the history's sales for the single filter day, else the chosen range, else every date.
 * It stores them on the activity, rebuilds the list, and then shows or hides the empty-state text
 * and icon on the UI thread.
 */
package ui;

import android.view.View;

import com.galbetor.businessx.SalesHistoryActivity;

import java.util.ArrayList;

import model.SaleRecord;

/** Kind 0: loads the history's records (one day, a range, or all) and rebuilds the list. */
public final class SalesLoader implements Runnable {
    public final SalesHistoryActivity activity;
    public final int kind;

    public SalesLoader(SalesHistoryActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The filter day wins over the range, and a range with either end unset is ignored in
        // favour of the widest string bounds.
        ArrayList<SaleRecord> loaded = activity.filterDate != null
                ? activity.appStore.getDailySalesBetween(activity.filterDate, activity.filterDate)
                : activity.startDate != null && activity.endDate != null
                ? activity.appStore.getDailySalesBetween(activity.startDate, activity.endDate)
                : activity.appStore.getDailySalesBetween("0000-00-00", "9999-99-99");
        activity.records = loaded;
        activity.rebuildList();
        // The view changes are posted to the UI thread; loaded is captured, so they match this
        // fetch even if records is replaced later.
        activity.runOnUiThread(() -> {
            activity.emptyStateText.setVisibility(loaded.isEmpty() ? View.VISIBLE : View.GONE);
            activity.emptyStateIcon.setVisibility(loaded.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }
}
