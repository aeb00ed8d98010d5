/*
 * Shows the stock total and item count on the fragment: the total is formatted by the supplied
 * NumberFormat and prefixed by the currency and a space.
 */
package app.ui.handlers;

import android.widget.TextView;

import java.text.NumberFormat;

public final class SummaryUpdater implements Runnable {

    public final StockFragment fragment;
    public final String currency;
    public final NumberFormat numberFormat;
    public final double total;
    public final int count;

    public SummaryUpdater(StockFragment fragment, String currency, NumberFormat numberFormat, double total, int count) {
        this.fragment = fragment;
        this.currency = currency;
        this.numberFormat = numberFormat;
        this.total = total;
        this.count = count;
    }

    @Override
    public final void run() {
        TextView totalAmountText = fragment.totalAmountText;
        // Rounding and grouping of the total come entirely from the NumberFormat passed in.
        String formatted = this.numberFormat.format(this.total);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.currency);
        stringBuilder.append(" ");
        stringBuilder.append(formatted);
        totalAmountText.setText(stringBuilder.toString());
        TextView itemCountText = fragment.itemCountText;
        // Only a count of exactly 1 drops the plural: 1 gives "1 item", while 0 and 5 give "0
        // items" and "5 items".
        itemCountText.setText(count + " item" + (count == 1 ? "" : "s"));
    }
}
