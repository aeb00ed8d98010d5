/*
 * Keeps the stock screen's selection label in step with the selection count, and ends selection
 * mode when the count reaches zero.
 */
package app.webkit.compat;

import android.view.View;
import app.ui.handlers.StockFragment;
import app.sales.SalesListAdapter;

public final class MultiRoleHandler {
    public final int type;
    public Object target;

    public MultiRoleHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * The target must be a StockFragment, or the cast throws ClassCastException.
     */
    public void onSelectionCountChanged(int count) {
        StockFragment screen = (StockFragment) this.target;
        // For example, 1 gives "1 item selected", while 0 or 3 give the plural "items".
        screen.selectionCountText.setText(count + " item" + (count == 1 ? "" : "s") + " selected");
        // At zero, the adapter's mode flag and selected set are reset before the refresh, so the
        // redrawn rows show no selection.
        if (count == 0) {
            SalesListAdapter adapter = screen.adapter;
            adapter.selectionMode = false;
            adapter.selectedItems.clear();
            adapter.refreshItems();
            // The bar that is hidden belongs to the listener's own target, and this step is
            // skipped when no listener is set.
            MultiRoleHandler multiRoleHandler = adapter.selectionListener;
            if (multiRoleHandler != null) {
                ((StockFragment) multiRoleHandler.target).selectionBar.setVisibility(View.GONE);
            }
        }
    }
}
