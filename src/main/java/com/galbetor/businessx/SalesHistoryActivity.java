/*
 * Shows a list of past sales for a single day, a month range or all sales, depending on which
 * intent extra onCreate finds. onCreate binds the views, reads the currency symbol from
 * preferences, attaches a SalesAdapter to the RecyclerView and calls loadSales, which queues a
 * SalesLoader on a single-thread executor. rebuildList turns the shared records list into display
 * rows using the current searchQuery, sortMode and filterDate. It then hands the totals and rows
 * to a SalesSummaryUpdater on the UI thread. The date fields hold yyyy-MM-dd strings that
 * formatDate and the date picker both read, and onDestroy shuts the executor down.
 */
package com.galbetor.businessx;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import watchers.SearchWatcher;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import np.NPFog;

import ui.ClickHandler;
import ui.DateSetListener;
import ui.DaySummary;
import ui.IndexedClickListener;
import ui.InsetsListener;
import ui.SaleGroup;
import app.ui.handlers.SalesAdapter;
import ui.SalesLoader;
import app.ui.handlers.SalesSummaryUpdater;

import app.database.StockDatabaseHelper;

import model.SaleRecord;

public class SalesHistoryActivity extends AppCompatActivity {

    public StockDatabaseHelper appStore;
    public FirebaseCrashlytics crashlytics;
    public SalesAdapter salesAdapter;
    public String currencySymbol;
    public NumberFormat currencyFormat;

    // UI Elements
    public TextView titleText;
    public LinearLayout summaryLayout;
    public LinearLayout listLayout;
    public TextView selectedDateText;
    public TextView saleCountText;
    public TextView expensesText;

    public TextView profitText;
    public TextView clearFilterText;
    public CardView monthCard;
    public TextView startDateText;
    public TextView endDateText;
    public LinearLayout startDateLayout;

    public LinearLayout endDateLayout;

    // User-selectable date range
    public String startDate = null;
    public String endDate   = null;
    /**
     * Set only from the "filter_date" extra; while non-null, rebuildList adds no day separator
     * rows.
     */
    public String filterDate = null;
    public LinearLayout searchLayout;


    // Sort / filter state
    public static final int DEFAULT_SORT = 0;
    /**
     * Values handled by rebuildList: 0 keeps loaded order, 1 newest first, 2 oldest first, 3
     * highest soldAt first, 4 lowest first, 5 by name ignoring case; any other value leaves the
     * order as loaded.
     */
    public int sortMode = DEFAULT_SORT;
    public String searchQuery = "";

    // Full dataset
    public ArrayList<SaleRecord> records = new ArrayList<>();
    /**
     * One worker thread, so load tasks run one at a time in the order they were queued.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public TextView revenueText;

    /**
     * Instance-level formats reused by formatDate, showDatePicker and onCreate; all follow the
     * device's default locale.
     */
    public final SimpleDateFormat SDF_ISO     = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public final SimpleDateFormat SDF_DISPLAY = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
    public final SimpleDateFormat SDF_SHORT   = new SimpleDateFormat("dd MMM", Locale.getDefault());

    public final SimpleDateFormat SDF_MONTH   = new SimpleDateFormat("yyyy-MM", Locale.getDefault());

    public EditText searchInput;

    public TextView emptyStateText;
    public ImageView emptyStateIcon;


    // Format time from "HH:mm" (24-hour) to "h:mm AM/PM" (12-hour)
    public static String formatTime(String time24) {
        // Null or empty input yields null rather than an empty string.
        if (time24 == null || time24.isEmpty()) return null;
        try {
            java.text.SimpleDateFormat sdf24 = new java.text.SimpleDateFormat("HH:mm", java.util.Locale.getDefault());
            java.text.SimpleDateFormat sdf12 = new java.text.SimpleDateFormat("h:mm a", java.util.Locale.getDefault());
            // Parses the 24-hour text and reformats it, e.g. "14:05" becomes "2:05 PM" where the
            // locale's marker is PM.
            return sdf12.format(sdf24.parse(time24));
        } catch (Exception e) {
            return time24; // Return original if parsing fails
        }
    }

