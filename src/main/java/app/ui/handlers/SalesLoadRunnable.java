/*
 * Deletes one daily sale in two steps. Step 0 queues a step-1 copy on the history activity's
 * executor; that copy, like any step other than 0, calls deleteDailySale and posts the boolean
 * result to the UI thread as a ResultRunnable.
 */
package app.ui.handlers;

import com.galbetor.businessx.SalesHistoryActivity;

public final class SalesLoadRunnable implements Runnable {

    public final int step;
    public final SaleViewHolder holder;
    public final model.SaleRecord record;

    public SalesLoadRunnable(SaleViewHolder holder, model.SaleRecord record, int step) {
        this.step = step;
        this.holder = holder;
        this.record = record;
    }

    @Override
    public final void run() {
        switch (this.step) {
            default: {
                SalesHistoryActivity activity = holder.adapter.activity;
                boolean deleted = activity.appStore.deleteDailySale(this.record.uniqueId);
                activity.runOnUiThread(new ResultRunnable(holder, deleted, 2));
                return;
            }
            case 0: {
                holder.adapter.activity.executor.execute(new SalesLoadRunnable(holder, this.record, 1));
                return;
            }
        }
    }
}
