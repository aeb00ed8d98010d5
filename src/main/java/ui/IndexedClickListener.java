/*
 * Sets the history's range to the last given number of days ending today, refreshes the date
 * labels and reloads the sales.
 */
package ui;

import android.view.View;

import com.galbetor.businessx.SalesHistoryActivity;

import java.util.Calendar;

/** The 7- and 14-day buttons: the range ends today and starts that many days back, today included. */
public final class IndexedClickListener implements View.OnClickListener {
    public final int days;
    public final int kind;
    public final SalesHistoryActivity activity;

    public IndexedClickListener(int days, int kind, SalesHistoryActivity activity) {
        this.days = days;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Calendar calendar = Calendar.getInstance();
        activity.endDate = activity.SDF_ISO.format(calendar.getTime());
        // Stepping back days minus one counts today in the range: for 7 the start is six days
        // before today, and for 14 it is thirteen days before.
        calendar.add(Calendar.DAY_OF_MONTH, 1 - days);
        activity.startDate = activity.SDF_ISO.format(calendar.getTime());
        activity.updateDateLabels();
        activity.loadSales();
    }
}
