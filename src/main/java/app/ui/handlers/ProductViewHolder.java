/*
 * Row holder that keeps its adapter and the row's name, date and total text views. The views are
 * looked up once when the holder is created, so binding a row needs no further lookups.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.TextView;

import np.NPFog;

public final class ProductViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

    public final TextView dateView;
    public final SalesAdapter adapter;
    public final TextView nameView;
    public final TextView totalView;

    public ProductViewHolder(SalesAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.nameView = (TextView) view.findViewById(NPFog.d(2131449089));
        this.dateView = (TextView) view.findViewById(NPFog.d(2131449091));
        this.totalView = (TextView) view.findViewById(NPFog.d(2131449088));
    }
}
