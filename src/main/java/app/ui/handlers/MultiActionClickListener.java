/*
 * Deletes a whole bill after confirmation, with the dialog telling how many items it holds; a
 * successful delete reopens the main screen and a failed one shows a toast.
 */
package app.ui.handlers;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import app.sales.SaleRow;
import app.sales.SalesAdapter;

/** Kind 8: a bundle's action button deletes the whole bill, giving its stock back. */
public final class MultiActionClickListener implements View.OnClickListener {
    public final int kind;
    public final SalesAdapter adapter;
    public final SaleRow row;

    public MultiActionClickListener(int kind, SalesAdapter adapter, SaleRow row) {
        this.kind = kind;
        this.adapter = adapter;
        this.row = row;
    }

    @Override
    public void onClick(View view) {
        // Nothing happens while the adapter reports a sync in progress.
        if (adapter.blockIfSyncing(view)) return;
        // Message example: a count of 1 gives "1 item", a count of 3 gives "3 items".
        new AlertDialog.Builder(adapter.context).setTitle("Delete this bill?")
                .setMessage(row.count + " item" + (row.count == 1 ? "" : "s"))
                .setPositiveButton("Delete", (dialog, which) -> {
                    // The bundle is identified by the row's header value.
                    if (adapter.database.deleteSalesByBundle(row.header)) {
                        adapter.openMainActivity();
                    } else {
                        util.MessageHelper.showToast(adapter.context, "Something went wrong.", Toast.LENGTH_SHORT);
                    }
                })
                .setNegativeButton("Cancel", null).show();
    }
}
