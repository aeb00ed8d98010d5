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
        StockItem item = (StockItem) parent.getItemAtPosition(position);
        fragment.pendingLabel = item.id;
        fragment.productName = item.itemName;
        fragment.customerName = item.size;
        if (item.size != null && !item.size.isEmpty()) {
            fragment.customerHint.setText("Size: " + item.size);
            fragment.customerHint.setVisibility(View.VISIBLE);
        }
        fragment.addItemLink.setVisibility(View.GONE);
        fragment.productLayout.setErrorEnabled(false);
        fragment.costField.setText(fragment.currencyFormat.format(item.purchasedRate + item.tax / 100 * item.purchasedRate));
        fragment.costField.setEnabled(false);
        fragment.costLayout.setAlpha(0.5f);
        fragment.unitFactor = item.mrp;
        String quantity = SalesEntryFragment.textOf(fragment.quantityField);
        double count = SalesEntryFragment.isMeaningful(quantity) ? AmountFormat.parse(quantity) : 1.0;
        fragment.priceField.setText(fragment.currencyFormat.format(item.mrp * count + fragment.selectedTotal()));
        fragment.updateDiscountLabel();
    }
}
