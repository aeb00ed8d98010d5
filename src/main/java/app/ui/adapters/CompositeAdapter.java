/*
 * Adapter whose count is always one; it hands its fixed header view to the holder.
 */
package app.ui.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.sales.SimpleViewHolder;

/** Shows one fixed header view as the first position of a ConcatAdapter. */
public final class CompositeAdapter extends RecyclerView.Adapter<SimpleViewHolder> {
    public final View header;

    public CompositeAdapter(View header) {
        this.header = header;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder wraps the header given in the constructor instead of inflating a view, and
        // binding does nothing because the view holds no per-position data.
        return new SimpleViewHolder(header);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
    }
}