    public final void rebuildList() {
        // ── 1. Search filter (in-memory on full dataset) ──────────────
        ArrayList<SaleRecord> displayed = new ArrayList<>();
        for (SaleRecord r : records) {
            // An empty query keeps every record; otherwise a record is kept when the lowercased
            // query is a substring of any of four lowercased fields, nulls counting as "".
            if (searchQuery.isEmpty()) {
                displayed.add(r);
            } else {
                String q       = searchQuery.toLowerCase();
                String cust    = r.customerName != null ? r.customerName.toLowerCase() : "";
                String bill    = r.itemId != null ? r.itemId.toLowerCase() : "";
                String name    = r.name != null ? r.name.toLowerCase() : "";
                String size    = r.size != null ? r.size.toLowerCase() : "";
                // Example: query "Ab" becomes "ab" and matches a customerName "Cab Co" through
                // "cab co".
                if (cust.contains(q) || bill.contains(q)
                        || name.contains(q) || size.contains(q))
                    displayed.add(r);
            }
        }

        // ── 2. Sort ───────────────────────────────────────────────────
        switch (sortMode) {
            // Both sides are date followed by saleTime, so yyyy-MM-dd plus HH:mm compares as text
            // in time order; b before a gives newest first.
            case 1: Collections.sort(displayed, (a, b) -> (b.date + b.saleTime).compareTo(a.date + a.saleTime)); break;
            case 2: Collections.sort(displayed, (a, b) -> (a.date + a.saleTime).compareTo(b.date + b.saleTime)); break;
            // Compares b to a so the larger soldAt comes first; case 4 swaps them for ascending.
            case 3: Collections.sort(displayed, (a, b) -> Double.compare(b.soldAt, a.soldAt)); break;
            case 4: Collections.sort(displayed, (a, b) -> Double.compare(a.soldAt, b.soldAt)); break;
            case 5: Collections.sort(displayed, (a, b) -> String.valueOf(a.name).compareToIgnoreCase(String.valueOf(b.name))); break;
            default: break; // 0 = default order
        }

        // ── 3. Group: collapse items sharing the same non-null bill_id ──
        // Preserve sort order by inserting group cards at the position of their first item
        java.util.LinkedHashMap<String, java.util.List<SaleRecord>> groupMap = new java.util.LinkedHashMap<>();
        java.util.ArrayList<Object> groupedDisplay = new java.util.ArrayList<>();
        for (SaleRecord r : displayed) {
            if (r.bundleId != null) {
                if (!groupMap.containsKey(r.bundleId)) {
                    groupMap.put(r.bundleId, new java.util.ArrayList<>());
                    groupedDisplay.add(r.bundleId); // placeholder = bill_id string
                }
                groupMap.get(r.bundleId).add(r);
            } else {
                groupedDisplay.add(r);
            }
        }
        // Replace bill_id placeholders with SaleGroup objects
        java.util.ArrayList<Object> resolved = new java.util.ArrayList<>();
        for (Object entry : groupedDisplay) {
            // A String here can only be a bundleId placeholder, since every other entry is a
            // SaleRecord.
            if (entry instanceof String) {
                String billId = (String) entry;
                java.util.List<SaleRecord> group = groupMap.get(billId);
                double groupTotal = 0;
                for (SaleRecord r : group) groupTotal += r.soldAt;
                // The group's total is the sum of member soldAt values, and its date comes from
                // the first member in sorted order.
                resolved.add(new SaleGroup(billId, groupTotal, group.size(), group.get(0).date, group));
            } else {
                resolved.add(entry);
            }
        }

        // ── 4. Day separators (only in default mode, no date filter) ──
        List<Object> finalItems = resolved;
        // Day headers are added only when the list is unfiltered by day and in loaded order.
        if (filterDate == null && sortMode == DEFAULT_SORT) {
            List<Object> withSeparators = new ArrayList<>();
            String currentDay = null;
            double dayRev = 0, dayProfit = 0;
            List<Object> dayGroup = new ArrayList<>();

            for (Object obj : resolved) {
                String day;
                if (obj instanceof SaleRecord) day = ((SaleRecord) obj).date;
                else if (obj instanceof SaleGroup) day = ((SaleGroup) obj).date;
                else day = "";
                // Rows without a date share the "" day.
                if (day == null) day = "";
                if (!day.equals(currentDay)) {
                    // A day's DaySummary needs the whole day's totals, so rows are buffered in
                    // dayGroup and flushed, summary first, when the day changes.
                    if (currentDay != null) {
                        withSeparators.add(new DaySummary(currentDay, dayRev, dayProfit));
                        withSeparators.addAll(dayGroup);
                    }
                    dayGroup  = new ArrayList<>();
                    currentDay = day;
                    dayRev    = 0;
                    dayProfit = 0;
                }
                if (obj instanceof SaleRecord) {
                    SaleRecord r = (SaleRecord) obj;
                    // Records whose itemId starts with "EXP-" are expenses: finalRate is
                    // subtracted from profit and revenue is left alone.
                    if (r.itemId != null && r.itemId.startsWith("EXP-")) {
                        dayProfit -= r.finalRate; // expense
                    } else {
                        dayRev    += r.soldAt;
                        // Example: soldAt 100, finalRate 30, quantity 2 adds 100 to revenue and 40
                        // to profit.
                        dayProfit += r.soldAt - r.finalRate * r.quantity;
                    }
                } else if (obj instanceof SaleGroup) {
                    SaleGroup g = (SaleGroup) obj;
                    // Group members are all counted as sales here, with no "EXP-" check.
                    dayRev += g.total;
                    for (SaleRecord r : g.items)
                        dayProfit += r.soldAt - r.finalRate * r.quantity;
                }
                dayGroup.add(obj);
            }
            // Flushes the last day; with no rows currentDay stays null and the list remains empty.
            if (currentDay != null) {
                withSeparators.add(new DaySummary(currentDay, dayRev, dayProfit));
                withSeparators.addAll(dayGroup);
            }
            finalItems = withSeparators;
        }

        // Header totals come from the searched records before grouping, so a bundle counts each
        // member, and count excludes expenses.
        int count = 0; double rev = 0, profit = 0, myTotalExp = 0;
        for (SaleRecord r : displayed) {
            if (r.itemId != null && r.itemId.startsWith("EXP-")) {
                myTotalExp += r.finalRate;
            } else {
                count++;
                rev += r.soldAt;
                profit += r.soldAt - r.finalRate * r.quantity;
            }
        }
        final int    fc = count;
        final double fr = rev;
        // Net profit: sales profit 40 with expenses 15 gives fp 25, while fe still reports 15.
        final double fp = profit - myTotalExp;
        final double fe = myTotalExp;
        // The UI runnable gets its own copy of the rows, and runOnUiThread lets this method be
        // called off the main thread.
        final ArrayList<Object> fi = new ArrayList<>(finalItems);
        runOnUiThread(new SalesSummaryUpdater(this, fc, fr, fp, fe, fi));
    }

