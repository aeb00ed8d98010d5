/*
 * Writes the four stock filter labels, appending a count to each only when that count is above
 * zero.
 */
package app.ui.handlers;

import android.widget.TextView;

public final class StockCountsUpdater implements Runnable {

    public final StockFragment fragment;
    /**
     * Counts are used as given; nothing here checks that the three stock states add up to
     * allCount.
     */
    public final int allCount;
    public final int inStockCount;
    public final int lowStockCount;
    public final int outOfStockCount;

    public StockCountsUpdater(StockFragment fragment, int allCount, int inStockCount, int lowStockCount, int outOfStockCount) {
        this.fragment = fragment;
        this.allCount = allCount;
        this.inStockCount = inStockCount;
        this.lowStockCount = lowStockCount;
        this.outOfStockCount = outOfStockCount;
    }

    @Override
    public final void run() {
        TextView allText = fragment.allText;
        // A middle dot separates label and count: allCount 12 gives "All · 12", while 0 or a
        // negative count leaves just "All". The other three labels follow the same rule
        // independently.
        allText.setText(allCount > 0 ? "All \u00b7 " + allCount : "All");
        TextView inStockText = fragment.inStockText;
        inStockText.setText(inStockCount > 0 ? "In stock \u00b7 " + inStockCount : "In stock");
        TextView lowStockText = fragment.lowStockText;
        lowStockText.setText(lowStockCount > 0 ? "Low stock \u00b7 " + lowStockCount : "Low stock");
        TextView outOfStockText = fragment.outOfStockText;
        outOfStockText.setText(outOfStockCount > 0 ? "Out of stock \u00b7 " + outOfStockCount : "Out of stock");
    }
}
