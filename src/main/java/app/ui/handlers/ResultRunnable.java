/*
 * Reports the result of a sale deletion on the UI thread: success reloads the history through
 * loadSales, and failure shows a toast. Both steps behave alike; SalesRetryRunnable posts step 0
 * and SalesLoadRunnable posts step 2.
 */
package app.ui.handlers;

import android.widget.Toast;
import com.galbetor.businessx.SalesHistoryActivity;

public final class ResultRunnable implements Runnable {

    public final int step;
    public final SaleViewHolder holder;
    public final boolean success;

    public ResultRunnable(SaleViewHolder holder, boolean success, int step) {
        this.step = step;
        this.holder = holder;
        this.success = success;
    }

    @Override
    public final void run() {
        SalesHistoryActivity salesHistoryActivity;
        switch (step) {
            default: {
                salesHistoryActivity = holder.adapter.activity;
                // The list is reloaded only on success, so after a failed delete the rows stay as
                // they were shown.
                if (success) {
                    salesHistoryActivity.loadSales();
                    return;
                }
                util.MessageHelper.showToast(salesHistoryActivity, "Something went wrong.", Toast.LENGTH_SHORT);
                return;
            }
            case 0:
        }
        salesHistoryActivity = holder.adapter.activity;
        if (success) {
            salesHistoryActivity.loadSales();
            return;
        }
        util.MessageHelper.showToast(salesHistoryActivity, "Something went wrong.", Toast.LENGTH_SHORT);
    }
}
