/*
 * Routes clicks from a country code picker or from stock list rows. The stored target is cast by
 * the code given at construction.
 */
package app.ui.listeners;

import android.view.View;

import com.hbb20.CountryCodePicker;

import app.sales.GroupViewHolder;
import app.sales.SingleViewHolder;

/**
 * One click class: 3 opens the country picker, 4 a stock group row and 5 a single stock row.
 */
public final class PickerClickListener implements View.OnClickListener {
    public final Object target;
    public final int code;

    public PickerClickListener(Object target, int code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        switch (code) {
            case 3:
                ((CountryCodePicker) target).launchCountrySelectionDialog();
                return;
            case 4: {
                GroupViewHolder holder = (GroupViewHolder) target;
                // The position is read from the holder at click time, not stored, so it follows
                // rows that have moved.
                holder.adapter.onRowClicked(holder.getBindingAdapterPosition());
                return;
            }
            // Every code other than 3 and 4 treats the target as a SingleViewHolder.
            default: {
                SingleViewHolder holder = (SingleViewHolder) target;
                holder.adapter.onRowClicked(holder.getBindingAdapterPosition());
            }
        }
    }
}
