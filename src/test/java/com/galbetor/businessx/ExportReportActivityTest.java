/*
 * Robolectric tests of the report export screen. Setup seeds one stock item and one sale dated
 * today, with no signed-in user. The open helper builds ExportReportActivity and waits for its
 * busy bar to hide, which marks the end of its first load. The subscribe helper signs a user in
 * and feeds a test purchase to a throwaway MainActivity until it saves isSubs. Tests cover the
 * range chips and date pickers feeding the preview, inventory mode, CSV export for subscribers and
 * the redirect for others, closing, and the static CSV builders.
 */
package com.galbetor.businessx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;

import com.galbetor_businessx.android.R;
import com.google.android.material.chip.Chip;
import com.google.firebase.auth.FirebaseAuth;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import app.billing.PurchaseRecord;
import app.database.StockDatabaseHelper;
import billing.BillingClient;
import model.SaleRecord;
import model.StockItem;

@RunWith(RobolectricTestRunner.class)
public class ExportReportActivityTest {
    StockDatabaseHelper db;
    String today;

    @Before
    public void setUp() {
        TestSupport.freshDatabase();
        FirebaseAuth.getInstance().signOut();
        db = StockDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        db.insertStockItem(TestSupport.item("1", 10, null, null));
        // The sale is dated with the same yyyy-MM-dd pattern as the stored dates, so it falls
        // inside the default range and the preview starts at 1 record.
        today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(new java.util.Date());
        SaleRecord sale = TestSupport.sale("1", 2, 30);
        sale.date = today;
        db.recordSale(sale);
    }

    static ExportReportActivity open() {
        ExportReportActivity activity = Robolectric.buildActivity(ExportReportActivity.class).setup().get();
        TestSupport.waitFor(() -> activity.busyBar.getVisibility() == View.GONE);
        return activity;
    }

    static void subscribe() throws Exception {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("shop@example.com", "secret1");
        BillingClient.testPurchases.add(new PurchaseRecord(new JSONObject().put("purchaseToken", "paid-2")));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity checks the purchases on start and saves isSubs; the list is cleared
        // afterwards so the purchase does not carry into later tests.
        TestSupport.waitFor(() -> main.preferences.getBoolean("isSubs", false));
        BillingClient.testPurchases.clear();
    }

    @Test
    public void rangeChipsAndCustomDatesDriveTheSalesPreview() {
        ExportReportActivity activity = open();
        assertEquals("1 records\n" + activity.startDateLabel + "  \u2192  " + activity.endDateLabel, activity.previewText.getText().toString());
        ((Chip) activity.findViewById(R.id.export_chip_3)).setChecked(true);
        // export_chip_3 sets the start two days back, so the range holds today and the two days
        // before: on the 10th it starts on the 8th.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -2);
        assertEquals(activity.storageFormat.format(start.getTime()), activity.startDate);
        assertEquals(View.GONE, activity.customRangeLayout.getVisibility());
        ((Chip) activity.findViewById(R.id.export_chip_year)).setChecked(true);
        assertTrue(activity.startDate.endsWith("-01-01"));
        ((Chip) activity.findViewById(R.id.export_chip_custom)).setChecked(true);
        assertEquals(View.VISIBLE, activity.customRangeLayout.getVisibility());

        // DatePicker months are zero-based, so month 0 below is January.
        activity.endDateText.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getDatePicker().updateDate(2025, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> "2025-01-01".equals(activity.endDate));
        // Setting an end before the current start pulls the start back to the same day, and the
        // preview then finds no sales, since the only one is dated today.
        assertEquals("the start never follows the end", "2025-01-01", activity.startDate);
        TestSupport.waitFor(() -> activity.previewText.getText().toString().startsWith("0 records"));
    }

    @Test
    public void inventoryModeHidesTheRange() {
        ExportReportActivity activity = open();
        // Inventory mode hides the date range and previews the item count instead.
        activity.inventoryModeButton.performClick();
        assertEquals(View.GONE, activity.dateRangeLayout.getVisibility());
        TestSupport.waitFor(() -> activity.previewText.getText().toString().equals("1 items\nCurrent inventory snapshot"));
        assertTrue(activity.inventoryModeButton.isSelected());
    }

