/*
 * Dispatches the sales register's button clicks by action code to the fragment's fields and
 * methods. A sale or an expense is built as a SaleRecord on the UI thread and written on a new
 * single-thread executor, with the result posted back through onSaleSaved; a bill is written
 * through saveBundle instead. Actions 4 and 6 switch the tab, 5 clears the search, 7 shares the
 * summary texts and 8 moves focus to the customer field.
 */
package app.ui.handlers;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.galbetor.businessx.UpdateActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.concurrent.Executors;

import app.sales.SimpleRecordAdapter;
import app.text.AmountFormat;
import model.SaleRecord;

/**
 * The sales register's buttons: 0 add the typed product to stock, 1 add a customer, 2 add the
 * sale (or the bill), 3 add the expense, 4 the sold tab, 5 clear the search, 6 the expense tab,
 * 7 share the day's summary, 8 the customer row, 9 sort the day's list.
 */
public final class SalesClickListener implements View.OnClickListener {
    public final SalesEntryFragment fragment;
    public final int action;

    public SalesClickListener(SalesEntryFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0: {
                // Opens adding a new stock item, prefilled with whatever is typed in the product
                // search.
                UpdateActivity.addNewItem(fragment.activity, fragment.database,
                        SalesEntryFragment.textOf(fragment.productSearch));
                return;
            }
            case 1: {
                fragment.addCustomerButton.setVisibility(View.GONE);
                fragment.customerLayout.setVisibility(View.VISIBLE);
                // Distinct customer names, in the order they first appear in sourceItems, feed the
                // suggestion list.
                LinkedHashSet<String> known = new LinkedHashSet<>();
                for (SaleRecord record : fragment.sourceItems) {
                    if (record.customerName != null) known.add(record.customerName);
                }
                fragment.customerField.setAdapter(new SimpleRecordAdapter(fragment.context, new ArrayList<>(known)));
                fragment.customerField.requestFocus();
                return;
            }
            case 2:
                addSale(fragment);
                return;
            case 3:
                addExpense(fragment);
                return;
            case 4:
                fragment.setTabMode(false);
                return;
            case 5:
                fragment.searchField.setText("");
                return;
            case 6:
                fragment.setTabMode(true);
                return;
            case 7: {
                // The shared text is built from the summary label and from the sold count, amount
                // and total views as they read at that moment.
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
                        "Sales " + fragment.summaryLabel.getText() + "\n" + fragment.soldCountText.getText() + ": "
                                + fragment.soldAmountText.getText() + "\n" + fragment.soldTotalText.getText());
                fragment.startActivity(Intent.createChooser(send, "Share"));
                return;
            }
            case 8:
                fragment.customerField.requestFocus();
                return;
            // Every code not listed above, 9 included, opens the sort dialog.
            default:
                new AlertDialog.Builder(fragment.context).setTitle("Sort").setSingleChoiceItems(
                        new String[]{"As added", "Amount: high to low", "Name"}, fragment.sortMode, (dialog, which) -> {
                            fragment.sortMode = which;
                            fragment.applyFilter();
                            dialog.dismiss();
                        }).show();
        }
    }

    static void addSale(SalesEntryFragment fragment) {
        fragment.clearAllFocus();
        fragment.hideKeyboard();
        String entry = SalesEntryFragment.textOf(fragment.productSearch);
        String quantity = SalesEntryFragment.textOf(fragment.quantityField);
        String price = SalesEntryFragment.textOf(fragment.priceField);
        // validateInputs returning true means a field is wrong, so nothing is saved.
        if (fragment.validateInputs(entry, quantity, price)) return;
        // Typed text that was not picked from the list leaves pendingLabel null, so the error and
        // the link for adding the product are shown.
        if (fragment.pendingLabel == null) {
            fragment.productLayout.setError("Pick a product from the list");
            fragment.productLayout.setErrorEnabled(true);
            fragment.addItemLink.setVisibility(View.VISIBLE);
            return;
        }
        // With no other selected items, this is a single sale.
        if (fragment.selectedItems.isEmpty()) {
            SaleRecord record = fragment.buildRecord(fragment.pendingLabel, quantity, price);
            Executors.newSingleThreadExecutor().execute(() -> {
                boolean saved = fragment.database.recordSale(record);
                fragment.activity.runOnUiThread(() -> fragment.onSaleSaved(saved));
            });
            return;
        }
        double count = AmountFormat.parse(quantity);
        // Otherwise the selected items plus the current product form a bill. The current product
        // is priced at unitFactor times its quantity, e.g. 40 × 3 gives "120.0".
        ArrayList<SaleRecord> bill = new ArrayList<>(fragment.selectedItems);
        bill.add(fragment.buildRecord(fragment.pendingLabel, quantity, String.valueOf(fragment.unitFactor * count)));
        double subtotal = 0;
        // The bill's soldAt subtotal is passed to copyForBundle together with the typed price.
        for (SaleRecord record : bill) subtotal += record.soldAt;
        ArrayList<SaleRecord> copies = fragment.copyForBundle(bill, AmountFormat.parse(price), subtotal);
        // saveBundle runs on its own worker thread.
        Executors.newSingleThreadExecutor().execute(() -> fragment.saveBundle(copies));
    }

    static void addExpense(SalesEntryFragment fragment) {
        String name = SalesEntryFragment.textOf(fragment.expenseNameField);
        String amount = SalesEntryFragment.textOf(fragment.expenseAmountField);
        // Clears an earlier name error before checking again.
        fragment.expenseNameLayout.setErrorEnabled(false);
        if (name.isEmpty()) {
            fragment.expenseNameLayout.setError("Enter the expense.");
            fragment.expenseNameLayout.setErrorEnabled(true);
            return;
        }
        // The amount must pass isMeaningful, be a number and be above zero, so "0" or "-5" is
        // rejected.
        if (!SalesEntryFragment.isMeaningful(amount) || !AmountFormat.isNumber(amount)
                || AmountFormat.parse(amount) <= 0) {
            fragment.expenseAmountLayout.setError("Enter a valid amount.");
            fragment.expenseAmountLayout.setErrorEnabled(true);
            return;
        }
        // productName is set before buildRecord, which gets no product label here.
        fragment.productName = name;
        SaleRecord record = fragment.buildRecord(null, "1", "0");
        // The expense amount is stored as finalRate, with quantity "1" and price "0" passed to
        // buildRecord.
        record.finalRate = AmountFormat.parse(amount);
        Executors.newSingleThreadExecutor().execute(() -> {
            // The id is assigned on the worker thread as the last expense id plus one: after 7,
            // the new one is "EXP-8".
            record.itemId = "EXP-" + (fragment.database.getLastExpenseId() + 1);
            boolean saved = fragment.database.insertDailySale(record);
            fragment.activity.runOnUiThread(() -> fragment.onSaleSaved(saved));
        });
    }
}
