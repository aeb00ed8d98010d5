/*
 * Holds the views of one single-item row in the SalesListAdapter's RecyclerView. It has the same
 * row views as the grouped holder, plus detail, settingsRootView and note text views. The
 * constructor looks up each child view once, so these fields can be reused each time the holder is
 * recycled. A tap goes to a PickerClickListener with action 5. A long press goes to a
 * RowLongClickListener with action 1, which casts back to this holder and uses its adapter and
 * position to start selection with the row's item id.
 */
package app.sales;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbetor.businessx.native_template.TemplateView;

import np.NPFog;

import androidx.recyclerview.widget.RecyclerView;

public final class SingleViewHolder extends RecyclerView.ViewHolder {
    public final SalesListAdapter adapter;
    public final TextView amountView;
    public final View containerView;
    public final TextView dateView;
    public final TextView detailView;
    public final View dividerView;
    public final ImageView iconView;
    public final TextView noteView;
    public final CheckBox selectBox;
    public final TextView settingsRootView;
    public final TextView subtitleView;
    public final TextView tagView;
    public final TemplateView templateView;
    public final TextView titleView;

    public SingleViewHolder(SalesListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        // Each id passes through NPFog.d before the lookup. A view absent from the layout leaves
        // its field null.
        this.containerView = view.findViewById(NPFog.d(2131449837));
        this.dividerView = view.findViewById(NPFog.d(2131449835));
        this.iconView = (ImageView) view.findViewById(NPFog.d(2131449824));
        this.titleView = (TextView) view.findViewById(NPFog.d(2131449825));
        this.subtitleView = (TextView) view.findViewById(NPFog.d(2131449072));
        this.amountView = (TextView) view.findViewById(NPFog.d(2131449075));
        this.tagView = (TextView) view.findViewById(NPFog.d(2131449831));
        this.dateView = (TextView) view.findViewById(NPFog.d(2131449826));
        this.detailView = (TextView) view.findViewById(NPFog.d(2131449839));
        this.settingsRootView = (TextView) view.findViewById(NPFog.d(2131449827));
        this.noteView = (TextView) view.findViewById(NPFog.d(2131449829));
        this.selectBox = (CheckBox) view.findViewById(NPFog.d(2131449836));
        this.templateView = (TemplateView) view.findViewById(NPFog.d(2131449392));
        view.setOnClickListener(new app.ui.listeners.PickerClickListener(this, 5));
        // Any non-zero action makes RowLongClickListener cast its owner to SingleViewHolder, so
        // this holder must not use action 0.
        view.setOnLongClickListener(new RowLongClickListener(this, 1));
    }
}
