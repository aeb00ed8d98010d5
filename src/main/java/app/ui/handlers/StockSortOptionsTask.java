/*
 * Rebuilds the stock list rows from fragment.allItems each time it runs, using the shared
 * selection array as the filter. Items are filtered and sorted by lower-cased name. Items with a
 * groupId collapse into one RowItem that holds all of them. The adapter's own items list is
 * cleared, refilled and then refreshed.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

import app.sales.RowItem;
import model.StockItem;

/**
 * Shows the stock items that pass the filter in selection[0] (0 all, 1 in stock, 2 low stock,
 * 3 out of stock), sorted by name, with the size variants of one group_id as one group row, and
 * marks the active filter label.
 */
public final class StockSortOptionsTask implements Runnable {
    public final StockFragment fragment;
    public final int[] selection;

    public StockSortOptionsTask(StockFragment fragment, int[] selection) {
        this.fragment = fragment;
        this.selection = selection;
    }

    @Override
    public void run() {
        ArrayList<StockItem> shown = new ArrayList<>();
        for (StockItem item : fragment.allItems) {
            if (selection[0] == 0 || StockFragment.filterOf(item.quantity) == selection[0]) {
                shown.add(item);
            }
        }
        // Null names sort as empty strings, so they come first.
        shown.sort(Comparator.comparing(item -> item.itemName == null ? "" : item.itemName.toLowerCase()));
        LinkedHashMap<String, List<StockItem>> groups = new LinkedHashMap<>();
        ArrayList<Object> order = new ArrayList<>();
        for (StockItem item : shown) {
            if (item.groupId == null) {
                order.add(item);
            } else {
                // A group takes the place of its first item in name order; later items of the
                // group only join its list.
                if (!groups.containsKey(item.groupId)) order.add(item.groupId);
                groups.computeIfAbsent(item.groupId, key -> new ArrayList<>()).add(item);
            }
        }
        List<RowItem> rows = fragment.adapter.items;
        rows.clear();
        for (Object entry : order) {
            rows.add(entry instanceof String ? new RowItem((String) entry, groups.get(entry)) : new RowItem((StockItem) entry));
        }
        fragment.adapter.refreshItems();
        // The empty view shows only when no rows are left and the adapter is no longer loading.
        fragment.emptyView.setVisibility(rows.isEmpty() && !fragment.adapter.loading ? View.VISIBLE : View.GONE);
        TextView[] labels = {fragment.allText, fragment.inStockText, fragment.lowStockText, fragment.outOfStockText};
        for (int i = 0; i < labels.length; i++) {
            // Only the label at the selection index is marked selected.
            labels[i].setSelected(i == selection[0]);
        }
    }
}
