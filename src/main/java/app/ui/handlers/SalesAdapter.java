/*
 * Binds the sales history list, where each entry is a DaySummary, a SaleGroup or a SaleRecord, to
 * three view types. Days and bills share ProductViewHolder with different layouts, and records use
 * SaleViewHolder. Tapping a day opens another history screen filtered to that date. Long presses
 * go through confirm, which runs the given delete task only if Delete is chosen.
 */
package app.ui.handlers;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galbetor.businessx.SalesHistoryActivity;
import com.galbetor_businessx.android.R;

import java.util.ArrayList;
import java.util.List;

import model.SaleRecord;
import ui.DaySummary;
import ui.SaleGroup;

/**
 * The sales history list: day summaries, bills (SaleGroup) and single sales or expenses. A long
 * press offers to delete the row: a sale gives its stock back, a bill deletes all its items.
 */
public final class SalesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final SalesHistoryActivity activity;
    /**
     * A raw list of mixed entry types; anything that is neither a DaySummary nor a SaleGroup is
     * treated as a SaleRecord.
     */
    public List items = new ArrayList<>();

    public SalesAdapter(SalesHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // 0 for a day, 1 for a bill, 2 for anything else.
        return item instanceof DaySummary ? 0 : item instanceof SaleGroup ? 1 : 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 2) return new SaleViewHolder(this, inflater.inflate(R.layout.row_history_sale, parent, false));
        // View types 0 and 1 differ only in the layout they inflate.
        return new ProductViewHolder(this, inflater.inflate(viewType == 0 ? R.layout.row_history_day : R.layout.row_history_bill, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        // The currency symbol plus a space, put in front of every amount.
        String symbol = activity.currencySymbol + " ";
        if (item instanceof DaySummary) {
            DaySummary day = (DaySummary) item;
            ProductViewHolder row = (ProductViewHolder) holder;
            row.nameView.setText(activity.formatDate(day.date));
            row.dateView.setText("Revenue " + symbol + activity.currencyFormat.format(day.revenue));
            row.totalView.setText("Profit " + symbol + activity.currencyFormat.format(day.profit));
            // The loss colour is used only for a negative profit; zero counts as profit.
            row.totalView.setTextColor(activity.getColor(day.profit < 0 ? R.color.bxLoss : R.color.bxProfit));
            row.itemView.setOnClickListener(v -> activity.startActivity(
                    new Intent(activity, SalesHistoryActivity.class).putExtra("filter_date", day.date)));
        } else if (item instanceof SaleGroup) {
            SaleGroup bill = (SaleGroup) item;
            ProductViewHolder row = (ProductViewHolder) holder;
            // Example: bill 12 with 1 item reads "Bill 12 · 1 item", and with 3 items it ends "· 3
            // items".
            row.nameView.setText("Bill " + bill.billId + " \u00b7 " + bill.count + " item" + (bill.count == 1 ? "" : "s"));
            row.dateView.setText(activity.formatDate(bill.date));
            row.totalView.setText(symbol + activity.currencyFormat.format(bill.total));
            row.itemView.setOnLongClickListener(v -> confirm("Delete this bill?", new SalesHistoryTask(activity, bill.billId, 0)));
        } else {
            SaleRecord record = (SaleRecord) item;
            SaleViewHolder row = (SaleViewHolder) holder;
            // Expenses are recognised by the "EXP-" prefix that addExpense gives their item id.
            boolean expense = record.itemId != null && record.itemId.startsWith("EXP-");
            String time = SalesHistoryActivity.formatTime(record.saleTime);
            row.nameView.setText(record.name);
            // Detail line: "Expense " or the quantity, then " × size" when a size is set, then the
            // time and the customer, each after a middle dot and each left out when null.
            row.detailView.setText((expense ? "Expense " : app.sales.SalesListAdapter.formatQuantity(record.quantity) + (record.size == null ? " " : " \u00d7 " + record.size + " "))
                    + (time == null ? "" : "\u00b7 " + time) + (record.customerName == null ? "" : " \u00b7 " + record.customerName));
            // An expense shows its finalRate after an en dash; a sale shows soldAt.
            row.totalView.setText(expense ? "\u2013 " + symbol + activity.currencyFormat.format(record.finalRate)
                    : symbol + activity.currencyFormat.format(record.soldAt));
            // The dialog title tells an expense from a sale, and each gets its own delete task.
            row.itemView.setOnLongClickListener(v -> confirm(expense ? "Delete this expense?" : "Delete this sale? Its stock is given back.",
                    expense ? new SalesLoadRunnable(row, record, 0) : new SalesRetryRunnable(row, record, 0)));
        }
    }

    public boolean confirm(String title, Runnable delete) {
        new AlertDialog.Builder(activity).setTitle(title)
                .setPositiveButton("Delete", (dialog, which) -> delete.run())
                .setNegativeButton("Cancel", null).show();
        // Returning true marks the long press as handled.
        return true;
    }
}
