/*
 * Checks, under Robolectric, how SalesAdapter binds its three row kinds inside a RecyclerView
 * placed in the main activity: a sold record, an expense and a bundle of records. It then drives
 * the row actions. Returning part of a sale must put stock back and cut the sale's amount, and
 * deleting an expense must remove its row without touching stock.
 */
package app.sales;

import static com.galbetor.businessx.TestSupport.item;
import static com.galbetor.businessx.TestSupport.sale;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbetor.businessx.MainActivity;
import com.galbetor.businessx.TestSupport;
import com.galbetor_businessx.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import app.database.StockDatabaseHelper;
import model.SaleRecord;

@RunWith(RobolectricTestRunner.class)
public class SalesAdapterTest {

    @Test
    public void bindsSoldExpenseAndBundleRowsAndDeletesAnExpense() {
        TestSupport.freshDatabase();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StockDatabaseHelper db = StockDatabaseHelper.getInstance(activity);
        db.insertStockItem(item("1", 9, null, null));
        SaleRecord sold = sale("1", 2, 30);
        sold.customerName = "Asha";
        SaleRecord expense = sale("EXP-1", 1, 0);
        expense.name = "Rent";
        expense.finalRate = 500;
        // The expense goes in through insertDailySale, so no stock changes, and its stored
        // uniqueId is copied back so the later delete finds the row.
        db.insertDailySale(expense);
        expense.uniqueId = db.getDailySalesByDate("2026-12-16").get(0).uniqueId;
        SaleRecord first = sale("1", 1, 15);
        SaleRecord second = sale("1", 1, 20);
        second.size = "XL";
        // Rows are a sale, an expense and a bundle, in that order; the bundle carries its id, a
        // total of 35 and a count of 2, that is 15 plus 20 over two records.
        ArrayList<SaleRow> rows = new ArrayList<>(Arrays.asList(
                new SaleRow(0, sold, null, 0, 0, null),
                new SaleRow(1, expense, null, 0, 0, null),
                new SaleRow(2, null, "BND-001", 35, 2, Arrays.asList(first, second))));
        SalesAdapter adapter = new SalesAdapter(activity, rows);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        ((FrameLayout) activity.findViewById(R.id.fragment_container)).addView(list);
        layout(list);

        View soldRow = list.findViewHolderForAdapterPosition(0).itemView;
        // Amounts bind as the rupee sign with two decimals, quantities with a multiplication sign,
        // and the expense amount with a leading dash.
        assertEquals("\u20b9 30.00", text(soldRow, R.id.sold_amount));
        assertEquals("\u00d7 2", text(soldRow, R.id.sold_quantity));
        assertEquals("Asha", text(soldRow, R.id.sold_note));
        assertEquals("10:30 AM", text(soldRow, R.id.sold_time));
        assertEquals("\u2013 \u20b9 500.00", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.expense_amount));

        BundleHeaderHolder bundle = (BundleHeaderHolder) list.findViewHolderForAdapterPosition(2);
        assertEquals("2 items", bundle.countText.getText().toString());
        assertEquals(View.GONE, bundle.expandedView.getVisibility());
        // The bundle starts collapsed; a header click expands it, and after relayout the holder is
        // fetched again, since it may have been rebound.
        bundle.headerView.performClick();
        layout(list);
        bundle = (BundleHeaderHolder) list.findViewHolderForAdapterPosition(2);
        assertEquals(View.VISIBLE, bundle.expandedView.getVisibility());
        assertEquals(2, bundle.itemsContainer.getChildCount());
        View xl = bundle.itemsContainer.getChildAt(1);
        assertEquals("XL", text(xl, 2131448999));
        assertEquals("1 \u00d7 \u20b9 20.00", text(xl, 2131448998));

        // Recording the sale takes 2 of the 9 in stock, leaving 7, and its stored uniqueId is
        // copied back so the return acts on that row.
        db.recordSale(sold);
        sold.uniqueId = db.getDailySalesByDate("2026-12-16").get(1).uniqueId;
        // The action dialog's neutral button leads to the give-back dialog; confirming it returns
        // one of the two units, 7 to 8, and the amount falls from 30 to 15 in proportion.
        soldRow.findViewById(R.id.sold_action).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog giveBack = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        giveBack.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("one of two returned", 8.0, db.getStockQuantity("1"), 0);
        assertEquals(15.0, db.getDailySalesByDate("2026-12-16").get(1).soldAt, 0);

        // Deleting the expense leaves only the sale's row and gives no stock back.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.expense_action).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, db.getDailySalesByDate("2026-12-16").size());
        assertEquals("an expense gives no stock back", 8.0, db.getStockQuantity("1"), 0);
    }

    /**
     * Measures and lays the view out at a fixed 1080 by 1920 pixels, so its children are created
     * and placed without a real screen.
     */
    public static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
