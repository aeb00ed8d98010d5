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
        SalesEntryFragment f = fragment;
        switch (action) {
            case 0: {
                UpdateActivity.addNewItem(f.activity, f.database, SalesEntryFragment.textOf(f.productSearch));
                return;
            }
            case 1: {
                f.addCustomerButton.setVisibility(View.GONE);
                f.customerLayout.setVisibility(View.VISIBLE);
                LinkedHashSet<String> known = new LinkedHashSet<>();
                for (SaleRecord record : f.sourceItems) {
                    if (record.customerName != null) known.add(record.customerName);
                }
                f.customerField.setAdapter(new SimpleRecordAdapter(f.context, new ArrayList<>(known)));
                f.customerField.requestFocus();
                return;
            }
            case 2:
                addSale(f);
                return;
            case 3:
                addExpense(f);
                return;
            case 4:
                f.setTabMode(false);
                return;
            case 5:
                f.noteField.setText("");
                return;
            case 6:
                f.setTabMode(true);
                return;
            case 7: {
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
                        "Sales " + f.summaryLabel.getText() + "\n" + f.soldCountText.getText() + ": "
                                + f.soldAmountText.getText() + "\n" + f.soldTotalText.getText());
                f.startActivity(Intent.createChooser(send, "Share"));
                return;
            }
            case 8:
                f.customerField.requestFocus();
                return;
            default:
                new AlertDialog.Builder(f.context).setTitle("Sort").setSingleChoiceItems(
                        new String[]{"As added", "Amount: high to low", "Name"}, f.sortMode, (dialog, which) -> {
                            f.sortMode = which;
                            f.applyFilter();
                            dialog.dismiss();
                        }).show();
        }
    }

    static void addSale(SalesEntryFragment f) {
        f.clearAllFocus();
        f.hideKeyboard();
        String entry = SalesEntryFragment.textOf(f.productSearch);
        String quantity = SalesEntryFragment.textOf(f.quantityField);
        String price = SalesEntryFragment.textOf(f.priceField);
        if (f.validateInputs(entry, quantity, price)) return;
        if (f.pendingLabel == null) {
            f.productLayout.setError("Pick a product from the list");
            f.productLayout.setErrorEnabled(true);
            f.addItemLink.setVisibility(View.VISIBLE);
            return;
        }
        if (f.selectedItems.isEmpty()) {
            SaleRecord record = f.buildRecord(f.pendingLabel, quantity, price);
            Executors.newSingleThreadExecutor().execute(() -> {
                boolean saved = f.database.recordSale(record);
                f.activity.runOnUiThread(() -> f.onSaleSaved(saved));
            });
            return;
        }
        double count = AmountFormat.parse(quantity);
        ArrayList<SaleRecord> bill = new ArrayList<>(f.selectedItems);
        bill.add(f.buildRecord(f.pendingLabel, quantity, String.valueOf(f.unitFactor * count)));
        double subtotal = 0;
        for (SaleRecord record : bill) subtotal += record.soldAt;
        ArrayList<SaleRecord> copies = f.copyForBundle(bill, AmountFormat.parse(price), subtotal);
        Executors.newSingleThreadExecutor().execute(() -> f.saveBundle(copies));
    }

    static void addExpense(SalesEntryFragment f) {
        String name = SalesEntryFragment.textOf(f.expenseNameField);
        String amount = SalesEntryFragment.textOf(f.expenseAmountField);
        f.expenseNameLayout.setErrorEnabled(false);
        if (name.isEmpty()) {
            f.expenseNameLayout.setError("Enter the expense.");
            f.expenseNameLayout.setErrorEnabled(true);
            return;
        }
        if (!SalesEntryFragment.isMeaningful(amount) || !AmountFormat.isNumber(amount)
                || AmountFormat.parse(amount) <= 0) {
            f.expenseAmountLayout.setError("Enter a valid amount.");
            f.expenseAmountLayout.setErrorEnabled(true);
            return;
        }
        f.productName = name;
        SaleRecord record = f.buildRecord(null, "1", "0");
        record.finalRate = AmountFormat.parse(amount);
        Executors.newSingleThreadExecutor().execute(() -> {
            record.itemId = "EXP-" + (f.database.getLastExpiryId() + 1);
            boolean saved = f.database.insertDailySale(record);
            f.activity.runOnUiThread(() -> f.onSaleSaved(saved));
        });
    }
}
