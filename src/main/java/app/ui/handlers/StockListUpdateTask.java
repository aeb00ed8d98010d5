package app.ui.handlers;

import java.util.ArrayList;

import model.StockItem;

/**
 * Runs on the UI thread with freshly loaded stock items: keeps them and applies the current
 * filter. Mode 0 is the first load, which also ends the adapter's loading row.
 */
public final class StockListUpdateTask implements Runnable {
    public final StockFragment fragment;
    public final ArrayList<StockItem> items;
    public final int mode;

    public StockListUpdateTask(StockFragment fragment, ArrayList<StockItem> items, int mode) {
        this.fragment = fragment;
        this.items = items;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (!fragment.isAdded()) return;
        if (mode == 0) fragment.adapter.loading = false;
        fragment.allItems = items;
        fragment.sortTask.run();
    }
}
