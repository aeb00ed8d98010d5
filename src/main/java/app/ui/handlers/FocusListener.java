package app.ui.handlers;

import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

import app.text.AmountFormat;
import model.SaleRecord;

/**
 * Focus changes of the sales register's fields. 0 the product field: coming back to it with a
 * picked product moves that product into the bill, and leaving it with a name that matches no
 * stock item offers the add-item link. 1 quantity, 2 cost and 3 price are checked on leaving.
 */
public final class FocusListener implements View.OnFocusChangeListener {
    public final SalesEntryFragment fragment;
    public final int field;

    public FocusListener(SalesEntryFragment fragment, int field) {
        this.fragment = fragment;
        this.field = field;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (field == 0) {
            String quantity = SalesEntryFragment.textOf(fragment.quantityField);
            if (hasFocus && fragment.pendingLabel != null && SalesEntryFragment.isMeaningful(quantity)
                    && AmountFormat.parse(quantity) > 0) {
                double count = AmountFormat.parse(quantity);
                SaleRecord record = fragment.buildRecord(fragment.pendingLabel, quantity,
                        String.valueOf(fragment.unitFactor * count));
                fragment.selectedItems.add(record);
                fragment.productSearch.setText("");
                fragment.priceField.setText(fragment.currencyFormat.format(fragment.selectedTotal()));
                fragment.updateTotalLabel();
                fragment.summaryRow.setVisibility(View.VISIBLE);
            } else if (!hasFocus && fragment.pendingLabel == null
                    && !SalesEntryFragment.textOf(fragment.productSearch).isEmpty()) {
                fragment.addItemLink.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (hasFocus) return;
        TextInputLayout layout = field == 1 ? fragment.quantityLayout
                : field == 2 ? fragment.costLayout : fragment.priceLayout;
        String text = SalesEntryFragment.textOf(field == 1 ? fragment.quantityField
                : field == 2 ? fragment.costField : fragment.priceField);
        if (text.isEmpty()) return;
        if (!AmountFormat.isNumber(text)
                || AmountFormat.parse(text) < (field == 1 ? Double.MIN_VALUE : 0)) {
            SalesEntryFragment.showError(layout);
        }
    }
}
