package app.ui.handlers;

import android.view.View;
import android.widget.AdapterView;

import app.text.AmountFormat;
import model.StockItem;

/**
 * A product picked from the suggestions: its id, name and size label are kept, its selling price
 * drives the price field through the quantity, and its cost (purchase rate with tax) fills the
 * locked cost field.
 */
public final class SuggestionClickListener implements AdapterView.OnItemClickListener {
    public final SalesEntryFragment fragment;

    public SuggestionClickListener(SalesEntryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SalesEntryFragment f = fragment;
        StockItem item = (StockItem) parent.getItemAtPosition(position);
        f.pendingLabel = item.id;
        f.productName = item.itemName;
        f.customerName = item.size;
        if (item.size != null && !item.size.isEmpty()) {
            f.customerHint.setText("Size: " + item.size);
            f.customerHint.setVisibility(View.VISIBLE);
        }
        f.addItemLink.setVisibility(View.GONE);
        f.productLayout.setErrorEnabled(false);
        f.costField.setText(f.currencyFormat.format(item.purchasedRate + item.tax / 100 * item.purchasedRate));
        f.costField.setEnabled(false);
        f.costLayout.setAlpha(0.5f);
        f.unitFactor = item.mrp;
        String quantity = SalesEntryFragment.textOf(f.quantityField);
        double count = SalesEntryFragment.isMeaningful(quantity) ? AmountFormat.parse(quantity) : 1.0;
        f.priceField.setText(f.currencyFormat.format(item.mrp * count + f.selectedTotal()));
        f.updateDiscountLabel();
    }
}
