/*
 * Holds the stock tab. onAttach takes the activity and the database helper, and onCreateView binds
 * the header views, the list adapter and the filter labels, then starts the first load on a
 * single-thread executor. The one-element filter array is shared by the sort task and the filter
 * listeners, so a click changes it and rerunning sortTask redraws the list from allItems.
 * applyItems counts items per stock state and sums their purchase value, then posts both results
 * to the UI thread.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbetor.businessx.UpdateActivity;
import com.galbetor_businessx.android.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.database.StockDatabaseHelper;
import app.sales.SalesListAdapter;
import app.webkit.compat.MultiRoleHandler;
import model.StockItem;

/** MainActivity's first tab: the stock list with its filters, totals and selection bar. */
public final class StockFragment extends Fragment {
    /** An item with stock above zero and at most this many units counts as low stock. */
    public static final double LOW_STOCK = 5;

    public Activity activity;
    public StockDatabaseHelper database;
    public final FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
    public SalesListAdapter adapter;
    /**
     * The last loaded items, replaced whole by StockListUpdateTask; the sort task filters from
     * this list.
     */
    public ArrayList<StockItem> allItems = new ArrayList<>();
    /**
     * Current filter: 0 all, 1 in stock, 2 low stock, 3 out of stock. It is an array so the
     * listeners and sortTask share one value.
     */
    public final int[] filter = new int[1];
    public final StockSortOptionsTask sortTask = new StockSortOptionsTask(this, filter);
    public TextView allText, inStockText, lowStockText, outOfStockText;
    public TextView totalAmountText, itemCountText, selectionCountText;
    public View emptyView, selectionBar;
    public boolean loaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
        database = StockDatabaseHelper.getInstance(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stock, container, false);
        allText = view.findViewById(R.id.filter_all);
        inStockText = view.findViewById(R.id.filter_in_stock);
        lowStockText = view.findViewById(R.id.filter_low_stock);
        outOfStockText = view.findViewById(R.id.filter_out_of_stock);
        totalAmountText = view.findViewById(R.id.stock_total);
        itemCountText = view.findViewById(R.id.stock_count);
        selectionBar = view.findViewById(R.id.selection_bar);
        selectionCountText = view.findViewById(R.id.selection_count);
        emptyView = view.findViewById(R.id.stock_empty);
        adapter = new SalesListAdapter(this, currency());
        adapter.selectionListener = new MultiRoleHandler(this, 0);
        RecyclerView list = view.findViewById(R.id.stock_list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        allText.setOnClickListener(v -> {
            // All resets the filter to 0 directly; the other three labels use FilterToggleListener
            // with their own index.
            filter[0] = 0;
            sortTask.run();
        });
        inStockText.setOnClickListener(new FilterToggleListener(filter, sortTask, 0));
        lowStockText.setOnClickListener(new FilterToggleListener(filter, sortTask, 1));
        outOfStockText.setOnClickListener(new FilterToggleListener(filter, sortTask, 2));
        view.findViewById(R.id.stock_add).setOnClickListener(v -> UpdateActivity.addNewItem(activity, database, ""));
        ExecutorService service = Executors.newSingleThreadExecutor();
        // The first load runs off the UI thread, and the executor is also handed to the runnable.
        service.execute(new ReloadRunnable(this, service, 0));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first load runs from onCreateView; coming back (from the editor) reloads.
        if (loaded) new DialogTaskRunnable(this, 0).run();
        loaded = true;
    }

    public String currency() {
        // Read from the "demo" preferences, with the rupee sign as the default.
        return activity.getSharedPreferences("demo", Context.MODE_PRIVATE).getString("currencySymbol", "\u20b9");
    }

    /** 1 in stock, 2 low stock, 3 out of stock: the values FilterToggleListener sets. */
    public static int filterOf(double quantity) {
        // Zero or negative is out of stock. For example, 0 gives 3, 5 gives 2 (the limit is
        // included) and 5.5 gives 1.
        if (quantity <= 0) return 3;
        return quantity <= LOW_STOCK ? 2 : 1;
    }

    public static String stockStatus(double quantity) {
        switch (filterOf(quantity)) {
            case 3:
                return "Out of stock";
            case 2:
                return "Low stock";
            default:
                return "In stock";
        }
    }

    /** Runs on the loading thread: counts the filters and sums the stock value for the header. */
    public void applyItems(ArrayList<StockItem> items) {
        // Indexed by filterOf's results 1 to 3; index 0 stays unused.
        int[] counts = new int[4];
        double total = 0;
        for (StockItem item : items) {
            counts[filterOf(item.quantity)]++;
            // Stock value at purchase price: 4 units at 12.5 add 50.
            total += item.quantity * item.purchasedRate;
        }
        // When no activity is attached, nothing is posted.
        if (activity == null) return;
        // Exactly two fraction digits, so a total of 50 shows as 50.00 in the default locale.
        NumberFormat format = NumberFormat.getInstance();
        format.setMinimumFractionDigits(2);
        format.setMaximumFractionDigits(2);
        // The counts and the summary are posted as two separate UI-thread tasks.
        activity.runOnUiThread(new StockCountsUpdater(this, items.size(), counts[1], counts[2], counts[3]));
        activity.runOnUiThread(new SummaryUpdater(this, currency(), format, total, items.size()));
    }
}
