/*
 * Holds the views of one bundle row, looked up once when the holder is created so that each bind
 * reuses them.
 */
package app.sales;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbetor_businessx.android.R;

/** A bundle (bill) header row with its expandable item list. */
public final class BundleHeaderHolder extends RecyclerView.ViewHolder {
    public final TextView nameText, countText, amountText, timeText;
    public final ImageView imageView, chevronView;
    /**
     * Every field is found by id in the row's own layout, so an id missing from that layout leaves
     * its field null instead of failing here.
     */
    public final View expandedView, headerView, actionButton;
    /**
     * itemsContainer is a plain LinearLayout, so the items appear as child views added during
     * binding, not as a nested list.
     */
    public final LinearLayout itemsContainer;

    public BundleHeaderHolder(View view) {
        super(view);
        nameText = view.findViewById(R.id.bundle_name);
        countText = view.findViewById(R.id.bundle_count);
        amountText = view.findViewById(R.id.bundle_amount);
        timeText = view.findViewById(R.id.bundle_time);
        imageView = view.findViewById(R.id.bundle_image);
        chevronView = view.findViewById(R.id.bundle_chevron);
        expandedView = view.findViewById(R.id.bundle_expanded);
        headerView = view.findViewById(R.id.bundle_header);
        actionButton = view.findViewById(R.id.bundle_action);
        itemsContainer = view.findViewById(R.id.bundle_items);
    }
}
