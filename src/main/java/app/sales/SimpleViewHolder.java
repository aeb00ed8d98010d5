/*
 * RecyclerView holder that wraps a row view and keeps no child view references or listeners.
 */
package app.sales;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SimpleViewHolder extends RecyclerView.ViewHolder {
    public SimpleViewHolder(View view) {
        super(view);
    }
}
