/*
 * Deletes one sale and puts its quantity back into stock, in two steps. Step 0 queues a step-1
 * copy on the history activity's executor. That copy calls deleteSaleAndRestock with the record's
 * id, item id and quantity, then posts the outcome to the UI thread as ResultRunnable step 0.
 */
package app.ui.handlers;

import com.galbetor.businessx.SalesHistoryActivity;

public final class SalesRetryRunnable implements Runnable {

    public final int step;
    public final SaleViewHolder holder;
    public final model.SaleRecord record;

    public SalesRetryRunnable(SaleViewHolder holder, model.SaleRecord record, int step) {
        this.step = step;
        this.holder = holder;
        this.record = record;
    }

    @Override
    public final void run() {
        switch (this.step) {
            default: {
                SalesHistoryActivity activity = holder.adapter.activity;
                app.database.StockDatabaseHelper appStore = activity.appStore;
                boolean deleted = appStore.deleteSaleAndRestock(record.uniqueId, record.itemId, record.quantity);
                activity.runOnUiThread(new ResultRunnable(holder, deleted, 0));
                return;
            }
            case 0: {
                holder.adapter.activity.executor.execute(new SalesRetryRunnable(holder, this.record, 1));
                return;
            }
        }
    }
}
