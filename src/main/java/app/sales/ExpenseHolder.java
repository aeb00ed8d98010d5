/*
 * Finds an expense row's views and wires its delete action: a tap is first checked against the
 * adapter's sync state, then a confirmation dialog runs DialogTaskRunnable kind 3 on this holder.
 */
package app.sales;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbetor_businessx.android.R;

import app.ui.handlers.DialogTaskRunnable;

/** An expense row; its action button deletes the expense after a confirmation. */
public final class ExpenseHolder extends RecyclerView.ViewHolder {
    public final SalesAdapter adapter;
    public final TextView nameText, subtitleText, amountText;

    public ExpenseHolder(SalesAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        nameText = view.findViewById(R.id.expense_name);
        subtitleText = view.findViewById(R.id.expense_subtitle);
        amountText = view.findViewById(R.id.expense_amount);
        view.findViewById(R.id.expense_action).setOnClickListener(v -> {
            // When blockIfSyncing returns true, the tap ends here and no dialog opens.
            if (adapter.blockIfSyncing(v)) return;
            // Cancel has no listener and only closes the dialog; only Delete starts the task.
            new AlertDialog.Builder(adapter.context).setTitle("Delete expense?")
                    .setPositiveButton("Delete", (dialog, which) -> new DialogTaskRunnable(this, 3).run())
                    .setNegativeButton("Cancel", null).show();
        });
    }
}
