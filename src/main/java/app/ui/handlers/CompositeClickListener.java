/*
 * Toggles a bundle's key in the adapter's expandedKeys set and asks the adapter to rebind just
 * that row.
 */
package app.ui.handlers;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import app.sales.BundleHeaderHolder;
import app.sales.SaleRow;
import app.sales.SalesAdapter;

/** Kind 8: a bundle header's tap expands or collapses its items. */
public final class CompositeClickListener implements View.OnClickListener {
    public final int kind;
    public final SalesAdapter adapter;
    public final SaleRow row;
    public final BundleHeaderHolder holder;

    public CompositeClickListener(int kind, SalesAdapter adapter, SaleRow row, BundleHeaderHolder holder) {
        this.kind = kind;
        this.adapter = adapter;
        this.row = row;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Set.remove returns true when the header was present, which collapses the bundle;
        // otherwise the header is added and the bundle expands. Bundles that share a header share
        // this state.
        if (!adapter.expandedKeys.remove(row.header)) adapter.expandedKeys.add(row.header);
        int position = holder.getBindingAdapterPosition();
        if (position != RecyclerView.NO_POSITION) adapter.notifyItemChanged(position);
    }
}
