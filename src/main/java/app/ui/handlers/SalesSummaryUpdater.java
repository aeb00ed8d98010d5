/*
 * Fills the sales history header and list from precomputed totals; it sets view text and notifies
 * the adapter, so it must run on the UI thread. The title uses the single filter date when one is
 * set, otherwise a start–end range when both ends exist, and otherwise a fixed all-sales label.
 * The sign of profit picks the text color and a plus or en-dash prefix, and expenses are shown
 * only when positive.
 */
package app.ui.handlers;

import android.view.View;

import app.util.helpers.CommonHelpers;

import com.galbetor.businessx.SalesHistoryActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import np.NPFog;

public final class SalesSummaryUpdater implements Runnable {
    public final SalesHistoryActivity activity;
    public final int saleCount;
    public final double revenue;
    public final double profit;
    public final double expenses;
    public final ArrayList entries;

    public SalesSummaryUpdater(SalesHistoryActivity activity, int saleCount, double revenue, double profit, double expenses, ArrayList entries) {
        this.activity = activity;
        this.saleCount = saleCount;
        this.revenue = revenue;
        this.profit = profit;
        this.expenses = expenses;
        this.entries = entries;
    }

    @Override
    public final void run() {
        int count = saleCount;
        String titleLabel;
        if (activity.filterDate != null) {
            try {
                // An unparseable or null-parsed filter date falls back to the raw string instead
                // of failing.
                Date parsed = activity.SDF_ISO.parse(activity.filterDate);
                titleLabel = parsed != null ? activity.SDF_DISPLAY.format(parsed) : activity.filterDate;
            } catch (ParseException unused) {
                titleLabel = activity.filterDate;
            }
        } else if (activity.startDate != null && activity.endDate != null) {
            titleLabel = activity.formatDate(activity.startDate) + " \u2013 " + activity.formatDate(activity.endDate);
        } else {
            titleLabel = "All sales";
        }
        activity.titleText.setText(titleLabel);
        // For example, 1 shows "1 sale", while 0 or 3 show "0 sales" and "3 sales".
        activity.saleCountText.setText(count + (count == 1 ? " sale" : " sales"));
        activity.revenueText.setText(activity.currencySymbol + " " + activity.currencyFormat.format(revenue));
        // Zero profit counts as non-negative, so it shows with a plus.
        if (profit >= 0) {
            activity.profitText.setTextColor(activity.getColor(NPFog.d(2130990088)));
            activity.profitText.setText(CommonHelpers.concatFive("+ ", activity.currencySymbol, " ", activity.currencyFormat.format(profit), " profit"));
        } else {
            activity.profitText.setTextColor(activity.getColor(NPFog.d(2130990199)));
            // Math.abs drops the minus sign because the en-dash prefix already marks the loss.
            activity.profitText.setText(CommonHelpers.concatFive("\u2013 ", activity.currencySymbol, " ", activity.currencyFormat.format(Math.abs(profit)), " profit"));
        }
        if (expenses > 0) {
            activity.expensesText.setVisibility(View.VISIBLE);
            activity.expensesText.setText(CommonHelpers.concatFive("\u2013 ", activity.currencySymbol, " ", activity.currencyFormat.format(expenses), " expenses"));
        } else {
            activity.expensesText.setVisibility(View.GONE);
        }
        // The adapter's list reference is replaced, not copied, before notifyDataSetChanged
        // redraws every row.
        activity.salesAdapter.items = entries;
        activity.salesAdapter.notifyDataSetChanged();
    }
}
