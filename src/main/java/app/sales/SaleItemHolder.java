/*
 * Finds a sold-item row's views and turns a tap on its action button into a RecordClickListener
 * for the SaleRecord at the holder's current position.
 */
package app.sales;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbetor_businessx.android.R;

import app.ui.handlers.RecordClickListener;
import model.SaleRecord;

/** A sold item row; its action button offers to delete the sale and give the stock back. */
public final class SaleItemHolder extends RecyclerView.ViewHolder {
    public final TextView nameText, timeText, noteText, subtitleText, quantityText, amountText;
    public final ImageView imageView;

    public SaleItemHolder(SalesAdapter adapter, View view) {
        super(view);
        nameText = view.findViewById(R.id.sold_name);
        timeText = view.findViewById(R.id.sold_time);
        noteText = view.findViewById(R.id.sold_note);
        subtitleText = view.findViewById(R.id.sold_subtitle);
        quantityText = view.findViewById(R.id.sold_quantity);
        amountText = view.findViewById(R.id.sold_amount);
        imageView = view.findViewById(R.id.sold_image);
        view.findViewById(R.id.sold_action).setOnClickListener(v -> {
            // The position is read at tap time rather than at construction, because a recycled
            // holder shows different rows.
            int position = getBindingAdapterPosition();
            // NO_POSITION means the row is being removed or is not laid out yet, so the tap is
            // dropped instead of indexing the list with -1.
            if (position == RecyclerView.NO_POSITION) return;
            // The cast relies on the adapter placing a SaleRow at every position this holder is
            // bound to.
            SaleRecord rec = ((SaleRow) adapter.items.get(position)).record;
            new RecordClickListener(adapter, rec.size, rec.name, rec, 0).onClick(v);
        });
    }
}
