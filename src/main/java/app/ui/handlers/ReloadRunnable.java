/*
 * Reads all stock items on the executor it is run on, posts them to the fragment's views through
 * StockListUpdateTask, passes them to applyItems, and then shuts that executor down. The two steps
 * differ only in the step handed to StockListUpdateTask.
 */
package app.ui.handlers;

import android.app.Activity;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public final class ReloadRunnable implements Runnable {

    public final int step;
    public final StockFragment fragment;
    public final ExecutorService service;

    public ReloadRunnable(StockFragment fragment, ExecutorService service, int step) {
        this.step = step;
        this.fragment = fragment;
        this.service = service;
    }

    @Override
    public final void run() {
        switch (step) {
            default: {
                try {
                    // The database result is copied into a new list, and both the UI task and
                    // applyItems receive this copy.
                    ArrayList items = new ArrayList<>(fragment.database.getAllStockItems());
                    Activity activity = fragment.activity;
                    // With no activity, the fragment's views are not updated, yet applyItems still
                    // runs.
                    if (activity != null) {
                        activity.runOnUiThread(new StockListUpdateTask(fragment, items, 1));
                    }
                    fragment.applyItems(items);
                } catch (Exception exception) {
                    fragment.crashlytics.recordException(exception);
                } finally {
                    // Shutting down in finally lets the single-thread executor end after this one
                    // task, whether the read succeeded or threw.
                    service.shutdown();
                }
                return;
            }
            case 0:
        }
        try {
            ArrayList items = new ArrayList<>(fragment.database.getAllStockItems());
            Activity activity = fragment.activity;
            if (activity != null) {
                activity.runOnUiThread(new StockListUpdateTask(fragment, items, 0));
            }
            fragment.applyItems(items);
        } catch (Exception exception) {
            fragment.crashlytics.recordException(exception);
        } finally {
            service.shutdown();
        }
    }
}
