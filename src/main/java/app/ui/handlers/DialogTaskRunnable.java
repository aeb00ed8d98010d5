/*
 * Any action other than 1, 3 and 4, including 2, falls through to the stock reload. The reload
 * empties the visible list at once and then hands the database read to a new single-thread
 * executor running ReloadRunnable.
 */
package app.ui.handlers;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Small tasks chosen by action, each casting target to its own type. 0 reloads the stock list, 1
 * caches a false entitlement, 3 deletes a daily sale and 4 dismisses a dialog.
 */
public final class DialogTaskRunnable implements Runnable {

    public final int action;
    public final Object target;

    public DialogTaskRunnable(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 4: {
                ((Dialog) this.target).dismiss();
                return;
            }
            case 3: {
                app.sales.ExpenseHolder holder = (app.sales.ExpenseHolder) this.target;
                app.sales.SalesAdapter saleAdapter = holder.adapter;
                int position = holder.getBindingAdapterPosition();
                // NO_POSITION means the holder no longer maps to a row, so nothing is
                // deleted.
                if (position != RecyclerView.NO_POSITION) {
                    // The record is looked up through the adapter's current items at the holder's
                    // live position. On success the adapter's openMainActivity is called; a false
                    // result only shows a toast.
                    model.SaleRecord saleRecord = ((app.sales.SaleRow) saleAdapter.items.get(position)).record;
                    if (saleAdapter.database.deleteDailySale(saleRecord.uniqueId)) {
                        saleAdapter.openMainActivity();
                    } else {
                        util.MessageHelper.showToast(saleAdapter.context, "Something went wrong.", Toast.LENGTH_SHORT);
                    }
                }
                return;
            }
            case 1: {
                ((app.net.CallbackTask) this.target).cacheEntitlement(false, false);
                return;
            }
            case 0:
        }
        StockFragment fragment = (StockFragment) this.target;
        // If the fragment is no longer added, nothing below runs, so its views and database are
        // left untouched.
        if (!fragment.isAdded()) return;
        app.sales.SalesListAdapter stockAdapter = fragment.adapter;
        // Clearing the items and refreshing shows an empty list while the reload runs. The empty
        // view is also hidden, but only when the adapter has a selection listener to reach the
        // fragment through.
        stockAdapter.loading = false;
        stockAdapter.items.clear();
        stockAdapter.refreshItems();
        app.webkit.compat.MultiRoleHandler handler = stockAdapter.selectionListener;
        if (handler != null) {
            ((StockFragment) handler.target).emptyView.setVisibility(View.GONE);
        }
        // Each reload gets its own executor. ReloadRunnable shuts it down in its finally block, so
        // the thread ends after the one read.
        ExecutorService service = Executors.newSingleThreadExecutor();
        service.execute(new ReloadRunnable(fragment, service, 1));
    }
}
