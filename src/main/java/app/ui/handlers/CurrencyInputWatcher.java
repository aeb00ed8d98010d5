/*
 * Reformats a numeric text field as the user types. For the fragment's quantity field, it also
 * keeps the price field equal to quantity times unitFactor, plus the total of items already
 * selected. afterTextChanged detaches the watcher before rewriting the text and reattaches it
 * afterwards. Parse or format errors become an error shown on a layout instead of propagating.
 */
package app.ui.handlers;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import app.text.AmountFormat;

public final class CurrencyInputWatcher implements TextWatcher {
    public final SalesEntryFragment fragment;
    public final EditText input;
    public final TextInputLayout layout;
    public final int decimals;

    public CurrencyInputWatcher(SalesEntryFragment fragment, EditText input, TextInputLayout layout, int decimals) {
        this.fragment = fragment;
        this.input = input;
        this.layout = layout;
        this.decimals = decimals;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Removing the listener first stops setText below from re-entering afterTextChanged. It is
        // re-added at the end even after an exception, because the catch does not return.
        input.removeTextChangedListener(this);
        try {
            layout.setErrorEnabled(false);
            String curString = s.toString();
            if (SalesEntryFragment.isMeaningful(curString)) {
                // Cursor state is taken from the unformatted text before setText replaces it;
                // cursorAfter then maps that state into the formatted string.
                int cursorPosition = AmountFormat.countBeforeCursor(input.getSelectionStart(), curString);
                String formatted = AmountFormat.format(decimals, curString);
                // Leaving an already formatted string alone avoids a needless setText and cursor
                // reset.
                if (!formatted.equals(curString)) {
                    input.setText(formatted);
                    input.setSelection(AmountFormat.cursorAfter(cursorPosition, formatted));
                }
            }
        } catch (Exception exception) {
            SalesEntryFragment.showError(layout);
        }
        input.addTextChangedListener(this);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // This is an identity check: only the watcher attached to the quantity field updates the
        // price.
        if (input == fragment.quantityField) {
            try {
                String qtyStr = s.toString();
                // A unitFactor of 0, as the search watcher sets when the item text changes, skips
                // the price update.
                if (SalesEntryFragment.isMeaningful(qtyStr) && fragment.unitFactor != 0) {
                    fragment.priceLayout.setErrorEnabled(false);
                    double qty = AmountFormat.parse(qtyStr);
                    // For example, unitFactor 2.5 and quantity 4 give 10, to which the selected
                    // items' total is added.
                    double total = fragment.unitFactor * qty;
                    // Include the total of items already selected
                    if (!fragment.selectedItems.isEmpty()) total += fragment.selectedTotal();
                    fragment.priceField.setText(fragment.currencyFormat.format(total));
                }
            } catch (Exception e) {
                SalesEntryFragment.showError(fragment.quantityLayout);
            }
        }
    }
}
