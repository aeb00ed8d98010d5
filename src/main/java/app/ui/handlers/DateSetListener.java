/*
 * Applies a date picked in a dialog to either the start or the end of the export range. It stores
 * a storage-format string, a display label and the visible text, then keeps the range ordered and
 * refreshes the preview.
 */
package app.ui.handlers;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.galbetor.businessx.ExportReportActivity;

import java.util.Calendar;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {

    public final Calendar calendar;

    public final ExportReportActivity activity;

    public final boolean isStart;

    public DateSetListener(ExportReportActivity exportReportActivity, Calendar calendar, boolean isStart) {
        this.activity = exportReportActivity;
        this.calendar = calendar;
        this.isStart = isStart;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // DatePicker reports the month as 0 to 11, the same base that Calendar.set expects, so it
        // is passed through unchanged.
        this.calendar.set(year, month, dayOfMonth);
        String storageDate = this.activity.storageFormat.format(this.calendar.getTime());
        String displayDate = this.activity.displayFormat.format(this.calendar.getTime());
        if (this.isStart) {
            this.activity.startDate = storageDate;
            this.activity.startDateLabel = displayDate;
            this.activity.startDateText.setText(displayDate);
            // The dates are compared as storage-format strings. If a new start sorts after the
            // end, the end is pulled up to it, so picking a start past the end collapses the range
            // to that single day.
            if (this.activity.startDate.compareTo(this.activity.endDate) > 0) {
                this.activity.endDate = this.activity.startDate;
                this.activity.endDateLabel = this.activity.startDateLabel;
                this.activity.endDateText.setText(this.activity.endDateLabel);
            }
        } else {
            this.activity.endDate = storageDate;
            this.activity.endDateLabel = displayDate;
            this.activity.endDateText.setText(displayDate);
            // The same rule applies from the other side: an end before the start drags the start
            // down to it.
            if (this.activity.endDate.compareTo(this.activity.startDate) < 0) {
                this.activity.startDate = this.activity.endDate;
                this.activity.startDateLabel = this.activity.endDateLabel;
                this.activity.startDateText.setText(this.activity.startDateLabel);
            }
        }
        this.activity.refreshPreview();
    }
}
