/*
 * A single TextWatcher class serves several fields of SalesEntryFragment, with mode choosing the
 * reaction in onTextChanged; the other two callbacks do nothing. Mode 0 stores the trimmed,
 * lower-cased text as the search query and reapplies the filter. Mode 1 treats any edit of the
 * item text as dropping the chosen item and resets the fields that depend on it. Other modes only
 * refresh the discount label.
 */
package app.ui.handlers;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public final class SearchFilterWatcher implements TextWatcher {
    public final int mode;
    public final SalesEntryFragment owner;

    public SearchFilterWatcher(SalesEntryFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable e) {
        switch (mode) {
            default:
                break;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        switch (mode) {
            default:
                break;
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (mode) {
            case 0:
                owner.searchQuery = s.toString().trim().toLowerCase();
                owner.applyFilter();
                break;
            case 1: {
                SalesEntryFragment fragment = owner;
                // Clear the previously selected item and restore the editable fields
                fragment.pendingLabel = null;
                fragment.customerName = null;
                fragment.customerHint.setVisibility(View.GONE);

                // unitFactor must be zeroed before quantityField.setText below, so a
                // CurrencyInputWatcher on the quantity field sees 0 and leaves the price alone.
                fragment.unitFactor = 0;
                fragment.quantityLayout.setErrorEnabled(false);
                fragment.costLayout.setVisibility(View.VISIBLE);
                fragment.costField.setEnabled(true);
                fragment.costLayout.setAlpha(1.0f);
                fragment.quantityField.setText("1");
                // Blank text hides the add-item link; nonblank text leaves the link's visibility
                // unchanged.
                if (s.toString().trim().isEmpty())
                    fragment.addItemLink.setVisibility(View.GONE);
                fragment.updateDiscountLabel();
                break;
            }
            default: {
                SalesEntryFragment fragment = owner;
                fragment.updateDiscountLabel();
                break;
            }
        }
    }
}