    @Test
    public void subscribersExportTheSalesFile() throws Exception {
        subscribe();
        ExportReportActivity activity = open();
        activity.exportButton.performClick();
        // While exporting, the button shows Exporting... and is disabled, so waiting for it to be
        // enabled again marks the end of the export.
        assertEquals("Exporting...", activity.exportButton.getText().toString());
        TestSupport.waitFor(() -> activity.exportButton.isEnabled());
        File[] files = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().startsWith("BusinessX_sales_"));
        String csv = new String(Files.readAllBytes(files[0].toPath()));
        assertTrue(csv.startsWith("Date,Time,Bill"));
        // One header line plus the single sale recorded in setUp.
        assertEquals(2, csv.split("\n").length);
        assertEquals("Export as CSV", activity.exportButton.getText().toString());

        ((Chip) activity.findViewById(R.id.export_chip_custom)).setChecked(true);
        // After the custom chip is checked, the dates are set straight on the fields to a range
        // with no sales.
        activity.startDate = "2020-01-01";
        activity.endDate = "2020-01-02";
        activity.exportButton.performClick();
        TestSupport.waitFor(() -> "No sales data found for selected range".equals(ShadowToast.getTextOfLatestToast()));

        // With the only item deleted, an inventory export has nothing to write and shows a toast
        // instead.
        db.deleteStockItem("1");
        activity.inventoryModeButton.performClick();
        activity.exportButton.performClick();
        TestSupport.waitFor(() -> "No inventory items found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void nonSubscribersAreSentToTheSubscription() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        BackupTest.menu(main.get(), R.id.menu_export);
        // The export screen is built from the intent MainActivity started, as in the app.
        ExportReportActivity activity = Robolectric.buildActivity(ExportReportActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        TestSupport.waitFor(() -> activity.busyBar.getVisibility() == View.GONE);
        activity.exportButton.performClick();
        // A non-subscriber's export tap finishes the screen and starts MainActivity; delivering
        // that intent to the running activity through newIntent shows the subscription plans
        // there.
        assertTrue(activity.isFinishing());
        main.newIntent(shadowOf(activity).getNextStartedActivity());
        assertEquals("the running main screen shows the plans", View.VISIBLE, main.get().subscriptionLayout.getVisibility());
    }

    @Test
    public void closeFinishes() {
        ExportReportActivity activity = open();
        activity.findViewById(R.id.export_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void csvQuotesFieldsAndMarksExpenses() {
        SaleRecord sale = TestSupport.sale("1", 1, 12.5);
        sale.name = "Tea, \"Assam\"";
        SaleRecord expense = TestSupport.sale("EXP-2", 1, 0);
        expense.finalRate = 40;
        String csv = ExportReportActivity.buildSalesCsv(new ArrayList<>(Arrays.asList(sale, expense)));
        String[] lines = csv.split("\n");
        // A field holding commas or quotes is wrapped in quotes with each inner quote doubled, so
        // Tea, "Assam" becomes "Tea, ""Assam""".
        assertTrue(lines[1].contains(",\"Tea, \"\"Assam\"\"\","));
        // The record with id EXP-2 ends with the word Expense in its last column.
        assertTrue(lines[2].endsWith(",1.0,40.0,0.0,Expense"));
        StockItem item = TestSupport.item("9", 3, "GRP-001", "M");
        // Inventory rows follow id, name, size, group and quantity, then three amounts taken from
        // the test item.
        assertEquals("9,Item 9,M,GRP-001,3.0,10.0,15.0,5.0", ExportReportActivity.buildInventoryCsv(new ArrayList<>(Arrays.asList(item))).split("\n")[1]);
        // An empty list still yields the header line.
        assertEquals(1, ExportReportActivity.buildSalesCsv(new ArrayList<>()).split("\n").length);
    }
}
