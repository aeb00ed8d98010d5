package app.ui.handlers;

import android.app.AlertDialog;
import android.view.View;

import app.sales.SalesAdapter;
import model.SaleRecord;

/**
 * The action of one sold record (code 3: an item inside a bill): after a confirmation the sale is
 * deleted and its quantity given back to stock.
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
        if (adapter.blockIfSyncing(view)) return;
        new AlertDialog.Builder(adapter.context).setTitle("Delete " + productName + "?").setMessage(variant)
                .setPositiveButton("Delete", (dialog, which) -> {
                    if (adapter.database.deleteSaleAndRestock(record.uniqueId, record.itemId, record.quantity)) {
                        adapter.openMainActivity();
                    } else {
                        util.MessageHelper.showToast(adapter.context, "Something went wrong.", 0);
                    }
                })
                .setNegativeButton("Cancel", null).show();
    }
}
