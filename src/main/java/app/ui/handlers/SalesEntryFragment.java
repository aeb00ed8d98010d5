/*
 * Drives a day's sales and expense entry screen, built as one RecyclerView whose first item is a
 * form header and whose other items are the day's entries. onCreateView binds the header views,
 * wires the listeners and starts a background load. loadSales reads the database off the UI thread
 * and hands the records to showSales, which refreshes the totals and calls applyFilter to rebuild
 * the display rows. Saved entries come back through onSaleSaved, which resets the form and reloads
 * the same date. The form state, selected items, search query and sort mode live in public fields
 * shared with listener classes that receive this fragment.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hbb20.CountryCodePicker;
import com.galbetor.businessx.MainActivity;
import com.galbetor_businessx.android.R;

import app.net.CallbackTask;
import app.sales.SaleRow;
import app.text.AmountFormat;
import app.sales.SalesAdapter;
import app.viewmodels.SalesViewModel;
import app.database.StockDatabaseHelper;
import app.ui.adapters.CompositeAdapter;
import model.SaleRecord;
import model.StockItem;
import app.ui.listeners.PickerClickListener;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import np.NPFog;

public class SalesEntryFragment extends Fragment {
    // ── header views ──────────────────────────────────────────────────────
    public TextInputLayout   productLayout, costLayout, quantityLayout, priceLayout;
    public TextInputLayout   expenseNameLayout, expenseAmountLayout, customerLayout;
    public AutoCompleteTextView productSearch, customerField;
    public EditText          costField, quantityField, priceField;
    public EditText          expenseNameField, expenseAmountField, searchField;
    public TextView          soldTab, expenseTab, headerTitle;
    public TextView          customerHint, addCustomerButton;
    public TextView          soldCountText, soldAmountText, soldTotalText;
    public TextView          summaryLabel, summaryValue, totalAmount, discountText;
    public View              soldPanel, expensePanel;
    public View              clearButton, dividerLine, spacer, shareButton;
    public LinearLayout      customerRow, summaryRow;
    public TextView          addItemLink;
    public Button            addSaleButton;   // "Add sale" button in input form
    public Button            addExpenseButton;
    public View              footerDivider;

    // ── state ─────────────────────────────────────────────────────────────
    public SharedPreferences preferences;
    /**
     * Shared helper instance; saveBundle locks on it while reading the highest bundle number.
     */
    public StockDatabaseHelper database;
    /**
     * Holds the selected date: buildRecord stamps records with it, and showSales and onSaleSaved
     * read it, so it must be set before any load result is shown.
     */
    public Calendar          calendar;
    public Context           context;
    /**
     * Set only in onAttach when the host is an Activity; onCreateView and the result posting in
     * loadSales and saveBundle dereference it, so the host must be a FragmentActivity.
     */
    public FragmentActivity  activity;
    public SalesViewModel viewModel;
    public InterstitialAd    interstitialAd;

    /**
     * Both formats use the default locale, so month names in displayDateFormat follow the device
     * language.
     */
    public static final java.text.SimpleDateFormat displayDateFormat = new java.text.SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
    public static final java.text.SimpleDateFormat isoDateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /** Formats a "yyyy-MM-dd" date string as "Today" if it matches today's date,
     * otherwise as "dd MMM yyyy". */
    public static String formatDisplayDate(String dateStr) {
        // Today is formatted into the same ISO pattern, so the check is a plain string match
        // rather than a date comparison.
        String todayStr = isoDateFormat.format(new Date());
        if (todayStr.equals(dateStr)) return "Today";
        try {
            java.util.Date d = isoDateFormat.parse(dateStr);
            // Any string the ISO parser rejects is returned unchanged instead of failing.
            return d != null ? displayDateFormat.format(d) : dateStr;
        } catch (Exception e) { return dateStr; }
    }

    /**
     * Set in onCreateView to always show exactly two decimals, so 5 prints as "5.00" and 3.456 as
     * "3.46".
     */
    public NumberFormat currencyFormat;
    public String       currencySymbol;
    public FirebaseCrashlytics crashlytics;

    // ── item lists ────────────────────────────────────────────────────────
    public ArrayList<StockItem>       allItems;
    /**
     * sourceItems holds every record of the loaded day; filteredItems is the subset left after
     * search and sort, rebuilt by applyFilter.
     */
    public ArrayList<SaleRecord>      sourceItems, filteredItems;
    /**
     * Replaced wholesale by applyFilter, which also hands the new list to rowAdapter so both point
     * at the same rows.
     */
    public ArrayList<SaleRow> rows;                     // display rows
    public SalesAdapter       rowAdapter;

    // ── search state ──────────────────────────────────────────────────────
    public String searchQuery = "";
    /** Sort: 0 = unsorted, 1 and 2 select a sort order */
    public int sortMode = 0;

    // ── multi-select bundle (cart) ────────────────────────────────────────
    public final ArrayList<SaleRecord> selectedItems = new ArrayList<>();

    public double lastSubtotal = 0, lastDiscount = 0;

    /**
     * Per-unit amount used by updateDiscountLabel; at 0 or below, a discount is only computed from
     * selected items.
     */
    public double unitFactor = 0;

    /**
     * When non-empty, buildRecord copies it into the record's size field; switching to expense
     * mode resets it to null.
     */
    @Nullable public String customerName;

    public String pendingLabel;
    /**
     * Becomes the name of the record built by buildRecord.
     */
    public String productName;

    // ─────────────────────────────────────────────────────────────────────
    //  Lifecycle
    // ─────────────────────────────────────────────────────────────────────
    @Override
    public final void onAttach(@NonNull Context context) {
        // The context is kept because onCreateView and later callbacks use it for resources,
        // preferences and the database.
        super.onAttach(context);
        this.context = context;
        if (context instanceof Activity) activity = (FragmentActivity) context;
    }

    /**
     * Order matters: views are bound and lists, adapter and calendar created before the background
     * load starts, because showSales uses all of them when the result arrives.
     */
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // RecyclerView is the root — supports both header and item positions
        RecyclerView root = (RecyclerView) inflater.inflate(NPFog.d(2131645452), container, false);
        // A LinearLayoutManager stacks the header and the entry rows vertically in one scrolling
        // list.
        root.setLayoutManager(new LinearLayoutManager(context));

        // Inflate the full sold-items header as a CompositeAdapter position 0
        View header = inflater.inflate(R.layout.layout_sold_header, root, false);
        //  findViews
        soldCountText      = header.findViewById(NPFog.d(2131449784));
        soldAmountText     = header.findViewById(NPFog.d(2131449302));
        soldTotalText      = header.findViewById(NPFog.d(2131449550));
        soldTab            = header.findViewById(NPFog.d(2131449624));
        expenseTab         = header.findViewById(NPFog.d(2131449625));
        headerTitle        = header.findViewById(NPFog.d(2131449225));
        soldPanel          = header.findViewById(NPFog.d(2131449721));
        expensePanel       = header.findViewById(NPFog.d(2131449298));
        productSearch      = header.findViewById(NPFog.d(2131449062));
        costField          = header.findViewById(NPFog.d(2131449280));
        quantityField      = header.findViewById(NPFog.d(2131449281));
        priceField         = header.findViewById(NPFog.d(2131449294));
        productLayout      = header.findViewById(NPFog.d(2131449752));
        costLayout         = header.findViewById(NPFog.d(2131447877));
        quantityLayout     = header.findViewById(NPFog.d(2131447874));
        priceLayout        = header.findViewById(NPFog.d(2131447875));
        addSaleButton      = header.findViewById(NPFog.d(2131448982));
        expenseNameField   = header.findViewById(NPFog.d(2131449291));
        expenseAmountField = header.findViewById(NPFog.d(2131449288));
        expenseNameLayout  = header.findViewById(NPFog.d(2131447884));
        expenseAmountLayout= header.findViewById(NPFog.d(2131447885));
        addExpenseButton   = header.findViewById(NPFog.d(2131448981));
        customerHint       = header.findViewById(NPFog.d(2131449629));
        addItemLink        = header.findViewById(NPFog.d(2131449055));
        footerDivider      = header.findViewById(NPFog.d(2131449006));
        summaryRow         = header.findViewById(NPFog.d(2131449018));
        totalAmount        = header.findViewById(NPFog.d(2131449023));
        discountText       = header.findViewById(NPFog.d(2131449007));
        addCustomerButton  = header.findViewById(NPFog.d(2131449052));
        customerLayout     = header.findViewById(NPFog.d(2131449099));
        customerField      = header.findViewById(NPFog.d(2131449096));
        summaryLabel       = header.findViewById(NPFog.d(2131449606));
        summaryValue       = header.findViewById(NPFog.d(2131449607));
        customerRow        = header.findViewById(NPFog.d(2131449804));
        clearButton        = header.findViewById(NPFog.d(2131449611));
        dividerLine        = header.findViewById(NPFog.d(2131449542));
        spacer             = header.findViewById(NPFog.d(2131449608));
        shareButton        = header.findViewById(NPFog.d(2131449718));
        searchField          = header.findViewById(NPFog.d(2131449609));
        ProgressBar progressBar = activity.findViewById(NPFog.d(2131449497));

        // Services / prefs
        crashlytics = FirebaseCrashlytics.getInstance();
        // Settings come from the private "demo" preferences file, including the currency symbol
        // and country code.
        preferences = context.getSharedPreferences("demo", Context.MODE_PRIVATE);
        database    = StockDatabaseHelper.getInstance(context);
        viewModel   = new ViewModelProvider(requireActivity()).get(SalesViewModel.class);
        NumberFormat numberFormat = NumberFormat.getInstance();
        // Minimum and maximum fraction digits are both 2, which fixes every shown amount at two
        // decimals.
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumFractionDigits(2);
        currencyFormat = numberFormat;
        // Falls back to "₹" when no symbol has been saved.
        currencySymbol = preferences.getString("currencySymbol", "₹");

        // Fresh lists on each view creation, so a recreated view never shows rows from a previous
        // one.
        allItems      = new ArrayList<>();
        sourceItems   = new ArrayList<>();
        filteredItems = new ArrayList<>();
        rows    = new ArrayList<>();

        // Set currency suffix on amount layouts
        costLayout.setSuffixText(currencySymbol);
        // The same symbol is shown as the suffix of the cost, price and expense amount fields.
        priceLayout.setSuffixText(currencySymbol);
        expenseAmountLayout.setSuffixText(currencySymbol);

        // Ads (loading is switched off)
        preferences.getBoolean("isSubs", false);
        if (1 == 0) {
            InterstitialAd.load(context, "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(), new InterstitialLoadCallback(this, 1));
        }

        // Deferred header work once it has been laid out
        header.post(new ViewPostTask(this, 0));

        // RecyclerView: size changes with its content
        root.setHasFixedSize(false);
        // The adapter takes the current rows list; applyFilter later swaps in a new list through
        // its items field.
        rowAdapter = new SalesAdapter(context, rows);
        // The CompositeAdapter holding the header comes first in the ConcatAdapter, so the header
        // is always the first position and entry rows follow it.
        RecyclerView.Adapter[] adapters = {new CompositeAdapter(header), rowAdapter};
        root.setAdapter(new ConcatAdapter(adapters));

        // LiveData observer
        viewModel.salesData.observe(getViewLifecycleOwner(), new SalesListObserver(this));

        LinearLayout countryRow   = header.findViewById(NPFog.d(2131449654));
        CountryCodePicker picker  = header.findViewById(NPFog.d(2131449800));
        // Restores the saved country code, or the picker's own default when none is stored.
        picker.setCountryForNameCode(preferences.getString("countryCode", picker.getDefaultCountryNameCode()));
        picker.setOnCountryChangeListener(new CallbackTask(6, this, picker));
        countryRow.setOnClickListener(new PickerClickListener(picker, 3));

        LinearLayout dateRow  = header.findViewById(NPFog.d(2131449100));
        TextView dateSelector = header.findViewById(NPFog.d(2131449803));
        // The date label starts at today in the display format, while calendar starts at the
        // current time, so both begin on the same day.
        Date today = new Date();
        dateSelector.setText(displayDateFormat.format(today));
        calendar = Calendar.getInstance();
        // The date listener gets the label so it can update it after a date is chosen; the row
        // click opens the chooser through ActionClickListener.
        DateSelectionListener dateSetListener = new DateSelectionListener(this, dateSelector);
        dateRow.setOnClickListener(new ActionClickListener(5, this, dateSetListener));

        // Each SalesClickListener gets this fragment plus an integer code that selects which
        // action runs on click.
        soldTab.setOnClickListener(new SalesClickListener(this, 4));
        expenseTab.setOnClickListener(new SalesClickListener(this, 6));
        // Quantity fields get watcher type 3 and amount fields type 2.
        attachValidator(quantityLayout,      quantityField,      3);
        attachValidator(costLayout,          costField,          2);
        attachValidator(priceLayout,         priceField,         2);
        attachValidator(expenseAmountLayout, expenseAmountField, 2);

        // Typing in the product search, price field and entry search each gets its own watcher
        // code.
        productSearch.addTextChangedListener(new SearchFilterWatcher(this, 1));
        // Each focus listener is told which field it watches by its code.
        productSearch.setOnFocusChangeListener(new FocusListener(this, 0));
        quantityField.setOnFocusChangeListener(new FocusListener(this, 1));
        costField.setOnFocusChangeListener(new FocusListener(this, 2));
        priceField.setOnFocusChangeListener(new FocusListener(this, 3));

        productSearch.setOnItemClickListener(new SuggestionClickListener(this));
        addItemLink.setOnClickListener(new SalesClickListener(this, 0));
        addCustomerButton.setOnClickListener(new SalesClickListener(this, 1));
        priceField.addTextChangedListener(new SearchFilterWatcher(this, 2));
        addSaleButton.setOnClickListener(new SalesClickListener(this, 2));
        addExpenseButton.setOnClickListener(new SalesClickListener(this, 3));
        clearButton.setOnClickListener(new SalesClickListener(this, 5));
        shareButton.setOnClickListener(new SalesClickListener(this, 7));
        searchField.addTextChangedListener(new SearchFilterWatcher(this, 0));
        customerRow.setOnClickListener(new SalesClickListener(this, 8));
        header.findViewById(R.id.sort_button).setOnClickListener(new SalesClickListener(this, 9));

        // Load today's entries in the background
        String todayDate = isoDateFormat.format(new Date());
        // A new single-thread executor runs the first load so the database read stays off the UI
        // thread; loadSales posts its result back itself.
        Executor salesLoader = Executors.newSingleThreadExecutor();
        salesLoader.execute(() -> loadSales(todayDate));

        return root;
    }

    /** Filters the source items by the search query, sorts them and rebuilds the display rows,
     *  grouping items that share a bundle id. */
    public final void applyFilter() {
        // Matching is by plain contains on lower-cased fields, so searchQuery must already be
        // lower case for mixed-case text to match.
        ArrayList<SaleRecord> list = new ArrayList<>();
        for (SaleRecord record : sourceItems) {
            // An empty query keeps every record in its loaded order.
            if (searchQuery.isEmpty()) {
                list.add(record);
                continue;
            }
            // Null fields become empty strings so contains never fails on them.
            String name = record.name != null ? record.name.toLowerCase() : "";
            String id = record.itemId != null ? record.itemId.toLowerCase() : "";
            // The search covers name, item id, size and customer name.
            String customer = record.size != null ? record.size.toLowerCase() : "";
            String soldTo = record.customerName != null ? record.customerName.toLowerCase() : "";
            if (name.contains(searchQuery) || id.contains(searchQuery)
                    || customer.contains(searchQuery) || soldTo.contains(searchQuery)) {
                list.add(record);
            }
        }
        // Mode 1 puts the highest soldAt first; mode 2 sorts by name ignoring case, where
        // String.valueOf turns a null name into "null" for comparison; any other mode keeps the
        // filtered order.
        if (sortMode == 1) {
            Collections.sort(list, (a, b) -> Double.compare(b.soldAt, a.soldAt));
        } else if (sortMode == 2) {
            Collections.sort(list, (a, b) -> String.valueOf(a.name).compareToIgnoreCase(String.valueOf(b.name)));
        }
        filteredItems.clear();
        filteredItems.addAll(list);

        // Records sharing a bundleId collapse into one row placed where the first member appeared;
        // for records A(B1), C, D(B1) the rows become bundle B1 holding A and D, then C.
        ArrayList<SaleRow> newRows = new ArrayList<>();
        LinkedHashMap<String, List<SaleRecord>> bundles = new LinkedHashMap<>();
        // Bundle ids and single records, in first-seen order
        ArrayList<Object> order = new ArrayList<>();
        for (SaleRecord record : filteredItems) {
            String bundleId = record.bundleId;
            // Only the first sight of a bundle id adds it to order; later members just join its
            // list.
            if (bundleId != null) {
                if (!bundles.containsKey(bundleId)) {
                    bundles.put(bundleId, new ArrayList<>());
                    order.add(bundleId);
                }
                bundles.get(bundleId).add(record);
                continue;
            }
            // Records without a bundle id keep their own slot in order.
            order.add(record);
        }
        // The order list mixes bundle ids (String) with unbundled records (SaleRecord), and
        // instanceof tells the two apart.
        for (Object entry : order) {
            if (entry instanceof String) {
                String bundleId = (String) entry;
                List<SaleRecord> items = bundles.get(bundleId);
                // The bundle row shows the sum of its members' soldAt and their count; two items
                // of 60 and 40 give a row with total 100 and count 2.
                double total = 0.0;
                for (SaleRecord item : items) {
                    total += item.soldAt;
                }
                // Row type 2 is a bundle, carrying its id and member list but no single record.
                newRows.add(new SaleRow(2, null, bundleId, total, items.size(), items));
                continue;
            }
            SaleRecord record = (SaleRecord) entry;
            String id = record.itemId;
            // Ids beginning with "EXP-" mark expenses and become type 1 rows; every other
            // unbundled record is a type 0 row.
            if (id != null && id.startsWith("EXP-")) {
                newRows.add(new SaleRow(1, record, null, 0.0, 0, null));
                continue;
            }
            newRows.add(new SaleRow(0, record, null, 0.0, 0, null));
        }
        // notifyDataSetChanged redraws all entry rows, since no finer change information is
        // tracked.
        rows = newRows;
        rowAdapter.items = newRows;
        rowAdapter.notifyDataSetChanged();
    }

    /**
     * Expense mode also clears the customer entry and hides its field; returning to sold mode
     * restores tab styling and panels but leaves the customer fields as they are.
     */
    public final void setTabMode(boolean expenseMode) {
        if (expenseMode) {
            customerName = null;
            customerHint.setVisibility(View.GONE);
            customerField.setText(""); customerLayout.setVisibility(View.GONE);
            addCustomerButton.setVisibility(View.VISIBLE);
            expenseTab.setBackgroundResource(R.drawable.segment_bg_active);
            expenseTab.setTextColor(context.getColor(NPFog.d(2130990199)));
            soldTab.setBackground(null);
            soldTab.setTextColor(context.getColor(R.color.bxMuted));
            headerTitle.setText("Expense details");
            soldPanel.setVisibility(View.GONE);
            expensePanel.setVisibility(View.VISIBLE);
        } else {
            soldTab.setBackgroundResource(R.drawable.segment_bg_active);
            soldTab.setTextColor(context.getColor(NPFog.d(2130990202)));
            expenseTab.setBackground(null);
            expenseTab.setTextColor(context.getColor(R.color.bxMuted));
            headerTitle.setText("Sold details");
            soldPanel.setVisibility(View.VISIBLE);
            expensePanel.setVisibility(View.GONE);
        }
    }

    public final void attachValidator(TextInputLayout layout, EditText editText, int type) {
        if (editText == null || layout == null) return;
        editText.addTextChangedListener(new CurrencyInputWatcher(this, editText, layout, type));
    }

    public final boolean validateInputs(String entryName, String quantityStr,
                                   String prodAmountRawString) {
        // Old errors are cleared first so a field fixed since the last attempt stops showing its
        // message.
        productLayout.setErrorEnabled(false);
        quantityLayout.setErrorEnabled(false);
        priceLayout.setErrorEnabled(false);

        // Returns true when a field is invalid and false when all pass; checks stop at the first
        // failure, so only one error shows at a time.
        if (!isMeaningful(entryName)) {
            productLayout.setError("Enter a valid product ID or name");
            productLayout.setErrorEnabled(true);
            return true;
        }
        // Quantity must parse above zero, while the price check lets 0 through and rejects only
        // negatives.
        if (!isMeaningful(quantityStr) || AmountFormat.parse(quantityStr) <= 0) {
            quantityLayout.setError("Enter a valid quantity.");
            quantityLayout.setErrorEnabled(true);
            return true;
        }
        if (!isMeaningful(prodAmountRawString) || AmountFormat.parse(prodAmountRawString) < 0) {
            priceLayout.setError("Enter a valid price.");
            priceLayout.setErrorEnabled(true);
            return true;
        }
        return false;
    }

    /** Copies the given items with the current customer entry; amounts are scaled by total / subtotal
     *  when subtotal is positive. */
    public final ArrayList<SaleRecord> copyForBundle(ArrayList<SaleRecord> list, double total, double subtotal) {
        // The customer is read once and shared by every copy; a blank field gives null rather than
        // an empty string.
        String customer = textOf(customerField);
        if (customer.isEmpty()) {
            customer = null;
        }
        ArrayList<SaleRecord> copies = new ArrayList<>();
        for (SaleRecord record : list) {
            SaleRecord copy = new SaleRecord();
            copy.itemId = record.itemId;
            copy.name = record.name;
            copy.quantity = record.quantity;
            copy.finalRate = record.finalRate;
            copy.date = record.date;
            double amount = record.soldAt;
            // Scaling spreads the bill total over items by their share: amounts 60 and 40 with
            // subtotal 100 and total 90 become 54 and 36. With subtotal 0 or less amounts are
            // copied as they are.
            if (subtotal > 0.0) {
                amount = amount * total / subtotal;
            }
            copy.soldAt = amount;
            copy.size = record.size;
            // customerName comes from the current customer field, while size is carried over
            // from the source record.
            copy.customerName = customer;
            copies.add(copy);
        }
        return copies;
    }

    /** Stamps the items with the current time and stores them under the next "BND-" bundle id. */
    public final void saveBundle(ArrayList<SaleRecord> list) {
        // All items of one bundle get the same minute-level time stamp.
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        for (SaleRecord record : list) {
            record.saleTime = time;
        }
        StockDatabaseHelper helper = database;
        int lastNumber = 0;
        // The read holds the helper's lock, so it cannot interleave with other code locking the
        // same helper instance.
        synchronized (helper) {
            try (SQLiteDatabase db = helper.getReadableDatabase();
                 Cursor cursor = db.rawQuery("SELECT MAX(CAST(SUBSTR(bundle_id, 5) AS INTEGER)) FROM daily_table WHERE bundle_id LIKE 'BND-%'",
                         null)) {
                lastNumber = cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getInt(0) : 0;
            } catch (Exception e) {
                // On a failed read lastNumber stays 0, so the id falls back to "BND-001".
                helper.crashlytics.recordException(e);
            }
        }
        // Numbers are padded to three digits: 7 becomes "BND-008" next, while 999 is followed by
        // "BND-1000".
        String bundleId = "BND-".concat(String.format(Locale.ENGLISH, "%03d", lastNumber + 1));
        boolean saved = database.insertSalesBatch(list, bundleId);
        // The insert result is handed to onSaleSaved on the UI thread, because that method touches
        // views.
        activity.runOnUiThread(() -> onSaleSaved(saved));
    }

    /** Builds a record from the form for the selected date. */
    public final SaleRecord buildRecord(String itemId, String quantity, String amount) {
        // The date comes from the chosen calendar date, while saleTime uses the current clock, so
        // a sale entered for another day still gets today's time.
        Date time = calendar.getTime();
        String date = isoDateFormat.format(time);
        SaleRecord record = new SaleRecord();
        record.date = date;
        record.itemId = itemId;
        record.name = productName;
        // Quantity and amount are parsed without further checks, so callers should pass strings
        // that validateInputs accepted.
        record.quantity = AmountFormat.parse(quantity);
        record.soldAt = AmountFormat.parse(amount);
        String cost = textOf(costField);
        // A blank or placeholder cost gives a cost rate of 0.
        record.finalRate = isMeaningful(cost) ? AmountFormat.parse(cost) : 0.0;
        record.saleTime = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        // The stored customerName goes into size, while the customer text field, when filled, goes
        // into customerName.
        if (customerName != null && !customerName.isEmpty()) {
            record.size = customerName;
        }
        String customer = textOf(customerField);
        if (!customer.isEmpty()) {
            record.customerName = customer;
        }
        return record;
    }

    public final double selectedTotal() {
        double total = 0.0;
        // Sums soldAt over the selection; an empty selection gives 0.
        for (SaleRecord record : selectedItems) {
            total += record.soldAt;
        }
        return total;
    }

    public static boolean isMeaningful(String text) {
        // Rejects empty text and the lone separators ".", ".." and ",", which cannot be parsed as
        // amounts; text must not be null.
        return !text.isEmpty() && !text.equals(".") && !text.equals("..") && !text.equals(",");
    }

    public static String textOf(EditText editText) {
        // Trimmed, so text made only of spaces reads as empty.
        return editText.getText().toString().trim();
    }

    public static void showError(TextInputLayout layout) {
        layout.setErrorEnabled(true); layout.setError("invalid input");
    }

    public final void clearAllFocus() {
        productSearch.clearFocus(); quantityField.clearFocus();
        priceField.clearFocus();    costField.clearFocus();
    }

    public final void hideKeyboard() {
        // Does nothing when no view in the activity has focus, as there is no window token to
        // close the keyboard for.
        View view = requireActivity().getCurrentFocus();
        if (view != null)
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Shows the total of the selected items. */
    public final void updateTotalLabel() {
        // Example: selected items of 60 and 40 with symbol "₹" show "₹ 100.00".
        totalAmount.setText(currencySymbol + " " + currencyFormat.format(selectedTotal()));
    }

    /** Shows or hides the discount label.
     *  The expected amount is the selected items' total plus unitFactor × quantity (or unitFactor alone
     *  when no valid quantity is entered); without selected items only the unitFactor part is used.
     *  The label shows when the entered price is below the expected amount. */
    public final void updateDiscountLabel() {
        try {
            String amtStr = textOf(priceField);
            // A blank or placeholder price hides the label at once.
            if (!isMeaningful(amtStr)) { discountText.setVisibility(View.GONE); return; }

            double discountBase;
            if (!selectedItems.isEmpty()) {
                discountBase = selectedTotal();
                if (unitFactor > 0) {
                    String quantity = textOf(quantityField);
                    // With selected items, a missing quantity counts as 1: total 100, unitFactor
                    // 10, quantity 2 gives a base of 120, and price 110 shows "✓ ₹ 10.00 discount
                    // applied".
                    discountBase += unitFactor * (isMeaningful(quantity) ? AmountFormat.parse(quantity) : 1.0);
                }
            } else {
                if (!(unitFactor > 0)) { discountText.setVisibility(View.GONE); return; }
                String quantity = textOf(quantityField);
                discountBase = unitFactor;
                // Without a selection and without a valid quantity, the base is unitFactor itself.
                if (isMeaningful(quantity)) discountBase *= AmountFormat.parse(quantity);
            }

            double discount = discountBase - AmountFormat.parse(amtStr);
            // Differences of half a cent or less are treated as no discount, so rounding noise
            // never shows the label.
            if (discount > 0.005) {
                discountText.setText("✓ " + currencySymbol + " " + currencyFormat.format(discount) + " discount applied");
                discountText.setVisibility(View.VISIBLE);
            } else {
                discountText.setVisibility(View.GONE);
            }
        } catch (Exception ignored) { discountText.setVisibility(View.GONE); }
    }

    public final void openMainActivity() {
        // Opens MainActivity with the navigation animations and finishes the current host, so back
        // does not return here.
        Intent intent = new Intent(activity, MainActivity.class);
        startActivity(intent);
        requireActivity().overridePendingTransition(R.anim.nav_default_enter_anim, R.anim.nav_default_exit_anim);
        requireActivity().finish();
    }

    /** Runs on a loader thread: reads the day's entries and shows them on the UI thread. */
    public final void loadSales(String date) {
        // Every record is stamped with the requested date before being shown, whatever the
        // database returned in that field.
        ArrayList<SaleRecord> records = database.getDailySalesByDate(date);
        for (SaleRecord record : records) record.date = date;
        activity.runOnUiThread(() -> showSales(records));
    }

    /** Shows a loaded day: the list (through the search and sort) and the header totals. */
    public final void showSales(ArrayList<SaleRecord> records) {
        // The load finishes on another thread, and by then the fragment may be detached; returning
        // early avoids touching views and context it no longer owns.
        if (!isAdded()) return;
        sourceItems.clear();
        sourceItems.addAll(records);
        // The list goes through the current search and sort, while the totals below use every
        // loaded record.
        applyFilter();
        int count = 0;
        double revenue = 0, profit = 0, expenses = 0;
        for (SaleRecord record : records) {
            // Expenses add their finalRate; sales add to count and revenue, and profit is soldAt
            // minus finalRate × quantity. A sale of 150 at rate 40 × 3 plus an expense of 20 shows
            // profit 10.
            if (record.itemId != null && record.itemId.startsWith("EXP-")) {
                expenses += record.finalRate;
            } else {
                count++;
                revenue += record.soldAt;
                profit += record.soldAt - record.finalRate * record.quantity;
            }
        }
        // Singular only for exactly one: "1 sale", "2 sales", and likewise "1 entry", "3 entries".
        soldCountText.setText(count + " sale" + (count == 1 ? "" : "s"));
        soldAmountText.setText(currencySymbol + " " + currencyFormat.format(revenue));
        soldTotalText.setText("Profit " + currencySymbol + " " + currencyFormat.format(profit - expenses));
        // The colour is chosen by the sign of profit minus expenses, with one colour for a loss
        // and another for zero or more.
        soldTotalText.setTextColor(context.getColor(profit - expenses < 0 ? NPFog.d(2130990199) : NPFog.d(2130990088)));
        summaryLabel.setText(formatDisplayDate(isoDateFormat.format(calendar.getTime())));
        summaryValue.setText(records.size() + " entr" + (records.size() == 1 ? "y" : "ies"));
    }

    /** The result of adding a sale, a bill or an expense: clears the form and reloads the day. */
    public final void onSaleSaved(boolean saved) {
        // On failure the form text stays for correction, but the pending label, selection and
        // summary row are reset.
        if (!saved) {
            util.MessageHelper.showToast(context, "Could not save. Check the stock quantity.", Toast.LENGTH_SHORT);
            // The refused item is unpicked and a refused bill emptied, so neither joins the next bill.
            pendingLabel = null;
            selectedItems.clear();
            summaryRow.setVisibility(View.GONE);
            return;
        }
        // The quantity field is not cleared here, so the last quantity stays for the next entry.
        selectedItems.clear();
        summaryRow.setVisibility(View.GONE);
        productSearch.setText("");
        priceField.setText("");
        costField.setText("");
        expenseNameField.setText("");
        expenseAmountField.setText("");
        customerField.setText("");
        util.MessageHelper.showToast(context, "Saved", Toast.LENGTH_SHORT);
        // The view model reloads its data, and the list reloads on a new background thread for the
        // date now selected, not necessarily today.
        viewModel.load();
        String date = isoDateFormat.format(calendar.getTime());
        Executors.newSingleThreadExecutor().execute(() -> loadSales(date));
    }

}
