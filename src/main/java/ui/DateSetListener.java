/*
 * Turns a date picked for the sales history into an ISO date string and stores it as the range's
 * start or end, then refreshes the date labels and reloads the sales. If the new date would put
 * the start after the end, the other bound is moved onto it, so a pick never leaves the range
 * inverted.
 */
package ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.galbetor.businessx.SalesHistoryActivity;

import java.util.Calendar;

/** A picked start or end of the history's range: the range is kept in order and reloaded. */
public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final SalesHistoryActivity activity;
    public final boolean isStart;

    public DateSetListener(SalesHistoryActivity activity, boolean isStart) {
        this.activity = activity;
        this.isStart = isStart;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, as DatePicker's are, so month is passed through
        // unchanged.
        calendar.set(year, month, day);
        String picked = activity.SDF_ISO.format(calendar.getTime());
        if (isStart) {
            activity.startDate = picked;
            if (activity.endDate == null || activity.endDate.compareTo(picked) < 0) activity.endDate = picked;
        } else {
            activity.endDate = picked;
            if (activity.startDate == null || activity.startDate.compareTo(picked) > 0) activity.startDate = picked;
        }
        activity.updateDateLabels();
        activity.loadSales();
    }
}
