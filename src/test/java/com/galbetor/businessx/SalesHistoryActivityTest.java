/*
 * Exercises the sales history screen under Robolectric against a database that setUp seeds with
 * one stock item, a customer sale, an expense and a two-line bill on a later day. Each test opens
 * the activity through open, which waits for the background load to fill the sale count before any
 * assertion. settle then waits for the adapter's item count after a filter, search, sort or
 * delete. The assertions check the adapter's mix of day summaries, bill groups and sale records,
 * and the header totals worked out from the seeded amounts.
 */
package com.galbetor.businessx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galbetor_businessx.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.database.StockDatabaseHelper;
import app.sales.SalesAdapterTest;
import model.SaleRecord;
import np.NPFog;
import ui.DaySummary;
import ui.SaleGroup;

@RunWith(RobolectricTestRunner.class)
public class SalesHistoryActivityTest {
    StockDatabaseHelper db;

    /**
     * Overwrites the fixed default date that TestSupport.sale gives a record and returns the same
     * record, so the call can wrap the factory inline.
     */
    static SaleRecord on(String date, SaleRecord record) {
        record.date = date;
        return record;
    }

    @Before
    public void setUp() {
        // Clears the cached helper singleton so getInstance below builds a new one and each test
        // starts from only the rows inserted here.
        TestSupport.freshDatabase();
        db = StockDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        // Item 1 starts at quantity 10; the sale of 2 and the bill of 1 + 1 bring it to 6, and the
        // delete test checks that it climbs back to 10.
        db.insertStockItem(TestSupport.item("1", 10, null, null));
        SaleRecord tea = on("2026-11-02", TestSupport.sale("1", 2, 100));
        tea.customerName = "Asha";
        db.recordSale(tea);
        // The "EXP-1" row with finalRate 30 goes through insertDailySale rather than recordSale;
        // the tests then read it as a 30 expense on 2026-11-02.
        SaleRecord rent = on("2026-11-02", TestSupport.sale("EXP-1", 1, 0));
        rent.finalRate = 30;
        db.insertDailySale(rent);
        // Both later sales are saved as one batch under bill id "BND-001", so that day shows one
        // group of two with revenue 40 + 35 = 75.
        db.insertSalesBatch(new ArrayList<>(Arrays.asList(on("2026-11-05", TestSupport.sale("1", 1, 40)),
                on("2026-11-05", TestSupport.sale("1", 1, 35)))), "BND-001");
    }

