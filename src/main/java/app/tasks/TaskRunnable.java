/*
 * Collects the repository's distinct tax rates as strings and sets them as the field's suggestion
 * adapter on the UI thread.
 */
package app.tasks;

import android.widget.AutoCompleteTextView;

import com.galbetor.businessx.UpdateActivity;

import java.util.ArrayList;

import app.sales.SimpleRecordAdapter;

/** Kind 15: loads the tax rates in use and offers them as suggestions for the tax field. */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final UpdateActivity activity;
    public final AutoCompleteTextView field;

    public TaskRunnable(int kind, UpdateActivity activity, AutoCompleteTextView field) {
        this.kind = kind;
        this.activity = activity;
        this.field = field;
    }

    @Override
    public void run() {
        ArrayList<String> rates = new ArrayList<>();
        for (Double rate : activity.repository.getDistinctTaxRates()) {
            // String.valueOf on a Double keeps the decimal part, so a rate of 18 appears as
            // "18.0".
            rates.add(String.valueOf(rate));
        }
        // runOnUiThread keeps the adapter change on the main thread, whichever thread run is
        // called from.
        activity.runOnUiThread(() -> field.setAdapter(new SimpleRecordAdapter(activity, rates)));
    }
}
