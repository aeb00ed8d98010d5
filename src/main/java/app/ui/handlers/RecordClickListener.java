/*
 * Offers three choices for one sold record: Delete removes the sale and restocks its full
 * quantity, Return items opens a second dialog with a counter, and Cancel does nothing. Both
 * database calls report success as a boolean, which done turns into reopening the main screen or
 * showing a toast.
 */
package app.ui.handlers;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.sales.SalesAdapter;
import app.sales.SalesListAdapter;
import model.SaleRecord;

/**
 * The action of one sold record (code 3: an item inside a bill): delete the sale, or take some of
 * its items back; either way their quantity goes back to stock.
 */
public final class RecordClickListener implements View.OnClickListener {
    public final SalesAdapter adapter;
    public final String variant;
    public final String productName;
    public final SaleRecord record;
    public final int code;

    public RecordClickListener(SalesAdapter adapter, String variant, String productName, SaleRecord record, int code) {
        this.adapter = adapter;
        this.variant = variant;
        this.productName = productName;
        this.record = record;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        // Blocked while the adapter is syncing.
        if (adapter.blockIfSyncing(view)) return;
        new AlertDialog.Builder(adapter.context).setTitle(productName).setMessage(variant)
                .setPositiveButton("Delete", (dialog, which) -> done(adapter.database.deleteSaleAndRestock(record.uniqueId, record.itemId, record.quantity)))
                .setNeutralButton("Return items", (dialog, which) -> showReturn())
                .setNegativeButton("Cancel", null).show();
    }

    /** "+1" steps the returned count up to what was sold; the rest stays sold at its share. */
    public void showReturn() {
        // Starts at one returned unit, or at the whole sale if less than one was sold: quantity 3
        // starts at 1 and quantity 0.5 at 0.5. It is a one-element array so the lambdas and the
        // step listener share and change a single value.
        double[] returned = {Math.min(1, record.quantity)};
        TextView label = new TextView(adapter.context);
        RecalcCallback recalc = () -> label.setText("Returned: " + SalesListAdapter.formatQuantity(returned[0])
                + " of " + SalesListAdapter.formatQuantity(record.quantity));
        // Called once so the label shows the starting count before any tap.
        recalc.run();
        Button more = new Button(adapter.context);
        more.setText("+1");
        // The step listener gets the shared array, the sold quantity and the recalc callback, so
        // each tap changes the count that the label and the Return button read.
        more.setOnClickListener(new QuantityStepListener(returned, record.quantity, 1, recalc));
        LinearLayout box = new LinearLayout(adapter.context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(48, 16, 48, 0);
        box.addView(label);
        box.addView(more);
        // Return passes the chosen count to updateSaleQuantity together with the sold quantity,
        // the sale amount and the record's ids.
        new AlertDialog.Builder(adapter.context).setTitle("Return " + productName).setView(box)
                .setPositiveButton("Return", (dialog, which) -> done(adapter.database.updateSaleQuantity(
                        record.itemId, returned[0], record.quantity, record.soldAt, record.uniqueId)))
                .setNegativeButton("Cancel", null).show();
    }

    public void done(boolean ok) {
        if (ok) {
            adapter.openMainActivity();
        } else {
            util.MessageHelper.showToast(adapter.context, "Something went wrong.", Toast.LENGTH_SHORT);
        }
    }
}
