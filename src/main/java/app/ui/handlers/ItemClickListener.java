/*
 * Handles the item editor's two buttons. Action 0 asks for confirmation and deletes the stock row
 * keyed by info; any other action validates the form and saves it. Saving checks the prices and
 * either the single quantity or each size row's quantity. It then builds a StockItem from the form
 * and hands it to save on a new single-thread executor, returning to the main screen on the UI
 * thread afterwards. save writes the image first, then either one stock row or the whole size
 * group: it inserts new rows, updates existing ones and deletes removed ones.
 */
package app.ui.handlers;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.galbetor.businessx.UpdateActivity;
import com.google.android.material.textfield.TextInputLayout;

import java.util.concurrent.Executors;

import app.database.StockDatabaseHelper;
import app.text.AmountFormat;
import app.validation.ValidationRule;
import model.StockItem;

/** The editor's item actions: 0 delete the item, 1 save it (with its sizes and image). */
public final class ItemClickListener implements View.OnClickListener {
    public final UpdateActivity activity;
    /**
     * Stock id of the edited item: it is deleted on action 0 and passed to buildItem on save.
     */
    public final String info;
    public final int action;

    public ItemClickListener(UpdateActivity activity, String info, int action) {
        this.activity = activity;
        this.info = info;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action == 0) {
            new AlertDialog.Builder(activity).setTitle("Delete this item?")
                    .setPositiveButton("Delete", (dialog, which) -> {
                        // The delete runs on the UI thread inside the dialog callback, before the
                        // editor is left.
                        activity.repository.deleteStockItem(info);
                        activity.navigateToMain();
                    })
                    .setNegativeButton("Cancel", null).show();
            return;
        }
        boolean sizes = activity.sizeSectionContainer.getVisibility() == View.VISIBLE;
        ValidationRule amount = new ValidationRule(activity, 23);
        // The non-short-circuit | makes every check run, so all wrong fields show their error at
        // once; the single quantity is checked only while the size section is hidden.
        boolean invalid = invalid(activity.purchasePriceInput, activity.purchasePriceLayout, amount)
                | invalid(activity.sellPriceInput, activity.sellPriceLayout, amount)
                | invalid(activity.taxInput, activity.taxLayout, new ValidationRule(activity, 22))
                | (!sizes && invalid(activity.quantityInput, activity.quantityLayout, amount));
        // A size row's quantity is checked only when sizes are shown, and a bad one puts the error
        // on that row's own input.
        for (SizeRow row : activity.sizeRows) {
            if (sizes && amount.check(UpdateActivity.readText(row.quantityInput)) != null) {
                row.quantityInput.setError("Enter valid detail.");
                invalid = true;
            }
        }
        if (invalid) return;
        // Before the item is built, the hidden single quantity field is reset to "0"; with sizes,
        // the real counts come from the rows in save.
        if (sizes) activity.quantityInput.setText("0");
        StockItem item = activity.buildItem(info);
        // The database work happens off the UI thread, and navigation is posted back only after
        // save returns.
        Executors.newSingleThreadExecutor().execute(() -> {
            save(activity, item, sizes);
            activity.runOnUiThread(activity::navigateToMain);
        });
    }

    static boolean invalid(EditText input, TextInputLayout layout, ValidationRule rule) {
        // A non-null message from the rule means invalid; a null one also clears any earlier error
        // on the layout.
        String error = rule.check(UpdateActivity.readText(input));
        layout.setErrorEnabled(error != null);
        layout.setError(error);
        return error != null;
    }

    /** Writes the item; for sizes the shared fields go to the whole group and each row to its stock row. */
    static void save(UpdateActivity activity, StockItem item, boolean sizes) {
        StockDatabaseHelper db = activity.repository;
        // The editor's itemId stays the image id unless a new picture is pending; in that case a
        // fresh id is drawn and the file is written under it.
        item.imgId = activity.itemId;
        if (activity.imageBytes != null) {
            item.imgId = activity.nextImageId();
            activity.saveImageFile(item.imgId);
        }
        if (!sizes) {
            db.updateStockItem(item);
            return;
        }
        String group = activity.groupId;
        // A group id is created only when the item had none and now has two or more size rows; a
        // single row without a group keeps groupId null.
        if (group == null && activity.sizeRows.size() > 1) group = db.nextGroupId();
        // Pushes the shared fields to every stock row of the group, including rows the editor does
        // not show.
        if (group != null) db.updateStockItemByGroup(group, item.itemName, item.purchasedRate, item.mrp, item.tax, item.imgId);
        // New rows are numbered from the current maximum stock id: with a maximum of 41, two new
        // rows get "42" and "43".
        int nextId = db.getMaxStockId();
        for (SizeRow row : activity.sizeRows) {
            StockItem size = row.name == null ? new StockItem() : db.getStockItem(row.name);
            // A row whose stock id no longer loads is skipped.
            if (size == null) continue;
            size.id = row.name == null ? String.valueOf(++nextId) : row.name;
            size.itemName = item.itemName;
            size.purchasedRate = item.purchasedRate;
            size.mrp = item.mrp;
            size.tax = item.tax;
            size.imgId = item.imgId;
            size.quantity = AmountFormat.parse(UpdateActivity.readText(row.quantityInput));
            String tag = UpdateActivity.readText(row.tagInput);
            // An empty tag is stored as null.
            size.size = tag.isEmpty() ? null : tag;
            size.groupId = group;
            if (row.name == null) db.insertStockItem(size);
            else db.updateStockItem(size);
        }
        // Sizes removed in the editor are deleted last, after all remaining rows are written.
        for (String removed : activity.removedSizes) db.deleteStockItem(removed);
    }
}
