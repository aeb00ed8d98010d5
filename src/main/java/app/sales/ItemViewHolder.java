/*
 * Caches the five child views of a row2 row, so that RecordAdapter.getView can refill a recycled
 * row without looking them up again. RecordAdapter stores the holder as the row view's tag. Each
 * id passes through NPFog.d before the lookup.
 */
package app.sales;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import np.NPFog;

final public class ItemViewHolder {
    public final ImageView imageView;
    public final TextView noteView;
    public final TextView subtitleView;
    public final TextView titleView;
    public final TextView amountView;

    public ItemViewHolder(View view) {
        this.titleView = (TextView) view.findViewById(NPFog.d(2131449689));
        this.subtitleView = (TextView) view.findViewById(NPFog.d(2131449690));
        this.noteView = (TextView) view.findViewById(NPFog.d(2131449692));
        this.amountView = (TextView) view.findViewById(NPFog.d(2131449691));
        this.imageView = (ImageView) view.findViewById(NPFog.d(2131449688));
    }
}
