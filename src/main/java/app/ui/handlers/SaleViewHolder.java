/*
 * Row holder for a sale. It keeps its adapter, through which the delete runnables reach the
 * history activity, and the name, detail and total text views, looked up once at construction.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.TextView;

import np.NPFog;

public final class SaleViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

    public final SalesAdapter adapter;
    public final TextView totalView;

    public final TextView detailView;

    public final TextView nameView;

    public SaleViewHolder(SalesAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.nameView = (TextView) view.findViewById(NPFog.d(2131449301));
        this.detailView = (TextView) view.findViewById(NPFog.d(2131449300));
        this.totalView = (TextView) view.findViewById(NPFog.d(2131449296));
    }
}
