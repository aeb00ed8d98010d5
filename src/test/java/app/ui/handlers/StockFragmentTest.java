/*
 * Robolectric tests of the stock list screen hosted in MainActivity. Setup seeds a fresh database
 * with five items, three loose and two sharing group GRP-001. It then launches the activity, takes
 * the StockFragment from the fragment container and waits for the asynchronous load before any
 * test reads the adapter or labels. The tests cover filter counts and toggling, long-press
 * selection, the editor launch and the empty view.
 */
package app.ui.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galbetor.businessx.MainActivity;
import com.galbetor.businessx.TestSupport;
import com.galbetor_businessx.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.StockDatabaseHelper;
import app.sales.SalesAdapterTest;

@RunWith(RobolectricTestRunner.class)
public class StockFragmentTest {
    MainActivity activity;
    StockFragment fragment;
    RecyclerView list;

    @Before
    public void setUp() {
        TestSupport.freshDatabase();
        StockDatabaseHelper db = StockDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        db.insertStockItem(TestSupport.item("1", 10, null, null));
        db.insertStockItem(TestSupport.item("2", 3, null, null));
        db.insertStockItem(TestSupport.item("3", 0, null, null));
        // Items 4 and 5 share one group, so the adapter shows them as a single row: five items but
        // four rows, which is what the wait below expects.
        db.insertStockItem(TestSupport.item("4", 6, "GRP-001", "S"));
        db.insertStockItem(TestSupport.item("5", 2, "GRP-001", "M"));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        fragment = (StockFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Both conditions are needed because the rows and the item count text may be filled at
        // different moments, and reading either alone could race the load.
        TestSupport.waitFor(() -> fragment.adapter.items.size() == 4 && fragment.itemCountText.length() > 0);
        list = fragment.getView().findViewById(R.id.stock_list);
    }

    /**
     * The list is laid out before the lookup because findViewHolderForAdapterPosition returns null
     * for positions that have no bound holder yet.
     */
    View row(int position) {
        SalesAdapterTest.layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsGroupsCountsFiltersAndTotals() {
        assertEquals("group row after the sorted singles", 1, fragment.adapter.getItemViewType(3));
        // Chip counts are per item, not per row, so All shows 5 while the list holds 4 rows.
        assertEquals("All \u00b7 5", fragment.allText.getText().toString());
        assertEquals("In stock \u00b7 2", fragment.inStockText.getText().toString());
        assertEquals("Low stock \u00b7 2", fragment.lowStockText.getText().toString());
        assertEquals("Out of stock \u00b7 1", fragment.outOfStockText.getText().toString());
        assertEquals("\u20b9 210.00", fragment.totalAmountText.getText().toString());
        assertEquals("5 items", fragment.itemCountText.getText().toString());

        fragment.lowStockText.performClick();
        assertEquals(2, fragment.adapter.items.size());
        fragment.outOfStockText.performClick();
        assertEquals(1, fragment.adapter.items.size());
        // Tapping the active filter again clears it, so the list goes back to all four rows.
        fragment.outOfStockText.performClick();
        assertEquals("tapping the active filter again shows all", 4, fragment.adapter.items.size());
    }

    @Test
    public void longPressSelectsAndTapOpensTheEditor() {
        // A long press starts selection mode, and from then on a tap toggles a row instead of
        // opening the editor.
        row(1).performLongClick();
        assertEquals("1 item selected", fragment.selectionCountText.getText().toString());
        assertEquals(View.VISIBLE, fragment.selectionBar.getVisibility());
        // Row 3 is the group row, and selecting it adds both of its items, taking the count from 1
        // to 3.
        row(3).performClick();
        assertEquals("3 items selected", fragment.selectionCountText.getText().toString());
        row(3).performClick();
        // Deselecting the last selected row leaves selection mode and hides the bar, so the next
        // tap opens the editor instead.
        row(1).performClick();
        assertEquals(View.GONE, fragment.selectionBar.getVisibility());

        row(3).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertNotNull(editor);
        assertEquals("GRP-001", editor.getStringExtra("UpdateGroupId"));
        assertEquals("com.galbetor.businessx.UpdateActivity", editor.getComponent().getClassName());
    }

    @Test
    public void emptyStockShowsTheEmptyView() {
        // All five rows are removed through the helper, then DialogTaskRunnable is run on the
        // fragment by hand before the test waits for the empty view.
        StockDatabaseHelper.instance.deleteStockItem("1");
        for (String id : new String[]{"2", "3", "4", "5"}) StockDatabaseHelper.instance.deleteStockItem(id);
        new DialogTaskRunnable(fragment, 0).run();
        TestSupport.waitFor(() -> fragment.emptyView.getVisibility() == View.VISIBLE);
        assertEquals("0 items", fragment.itemCountText.getText().toString());
    }
}
