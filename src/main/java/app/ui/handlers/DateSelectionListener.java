package app.ui.handlers;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class DateSelectionListener implements DatePickerDialog.OnDateSetListener {
    public final SalesEntryFragment fragment;
    public final TextView dateView;

    public DateSelectionListener(SalesEntryFragment fragment, TextView dateView) {
        this.fragment = fragment;
        this.dateView = dateView;
    }

    @Override
    public final void onDateSet(DatePicker v, int year, int month, int day) {
        // store the selected date
        // Writing into the fragment's shared calendar makes the choice visible to later reads of
        // it.
        fragment.calendar.set(year, month, day);

        // display in UI
        String display = SalesEntryFragment.displayDateFormat.format(fragment.calendar.getTime());
        dateView.setText(display);

        // continue on a background thread with the formatted date
        String iso = SalesEntryFragment.isoDateFormat.format(fragment.calendar.getTime());
        // A fresh single-thread executor is created per selection and handed to the task together
        // with the ISO date.
        final Executor e = Executors.newSingleThreadExecutor();
        e.execute(() -> fragment.loadSales(iso));
    }
}