    /**
     * A null extra adds nothing to the intent. The wait on saleCountText is needed because the
     * list is loaded off the main thread, and the counts are empty until its result is posted
     * back.
     */
    static SalesHistoryActivity open(String extra, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SalesHistoryActivity.class);
        if (extra != null) intent.putExtra(extra, value);
        SalesHistoryActivity activity = Robolectric.buildActivity(SalesHistoryActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> activity.saleCountText.length() > 0);
        return activity;
    }

    static String text(SalesHistoryActivity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The adapter list is rebuilt asynchronously after each action, so it must be read only once
     * it reaches the expected length.
     */
    static void settle(SalesHistoryActivity activity, int items) {
        TestSupport.waitFor(() -> activity.salesAdapter.items.size() == items);
    }

    @Test
    public void allSalesNewestDayFirstWithBillsAndTotals() {
        SalesHistoryActivity activity = open(null, null);
        assertEquals("All sales", activity.titleText.getText().toString());
        // The five entries are the 11-05 day summary, its bill group, then the 11-02 day summary
        // followed by that day's sale and expense rows.
        assertEquals(5, activity.salesAdapter.items.size());
        DaySummary newest = (DaySummary) activity.salesAdapter.items.get(0);
        assertEquals("2026-11-05", newest.date);
        assertEquals(75.0, newest.revenue, 0);
        assertEquals(2, ((SaleGroup) activity.salesAdapter.items.get(1)).count);
        DaySummary older = (DaySummary) activity.salesAdapter.items.get(2);
        assertEquals("expense lowers the day's profit", 100 - 20 - 30, older.profit, 0.001);
        assertEquals("3 sales", activity.saleCountText.getText().toString());
        // Revenue is 100 + 40 + 35 = 175. Profit is (100 − 2×10 − 30) + (40 − 10) + (35 − 10) = 50
        // + 55 = 105. The expense row is left out of the "3 sales" count.
        assertEquals("\u20b9 175.00", text(activity, R.id.history_revenue));
        assertEquals("+ \u20b9 105.00 profit", text(activity, R.id.history_profit_line));
        assertEquals("\u2013 \u20b9 30.00 expenses", text(activity, R.id.history_expense_line));
    }

    @Test
    public void oneDayShowsItsCardAndClearingShowsAll() {
        // A filter_date extra narrows the list to that one day and shows the date as "dd MMM
        // yyyy".
        SalesHistoryActivity activity = open("filter_date", "2026-11-02");
        assertEquals("02 Nov 2026", activity.selectedDateText.getText().toString());
        assertEquals("no day separators with a date filter", 2, activity.salesAdapter.items.size());
        assertEquals("1 sale", activity.saleCountText.getText().toString());
        // Clearing the filter reloads all five entries and hides the clear control.
        activity.clearFilterText.performClick();
        TestSupport.waitFor(() -> activity.salesAdapter.items.size() == 5);
        assertEquals(View.GONE, activity.clearFilterText.getVisibility());
    }

    @Test
    public void aMonthIsARangeWithPickersAndDayButtons() {
        // A filter_month extra becomes a range from the 1st to the month's last day, here the 28th
        // because 2026 is not a leap year.
        SalesHistoryActivity activity = open("filter_month", "2026-02");
        assertEquals("2026-02-28", activity.endDate);
        assertEquals("01 Feb 2026 \u2013 28 Feb 2026", activity.titleText.getText().toString());
        assertEquals(View.VISIBLE, activity.monthCard.getVisibility());

        // The start picker's minimum date falls in 2020. updateDate takes a zero-based month, so
        // 10 selects November.
        activity.startDateLayout.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar min = Calendar.getInstance();
        min.setTimeInMillis(picker.getDatePicker().getMinDate());
        assertEquals(2020, min.get(Calendar.YEAR));
        picker.getDatePicker().updateDate(2026, 10, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> "2026-11-01".equals(activity.startDate));
        // The old end, 2026-02-28, would now fall before the new start, so the end is moved up to
        // equal it.
        assertEquals("end kept after start", "2026-11-01", activity.endDate);

        // For the current month the range ends today rather than on the month's last day.
        String current = new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(new Date());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()),
                open("filter_month", current).endDate);

        // After this click the start date is six days before today, a seven-day range that counts
        // today.
        activity.findViewById(2131449168).performClick();
        Calendar weekAgo = Calendar.getInstance();
        weekAgo.add(Calendar.DAY_OF_MONTH, -6);
        assertEquals(activity.SDF_ISO.format(weekAgo.getTime()), activity.startDate);
    }

    @Test
    public void searchAndSortNarrowAndReorder() {
        SalesHistoryActivity activity = open(null, null);
        // The search matches the customer name "Asha" in capitals. It leaves two entries, of which
        // one is counted as a sale.
        activity.searchInput.setText("ASHA");
        settle(activity, 2);
        assertEquals("1 sale", activity.saleCountText.getText().toString());
        activity.searchInput.setText("");
        // Clearing the search and picking the fourth sort option (index 3) leaves three entries,
        // with the 100 sale first.
        activity.findViewById(2131449196).performClick();
        shadowClick(3);
        settle(activity, 3);
        assertEquals(100.0, ((SaleRecord) activity.salesAdapter.items.get(0)).soldAt, 0);
    }

    /**
     * Clicks the item at that index in the most recently shown AlertDialog through its Robolectric
     * shadow.
     */
    static void shadowClick(int item) {
        org.robolectric.Shadows.shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(item);
    }

    /**
     * Forces a layout pass so view holders exist. findViewHolderForAdapterPosition returns null
     * for a position that is not laid out, and that null would fail here.
     */
    static View row(SalesHistoryActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.history_list);
        SalesAdapterTest.layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Long-clicks the row, confirms with the positive button, idles the main looper so the delete
     * runs, then waits for the reloaded list length.
     */
    static void deleteRow(SalesHistoryActivity activity, int position, int itemsAfter) {
        row(activity, position).performLongClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        settle(activity, itemsAfter);
    }

    @Test
    public void deletesSalesExpensesAndWholeBills() {
        SalesHistoryActivity activity = open(null, null);
        // Row 1 is the bill group. Deleting it removes both of its sales and returns their 2
        // units, taking stock from 6 to 8.
        deleteRow(activity, 1, 3);
        assertEquals("the bill's stock is back", 8.0, db.getStockQuantity("1"), 0);
        // Row 1 is now the 11-02 sale of 2, which brings stock back to 10. The third delete
        // removes the expense, and no rows remain.
        deleteRow(activity, 1, 2);
        assertEquals(10.0, db.getStockQuantity("1"), 0);
        deleteRow(activity, 1, 0);
        assertTrue(db.getDailySalesBetween("0000", "9999").isEmpty());
        assertEquals(View.VISIBLE, activity.emptyStateText.getVisibility());
        assertEquals(View.VISIBLE, activity.emptyStateIcon.getVisibility());
    }

    @Test
    public void theMenuOpensThisMonthAndADayRowOpensThatDay() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // A sale dated today gives the current month something to show.
        db.recordSale(on(today, TestSupport.sale("1", 1, 20)));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opening the history from the main menu starts the screen in month mode, ending today.
        BackupTest.menu(main, R.id.menu_history);
        SalesHistoryActivity month = Robolectric.buildActivity(SalesHistoryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, month.monthCard.getVisibility());
        assertEquals(today, month.endDate);
        month.findViewById(NPFog.d(2131449504)).performClick();
        // After the click the list settles at two entries; clicking row 0 starts a new history
        // screen whose filter_date is today.
        settle(month, 2);
        row(month, 0).performClick();
        assertEquals(today, shadowOf(month).getNextStartedActivity().getStringExtra("filter_date"));
    }
}