    public final String formatDate(String isoDate) {
        if (isoDate == null) return "—";
        try {
            Date date = SDF_ISO.parse(isoDate);
            return date != null ? SDF_DISPLAY.format(date) : isoDate;
        } catch (ParseException e) {
            return isoDate;
        }
    }

    // Runs the sales loader on the background executor
    public final void loadSales() {

        // Loading runs on the executor, not the main thread.
        Runnable loaderTask = new SalesLoader(this, 0);
        executor.execute(loaderTask);
    }

    public final void showAllSales() {
        summaryLayout.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);
        clearFilterText.setVisibility(View.GONE);
        monthCard.setVisibility(View.GONE);
        titleText.setText("All sales");
    }

    public final void showDatePicker(boolean isStart) {
        Calendar cal = Calendar.getInstance();
        // The picker opens on the current start or end value, or on today when that is null or
        // unparseable.
        String current = isStart ? startDate : endDate;
        if (current != null) {
            try {
                Date d = SDF_ISO.parse(current);
                if (d != null) cal.setTime(d);
            } catch (ParseException ignored) {}
        }
        DatePickerDialog d = new DatePickerDialog(this,
            new DateSetListener(this, isStart),
            cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        Calendar minDate = Calendar.getInstance();
        minDate.set(2020, Calendar.JANUARY, 1);
        d.getDatePicker().setMinDate(minDate.getTimeInMillis());
        // Dates after the present moment cannot be picked.
        d.getDatePicker().setMaxDate(System.currentTimeMillis());
        d.show();
    }

    public final void updateDateLabels() {
        startDateText.setText(formatDate(startDate));
        endDateText.setText(formatDate(endDate));
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Draws behind the system bars with light status bar icons switched off, so content
        // padding depends on the insets listener set below.
        WindowCompat.setDecorFitsSystemWindows(getWindow(),false);
        Window window = getWindow();
        getWindow().getDecorView();
        new WindowInsetsControllerCompat(window, window.getDecorView())
                .setAppearanceLightStatusBars(false);
        setContentView(NPFog.d(2131645526));

        View root = findViewById(NPFog.d(2131449251));
        View content = findViewById(NPFog.d(2131449252));
        ViewCompat.setOnApplyWindowInsetsListener(root, new InsetsListener(content, 1));

        appStore = StockDatabaseHelper.getInstance(this);
        crashlytics = FirebaseCrashlytics.getInstance();
        // The currency symbol comes from the "demo" preferences file, with a fallback when none is
        // stored.
        SharedPreferences prefs = getSharedPreferences("demo", MODE_PRIVATE);
        currencySymbol = prefs.getString("currencySymbol", "₹");
        currencyFormat = NumberFormat.getInstance();
        // Fixed to two decimals, so 1234.5 renders as 1,234.50 where the locale groups with
        // commas.
        currencyFormat.setMaximumFractionDigits(2);
        currencyFormat.setMinimumFractionDigits(2);

        titleText = findViewById(NPFog.d(2131449275));
        summaryLayout = findViewById(NPFog.d(2131449312));
        selectedDateText = findViewById(NPFog.d(2131449315));
        listLayout = findViewById(NPFog.d(2131449518));
        clearFilterText = findViewById(NPFog.d(2131449645));
        monthCard = findViewById(NPFog.d(2131449505));
        startDateText    = findViewById(NPFog.d(2131449226));
        endDateText      = findViewById(NPFog.d(2131449763));
        startDateLayout  = findViewById(NPFog.d(2131449227));
        endDateLayout    = findViewById(NPFog.d(2131449760));
        searchInput = findViewById(NPFog.d(2131449255));
        searchLayout     = findViewById(NPFog.d(2131449254));
        emptyStateText  = findViewById(NPFog.d(2131449272));
        emptyStateIcon  = findViewById(NPFog.d(2131449273));
        revenueText    = findViewById(NPFog.d(2131449842));
        profitText    = findViewById(NPFog.d(2131449843));
        expensesText    = findViewById(NPFog.d(2131449841));
        saleCountText    = findViewById(NPFog.d(2131449840));

        RecyclerView recyclerView = findViewById(NPFog.d(2131449252));
        salesAdapter = new SalesAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(salesAdapter);

        Intent intent = getIntent();
        String dateStr = intent.getStringExtra("filter_date");
        String monthFilter = intent.getStringExtra("filter_month");

        // A non-empty filter_date wins over filter_month; the summary and list both show, and the
        // month card is hidden.
        if (dateStr != null && !dateStr.isEmpty()) {
            filterDate = dateStr;
            summaryLayout.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.VISIBLE);
            clearFilterText.setVisibility(View.VISIBLE);
            monthCard.setVisibility(View.GONE);
            try {
                Date date = SDF_ISO.parse(dateStr);
                // Shows the day in display form, falling back to the raw text if it does not
                // parse.
                selectedDateText.setText(date != null ? SDF_DISPLAY.format(date) : dateStr);
            } catch (ParseException e) {
                selectedDateText.setText(dateStr);
            }
            loadSales();
        } else if (monthFilter != null && !monthFilter.isEmpty()) {
            // A month filter becomes a start/end range, e.g. "yyyy-MM" gives start "yyyy-MM-01",
            // and filterDate stays null.
            filterDate = null;
            // Decide if this is the current month or a past month
            startDate = monthFilter + "-01";
            endDate   = SDF_ISO.format(new Date()); // today

            Date now = new Date();
            String currentMonth = SDF_MONTH.format(now);
            // For the current month the range ends today; for any other month the end moves to
            // that month's last day.
            if (!monthFilter.equals(currentMonth)) {
                // Past month — compute last day of that month
                try {
                    Calendar c = Calendar.getInstance();
                    Date md = new SimpleDateFormat("yyyy-MM", Locale.getDefault()).parse(monthFilter);
                    if (md != null) {
                        c.setTime(md);
                        // getActualMaximum accounts for month length, so February gives 28 or 29.
                        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
                        endDate = SDF_ISO.format(c.getTime());
                    }
                } catch (ParseException ignored) {}
            }
            // In month mode only the month card is visible.
            summaryLayout.setVisibility(View.GONE);
            listLayout.setVisibility(View.GONE);
            clearFilterText.setVisibility(View.GONE);
            monthCard.setVisibility(View.VISIBLE);
            updateDateLabels();
            loadSales();
        } else {
            // No usable extra means the all-sales view, with its title set by showAllSales.
            showAllSales();
            loadSales();
        }

        // Each ClickHandler receives this activity plus a distinct index that sets which action it
        // runs; the two IndexedClickListener instances differ only in their first argument, 7 or
        // 14.
        findViewById(NPFog.d(2131449250)).setOnClickListener(new ClickHandler(this, 0));
        findViewById(NPFog.d(2131449253)).setOnClickListener(new ClickHandler(this, 1));
        findViewById(NPFog.d(2131449314)).setOnClickListener(new ClickHandler(this, 2));
        listLayout.setOnClickListener(new ClickHandler(this, 3));
        clearFilterText.setOnClickListener(new ClickHandler(this, 4));
        findViewById(NPFog.d(2131449504)).setOnClickListener(new ClickHandler(this, 5));
        startDateLayout.setOnClickListener(new ClickHandler(this, 6));
        endDateLayout.setOnClickListener(new ClickHandler(this, 7));
        findViewById(NPFog.d(2131449168)).setOnClickListener(new IndexedClickListener(7, 1, this));
        findViewById(NPFog.d(2131449169)).setOnClickListener(new IndexedClickListener(14, 1, this));
        findViewById(NPFog.d(2131449196)).setOnClickListener(new ClickHandler(this, 8));
        searchLayout.setOnClickListener(new ClickHandler(this, 9));

        // Query edits reach this activity through a SearchWatcher built with this activity and
        // index 2.
        searchInput.addTextChangedListener(new SearchWatcher(this, 2));
    }

    @Override public final void onDestroy() {
        super.onDestroy();
        // Already queued loads may still finish, but any later loadSales call would be rejected by
        // the shut-down executor.
        executor.shutdown();
    }
}
