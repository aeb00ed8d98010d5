/*
 * Lets the user pick a sales report over a date range or an inventory report, then writes it as a
 * CSV file. onCreate wires the close, mode and export buttons and the range chips to listener
 * classes keyed by small codes, sets a one-day range ending today and queues a preview. Background
 * work goes to one single-thread executor, and results return to the UI through runOnUi. startDate
 * and endDate hold yyyy-MM-dd strings, while the label fields hold the text shown on screen.
 */
package com.galbetor.businessx;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;

import com.galbetor_businessx.android.R;
import com.google.android.material.chip.Chip;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.database.StockDatabaseHelper;
import app.ui.handlers.CheckedChangeListener;
import app.ui.handlers.DateSetListener;
import app.ui.handlers.ExportClickListener;
import app.ui.handlers.ExportRunnable;
import model.SaleRecord;
import model.StockItem;

/** Exports the sales of a date range or the current inventory as a CSV file, for subscribers. */
public class ExportReportActivity extends AppCompatActivity {
    public static final int REQUEST_CODE = 7001;

    public StockDatabaseHelper databaseHelper;
    public FirebaseCrashlytics crashlytics;
    /**
     * One worker thread, so queued tasks run one at a time in submission order. It is shut down in
     * onDestroy.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * storageFormat produces the keys kept in startDate and endDate, and displayFormat produces
     * the labels shown on screen.
     */
    public final DateFormat storageFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public final DateFormat displayFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
    public final DateFormat fileDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
    /** 0 sales for the range, 1 the inventory. */
    public int reportType;
    public String startDate, endDate, startDateLabel, endDateLabel;
    public Button exportButton, salesModeButton, inventoryModeButton;
    public LinearLayout dateRangeLayout, customRangeLayout, previewLayout;
    public TextView startDateText, endDateText, previewText;
    public ProgressBar busyBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export_report);
        databaseHelper = StockDatabaseHelper.getInstance(this);
        crashlytics = FirebaseCrashlytics.getInstance();
        exportButton = findViewById(R.id.export_button);
        salesModeButton = findViewById(R.id.export_mode_sales);
        inventoryModeButton = findViewById(R.id.export_mode_inventory);
        dateRangeLayout = findViewById(R.id.export_range);
        customRangeLayout = findViewById(R.id.export_custom_range);
        previewLayout = findViewById(R.id.export_preview);
        previewText = findViewById(R.id.export_preview_text);
        startDateText = findViewById(R.id.export_start);
        endDateText = findViewById(R.id.export_end);
        busyBar = findViewById(R.id.export_busy);

        findViewById(R.id.export_close).setOnClickListener(new ExportClickListener(this, 1));
        salesModeButton.setOnClickListener(new ExportClickListener(this, 2));
        inventoryModeButton.setOnClickListener(new ExportClickListener(this, 3));
        exportButton.setOnClickListener(new ExportClickListener(this, 4));
        // Each chip's listener gets its index in this array, 0 to 4. Reordering the array changes
        // which range each chip stands for.
        int[] chips = {R.id.export_chip_1, R.id.export_chip_3, R.id.export_chip_6, R.id.export_chip_year, R.id.export_chip_custom};
        for (int i = 0; i < chips.length; i++) {
            ((Chip) findViewById(chips[i])).setOnCheckedChangeListener(new CheckedChangeListener(this, i));
        }
        // Each lambda captures its own Calendar, which also seeds its picker's initial date; both
        // start at now.
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        startDateText.setOnClickListener(v -> pickDate(startCalendar, true));
        endDateText.setOnClickListener(v -> pickDate(endCalendar, false));

        // Must run after the date text views are bound, since setRangeDays writes to them.
        setRangeDays(1);
        updateModeViews();
        ((Chip) findViewById(R.id.export_chip_1)).setChecked(true);
        refreshPreview();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        executor.shutdown();
    }

    public void pickDate(Calendar calendar, boolean isStart) {
        DatePickerDialog dialog = new DatePickerDialog(this, new DateSetListener(this, calendar, isStart),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Dates after now cannot be picked.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    /** The range ends today and spans the given number of days, today included. */
    public void setRangeDays(int days) {
        Calendar calendar = Calendar.getInstance();
        endDate = storageFormat.format(calendar.getTime());
        endDateLabel = displayFormat.format(calendar.getTime());
        // Moving back days minus one makes the range inclusive. With 1, start equals end (today);
        // with 7, start is six days before today.
        calendar.add(Calendar.DAY_OF_MONTH, 1 - days);
        startDate = storageFormat.format(calendar.getTime());
        startDateLabel = displayFormat.format(calendar.getTime());
        startDateText.setText(startDateLabel);
        endDateText.setText(endDateLabel);
    }

    public void updateModeViews() {
        salesModeButton.setSelected(reportType == 0);
        inventoryModeButton.setSelected(reportType == 1);
    }

    public void refreshPreview() {
        // The busy bar is shown first, then ExportRunnable code 7 is queued on the worker.
        setBusy(true);
        executor.execute(new ExportRunnable(this, 7));
    }

    public void setBusy(boolean busy) {
        busyBar.setVisibility(busy ? View.VISIBLE : View.GONE);
    }

    public void runOnUi(Runnable runnable) {
        runOnUiThread(runnable);
    }

    /** Writes the file to this app's Downloads folder, which the Files app opens. */
    public void saveCsv(String csv, String fileName) throws Exception {
        // App-specific external storage, which needs no storage permission.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        // try-with-resources closes the stream even if the write throws. That exception reaches
        // the caller, and the UI step below is then skipped.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(csv.getBytes(StandardCharsets.UTF_8));
        }
        // The write above runs on the caller's thread; only ExportRunnable code 5 and the toast
        // are posted to the UI thread.
        runOnUi(() -> {
            new ExportRunnable(this, 5).run();
            util.MessageHelper.showToast(this, "Saved to " + file.getAbsolutePath(), Toast.LENGTH_LONG);
        });
    }

    public static String buildSalesCsv(ArrayList<SaleRecord> sales) {
        StringBuilder csv = new StringBuilder("Date,Time,Bill,Item ID,Name,Size,Customer,Quantity,Amount,Cost per unit,Type\n");
        for (SaleRecord r : sales) {
            // An item id starting with "EXP-" marks an expense row: Amount takes finalRate, Cost
            // per unit is 0 and Type is Expense. A sale row gets soldAt as Amount and finalRate as
            // Cost per unit.
            boolean expense = r.itemId != null && r.itemId.startsWith("EXP-");
            row(csv, r.date, r.saleTime, r.bundleId, r.itemId, r.name, r.size, r.customerName, r.quantity,
                    expense ? r.finalRate : r.soldAt, expense ? 0 : r.finalRate, expense ? "Expense" : "Sale");
        }
        return csv.toString();
    }

    public static String buildInventoryCsv(ArrayList<StockItem> items) {
        StringBuilder csv = new StringBuilder("ID,Name,Size,Group,Quantity,Purchase rate,Selling price,Tax %\n");
        for (StockItem i : items) {
            row(csv, i.id, i.itemName, i.size, i.groupId, i.quantity, i.purchasedRate, i.mrp, i.tax);
        }
        return csv.toString();
    }

    /** One CSV line; a field holding a comma, quote or line break is quoted, its quotes doubled. */
    static void row(StringBuilder csv, Object... fields) {
        for (int i = 0; i < fields.length; i++) {
            // Null becomes an empty field. Other values go through String.valueOf, so a double
            // prints as 12.5, or 1.0E7 for large values.
            String field = fields[i] == null ? "" : String.valueOf(fields[i]);
            if (field.contains(",") || field.contains("\"") || field.contains("\n")) {
                // Example: Bolt 5", steel becomes "Bolt 5"", steel", wrapped in quotes with the
                // inner quote doubled.
                field = "\"" + field.replace("\"", "\"\"") + "\"";
            }
            // A comma goes before every field but the first, so a line has no trailing comma.
            csv.append(i == 0 ? "" : ",").append(field);
        }
        csv.append('\n');
    }
}
