package app.ui.handlers;

import android.app.Dialog;

import com.galbetor.businessx.login.LoginActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Small tasks chosen by action, each casting target to its own type. 0 reloads the stock list, 1
 * caches a false entitlement, 2 queues work, 3 deletes a daily sale, 4 dismisses a dialog, and any
 * other value ends the login loading state.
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
            default: {
                ((LoginActivity) this.target).loginController.setLoading(false);
                return;
            }
            case 4: {
                ((Dialog) this.target).dismiss();
                return;
            }
            case 3: {
                listing.DailySaleViewHolder holder = (listing.DailySaleViewHolder) this.target;
                listing.DailySaleAdapter saleAdapter = holder.adapter;
                int position = holder.currentPosition();
                // A position of -1 means the holder no longer maps to a row, so nothing is
                // deleted.
                if (position != -1) {
                    model.SaleRecord saleRecord = ((model.SaleRow) saleAdapter.items.get(position)).record;
                    if (saleAdapter.database.deleteDailySale(saleRecord.id)) {
                        saleAdapter.openMainActivity();
                    } else {
                        util.MessageHelper.showToast(saleAdapter.context, "Something went wrong.", 0);
                    }
                }
                return;
            }
            case 2: {
                work.TaskHolder taskHolder = (work.TaskHolder) this.target;
                ((scheduler.SerialTaskExecutor) taskHolder.queue).enqueue(new androidx.work.impl.d_2(taskHolder, 21));
                return;
            }
            case 1: {
                ((app.net.CallbackTask) this.target).cacheEntitlement(false, false);
                return;
            }
            case 0:
        }
        StockFragment fragment = (StockFragment) this.target;
        // The fragment may already be detached when this runs. In that case nothing is touched.
        if (!fragment.isAdded()) return;
        listing.StockAdapter stockAdapter = fragment.adapter;
        // The list is emptied and the empty view hidden before a fresh load starts.
        stockAdapter.loading = false;
        stockAdapter.items.clear();
        stockAdapter.refreshItems();
        app.webkit.compat.MultiRoleHandler handler = stockAdapter.handler;
        if (handler != null) {
            ((StockFragment) handler.target).emptyView.setVisibility(8);
        }
        // This single-use executor is shut down by ReloadRunnable's finally block once the load
        // ends.
        ExecutorService service = Executors.newSingleThreadExecutor();
        service.execute(new ReloadRunnable(fragment, service, 1));
    }
}
