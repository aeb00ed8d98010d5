/*
 * Holds the views of one grouped row in the SalesListAdapter's RecyclerView and wires the row's
 * input handling. The constructor looks up each child view once, so binding code can reuse these
 * fields each time the holder is recycled into another row. A tap goes to a PickerClickListener
 * with action 4. A long press goes to a RowLongClickListener with action 0, which reads this
 * holder's adapter and bound position to select every record of the group.
 */
package app.sales;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbetor.businessx.native_template.TemplateView;

import np.NPFog;

import androidx.recyclerview.widget.RecyclerView;

public final class GroupViewHolder extends RecyclerView.ViewHolder {
    public final SalesListAdapter adapter;
    public final TextView amountView;
    public final View containerView;
    public final TextView dateView;
    public final LinearLayout detailsLayout;
    public final View dividerView;
    public final ImageView iconView;
    public final CheckBox selectBox;
    public final TextView subtitleView;
    public final TextView tagView;
    public final TemplateView templateView;
    public final TextView titleView;

    public GroupViewHolder(SalesListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        // Each id passes through NPFog.d before the lookup. A view absent from the layout leaves
        // its field null.
        this.containerView = view.findViewById(NPFog.d(2131449246));
        this.dividerView = view.findViewById(NPFog.d(2131449238));
        this.iconView = (ImageView) view.findViewById(NPFog.d(2131449234));
        this.titleView = (TextView) view.findViewById(NPFog.d(2131449235));
        this.subtitleView = (TextView) view.findViewById(NPFog.d(2131449236));
        this.amountView = (TextView) view.findViewById(NPFog.d(2131449232));
        this.dateView = (TextView) view.findViewById(NPFog.d(2131449237));
        this.tagView = (TextView) view.findViewById(NPFog.d(2131449257));
        this.detailsLayout = (LinearLayout) view.findViewById(NPFog.d(2131449239));
        this.selectBox = (CheckBox) view.findViewById(NPFog.d(2131449233));
        this.templateView = (TemplateView) view.findViewById(NPFog.d(2131449393));
        view.setOnClickListener(new app.ui.listeners.PickerClickListener(this, 4));
        // Action 0 makes RowLongClickListener cast its owner to GroupViewHolder, so this pairing
        // must not change.
        view.setOnLongClickListener(new RowLongClickListener(this, 0));
    }
}
