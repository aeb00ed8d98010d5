/*
 * Opens a DatePickerDialog set to the fragment's calendar date and passes the picked date to the
 * given listener.
 */
package app.ui.handlers;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

/** Kind 5: the sales register's date row opens a date picker on the chosen day, up to today. */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final SalesEntryFragment fragment;
    public final DatePickerDialog.OnDateSetListener listener;

    public ActionClickListener(int kind, SalesEntryFragment fragment, DatePickerDialog.OnDateSetListener listener) {
        this.kind = kind;
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        Calendar calendar = fragment.calendar;
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so it is passed on unchanged.
        DatePickerDialog dialog = new DatePickerDialog(fragment.context, listener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The maximum date is the current time, so days after today cannot be picked.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }
}
