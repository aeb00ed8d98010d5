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
        SalesEntryFragment f = fragment;
        if (field == 0) {
            String quantity = SalesEntryFragment.textOf(f.quantityField);
            if (hasFocus && f.pendingLabel != null && SalesEntryFragment.isMeaningful(quantity)
                    && AmountFormat.parse(quantity) > 0) {
                double count = AmountFormat.parse(quantity);
                SaleRecord record = f.buildRecord(f.pendingLabel, quantity, String.valueOf(f.unitFactor * count));
                f.selectedItems.add(record);
                f.productSearch.setText("");
                f.priceField.setText(f.currencyFormat.format(f.selectedTotal()));
                f.updateTotalLabel();
                f.summaryRow.setVisibility(View.VISIBLE);
            } else if (!hasFocus && f.pendingLabel == null && !SalesEntryFragment.textOf(f.productSearch).isEmpty()) {
                f.addItemLink.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (hasFocus) return;
        TextInputLayout layout = field == 1 ? f.quantityLayout : field == 2 ? f.costLayout : f.priceLayout;
        String text = SalesEntryFragment.textOf(field == 1 ? f.quantityField : field == 2 ? f.costField : f.priceField);
        if (text.isEmpty()) return;
        if (!AmountFormat.isNumber(text)
                || AmountFormat.parse(text) < (field == 1 ? Double.MIN_VALUE : 0)) {
            SalesEntryFragment.showError(layout);
        }
    }
}
