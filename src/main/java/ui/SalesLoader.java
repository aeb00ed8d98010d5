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
        SalesHistoryActivity a = activity;
        ArrayList<SaleRecord> loaded = a.filterDate != null ? a.appStore.getDailySalesBetween(a.filterDate, a.filterDate)
                : a.startDate != null && a.endDate != null ? a.appStore.getDailySalesBetween(a.startDate, a.endDate)
                : a.appStore.getDailySalesBetween("0000-00-00", "9999-99-99");
        a.records = loaded;
        a.rebuildList();
        a.runOnUiThread(() -> {
            a.emptyStateText.setVisibility(loaded.isEmpty() ? View.VISIBLE : View.GONE);
            a.emptyStateIcon.setVisibility(loaded.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }
}
