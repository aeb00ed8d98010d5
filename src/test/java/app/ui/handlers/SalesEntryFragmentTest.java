/*
 * Tests SalesEntryFragment under Robolectric through its own views. The tests cover picking a
 * product from the suggestions and price and discount following quantity. They also cover saving
 * single sales and bills, validation order, returns, expenses, changing the day, search and sort,
 * the customer fields and sharing. setUp stocks two items, opens the sales tab and waits until the
 * fragment has loaded both items and its summary. pick and waitForEntries let each test wait for
 * the fragment's background work.
 */
package app.ui.handlers;

import static com.galbetor.businessx.TestSupport.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ListView;

import com.galbetor.businessx.MainActivity;
import com.galbetor.businessx.TestSupport;
import com.galbetor_businessx.android.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import app.database.StockDatabaseHelper;
import app.sales.SalesAdapterTest;
import app.sales.SaleRow;
import model.SaleRecord;
import model.StockItem;

@RunWith(RobolectricTestRunner.class)
public class SalesEntryFragmentTest {
    MainActivity activity;
    SalesEntryFragment fragment;
    StockDatabaseHelper db;
    String today;

    @Before
    public void setUp() {
        TestSupport.freshDatabase();
        db = StockDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        // Tea has 10 in stock, a size and an MRP of 50, and Cup has 4 and an MRP of 30, so each
        // can be found by typing its first letters.
        StockItem tea = item("1", 10, null, "500g");
        tea.itemName = "Tea";
        tea.mrp = 50;
        db.insertStockItem(tea);
        StockItem cup = item("2", 4, null, null);
        cup.itemName = "Cup";
        cup.mrp = 30;
        db.insertStockItem(cup);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SalesEntryFragment);
        fragment = (SalesEntryFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        TestSupport.waitFor(() -> fragment.allItems.size() == 2 && fragment.summaryValue.length() > 0);
        // today uses the fragment's own ISO format, so it matches the dates the fragment stores.
        today = SalesEntryFragment.isoDateFormat.format(Calendar.getInstance().getTime());
        // Laying out the decor view gives the fragment's views a size before the tests click them.
        SalesAdapterTest.layout(activity.getWindow().getDecorView());
    }

    /** Types into the product field and taps the one suggestion, as the dropdown does. */
    void pick(String typed) {
        AutoCompleteTextView search = fragment.productSearch;
        search.requestFocus();
        search.setText(typed);
        // The suggestion filter works off the UI thread, so the test waits until exactly one
        // suggestion is left.
        TestSupport.waitFor(() -> search.getAdapter().getCount() == 1);
        Object chosen = search.getAdapter().getItem(0);
        // The text is set to the suggestion's string form first, as choosing from the dropdown
        // would do.
        search.setText(((Filterable) search.getAdapter()).getFilter().convertResultToString(chosen));
        ListView popup = new ListView(activity);
        popup.setAdapter(new ArrayAdapter<>(activity, 0, Collections.singletonList(chosen)));
        // The listener gets a one-row ListView as its parent, so position 0 is the chosen
        // suggestion.
        search.getOnItemClickListener().onItemClick(popup, null, 0, 0);
    }

    void waitForEntries(int count) {
        // sourceItems holds the day's saved records, so its size tells when a save or load has
        // finished.
        TestSupport.waitFor(() -> fragment.sourceItems.size() == count);
    }

    @Test
    public void pickingAProductFillsTheFormAndQuantityDrivesThePrice() {
        // Picking fills the field with the id and name, shows the size as the hint, locks the cost
        // field and sets the price to one unit at MRP.
        pick("te");
        assertEquals("1 - Tea", fragment.productSearch.getText().toString());
        assertEquals("Size: 500g", fragment.customerHint.getText().toString());
        assertEquals("10.50", fragment.costField.getText().toString());
        assertFalse(fragment.costField.isEnabled());
        assertEquals("50.00", fragment.priceField.getText().toString());
        // The typed quantity is cut, not rounded, to three decimals and shown with grouping.
        fragment.quantityField.setText("1234.5678");
        assertEquals("typed quantity keeps 3 decimals", "1,234.567", fragment.quantityField.getText().toString());
        // Quantity 3 at 50 gives 150; typing 140 then shows a discount of 10, and typing 150 hides
        // it again.
        fragment.quantityField.setText("3");
        assertEquals("150.00", fragment.priceField.getText().toString());
        fragment.priceField.setText("140");
        assertEquals(View.VISIBLE, fragment.discountText.getVisibility());
        assertEquals("\u2713 \u20b9 10.00 discount applied", fragment.discountText.getText().toString());
        fragment.priceField.setText("150");
        assertEquals(View.GONE, fragment.discountText.getVisibility());
        // The 0.01 discount is 150 less 149.99, so the price's third decimal plays no part.
        fragment.priceField.setText("149.999");
        assertEquals("\u2713 \u20b9 0.01 discount applied", fragment.discountText.getText().toString());
    }

    @Test
    public void addingASaleStoresItAndLowersTheStock() {
        pick("te");
        // Two Tea at 50 are saved as 100 with the size and customer, and stock falls from 10 to 8.
        fragment.quantityField.setText("2");
        fragment.customerField.setText("Asha");
        fragment.addSaleButton.performClick();
        waitForEntries(1);
        SaleRecord sale = fragment.sourceItems.get(0);
        assertEquals("1", sale.itemId);
        assertEquals(100.0, sale.soldAt, 0);
        assertEquals("500g", sale.size);
        assertEquals("Asha", sale.customerName);
        assertEquals(8.0, db.getStockQuantity("1"), 0);
        assertEquals("1 sale", fragment.soldCountText.getText().toString());
        assertEquals("\u20b9 100.00", fragment.soldAmountText.getText().toString());
        // The new row's view type is 0, the sold-row type.
        assertEquals(0, fragment.rowAdapter.getItemViewType(0));
    }

    @Test
    public void validateInputsChecksProductThenQuantityThenPrice() {
        // validateInputs returns true when something is wrong and flags only the first bad field,
        // checking product, then quantity, then price.
        assertTrue(fragment.validateInputs("", "0", "x"));
        assertTrue(fragment.productLayout.isErrorEnabled());
        assertFalse(fragment.quantityLayout.isErrorEnabled());
        assertTrue(fragment.validateInputs("Tea", "0", "-1"));
        assertEquals("Enter a valid quantity.", fragment.quantityLayout.getError().toString());
        assertFalse(fragment.priceLayout.isErrorEnabled());
        assertTrue(fragment.validateInputs("Tea", "1", "-1"));
        assertEquals("Enter a valid price.", fragment.priceLayout.getError().toString());
        // With all three valid, even at a price of 0, it returns false.
        assertFalse("a price of 0 is accepted", fragment.validateInputs("Tea", "1", "0"));

        // A name matching no stock item saves nothing and shows the add-item link; following the
        // link creates stock id 3 with the typed name.
        fragment.productSearch.setText("Unknown thing");
        fragment.priceField.setText("10");
        fragment.addSaleButton.performClick();
        assertEquals(View.VISIBLE, fragment.addItemLink.getVisibility());
        assertTrue(db.getDailySalesByDate(today).isEmpty());
        fragment.addItemLink.performClick();
        TestSupport.waitFor(() -> db.getStockItem("3") != null);
        assertEquals("the typed name becomes a new stock item", "Unknown thing", db.getStockItem("3").itemName);
    }

    @Test
    public void severalItemsAreSoldAsOneBillWithTheTotalSpread() {
        // Two Tea at 50 make a bill of 100; picking Cup at 30 adds it, so the price shows 130 and
        // the bill summary row appears.
        pick("te");
        fragment.quantityField.requestFocus();
        fragment.quantityField.setText("2");
        pick("cu");
        assertEquals("bill total plus the new item", "130.00", fragment.priceField.getText().toString());
        assertEquals(View.VISIBLE, fragment.summaryRow.getVisibility());
        // A bill price of 117 is spread by 117/130 = 0.9: Tea's 100 becomes 90 and Cup's 30
        // becomes 27, both saved under BND-001, and Cup stock goes from 4 to 3.
        fragment.priceField.setText("117");
        fragment.addSaleButton.performClick();
        waitForEntries(2);
        assertEquals("BND-001", fragment.sourceItems.get(0).bundleId);
        assertEquals(90.0, fragment.sourceItems.get(0).soldAt, 0.001);
        assertEquals(27.0, fragment.sourceItems.get(1).soldAt, 0.001);
        assertEquals(3.0, db.getStockQuantity("2"), 0);
        // The first list row is a bundle, view type 2.
        assertEquals(2, ((SaleRow) fragment.rowAdapter.items.get(0)).viewType);

        // With 0 as the last argument, which the assertion calls no subtotal, the amount stays 27;
        // saving the copy takes the next bundle number, BND-002.
        ArrayList<SaleRecord> next = fragment.copyForBundle(new ArrayList<>(Arrays.asList(fragment.sourceItems.get(1))), 10, 0);
        assertEquals("no subtotal leaves amounts", 27.0, next.get(0).soldAt, 0);
        for (SaleRecord record : next) record.date = today;
        fragment.saveBundle(next);
        waitForEntries(3);
        assertEquals("BND-002", fragment.sourceItems.get(2).bundleId);
    }

    @Test
    public void aReturnGivesBackAtMostTheSoldQuantityAndARefusedItemJoinsNoBill() {
        pick("te");
        // Half a unit is sold, taking stock from 10 to 9.5, and confirming the return brings it
        // back to 10, no more than was sold.
        fragment.quantityField.setText("0.5");
        fragment.addSaleButton.performClick();
        waitForEntries(1);
        // Laying out again lets the new row's action view be found.
        SalesAdapterTest.layout(activity.getWindow().getDecorView());
        fragment.getView().findViewById(R.id.sold_action).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("no more than the sold half comes back", 10.0, db.getStockQuantity("1"), 0);

        pick("cu");
        // Five cups exceed the 4 in stock, so the save is refused with a toast and the refused
        // item is not kept in the bill.
        fragment.quantityField.setText("5");
        fragment.addSaleButton.performClick();
        TestSupport.waitFor(() -> "Could not save. Check the stock quantity.".equals(ShadowToast.getTextOfLatestToast()));
        fragment.productSearch.requestFocus();
        assertTrue("the refused item joins no bill", fragment.selectedItems.isEmpty());
    }

    @Test
    public void anExpenseIsStoredAsAnExpRowWithoutStock() {
        // The expense tab shows its panel; an empty name, and then an amount of 0, each stop the
        // save with an error on that field.
        fragment.expenseTab.performClick();
        assertEquals(View.VISIBLE, fragment.expensePanel.getVisibility());
        fragment.addExpenseButton.performClick();
        assertTrue(fragment.expenseNameLayout.isErrorEnabled());
        fragment.expenseNameField.setText("Rent");
        fragment.expenseAmountField.setText("0");
        fragment.addExpenseButton.performClick();
        assertTrue(fragment.expenseAmountLayout.isErrorEnabled());
        // A grouped amount such as 1,500 is read as 1500 and stored under EXP-1 with that as its
        // finalRate and view type 1, leaving stock alone.
        fragment.expenseAmountField.setText("1,500");
        fragment.addExpenseButton.performClick();
        waitForEntries(1);
        SaleRecord expense = fragment.sourceItems.get(0);
        assertEquals("EXP-1", expense.itemId);
        assertEquals(1500.0, expense.finalRate, 0);
        assertEquals(1, ((SaleRow) fragment.rowAdapter.items.get(0)).viewType);
        assertEquals(10.0, db.getStockQuantity("1"), 0);
        // With no sales that day, the profit is 0 less the 1500 expense.
        assertEquals("Profit \u20b9 -1,500.00", fragment.soldTotalText.getText().toString());
    }

    @Test
    public void pickingADateShowsThatDay() {
        // A sale on an earlier day is recorded, so the chosen day has one row to load.
        SaleRecord old = TestSupport.sale("1", 1, 50);
        old.date = "2025-03-04";
        db.recordSale(old);
        fragment.getView().findViewById(2131449100).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so 2 is the third month; the shown day and later
        // sales then follow the chosen day.
        dialog.getDatePicker().updateDate(2025, 2, 4);
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        waitForEntries(1);
        assertEquals("04 Mar 2025", ((android.widget.TextView) fragment.getView().findViewById(2131449803)).getText().toString());
        pick("te");
        // A sale added now takes the picked day's date rather than today's.
        fragment.addSaleButton.performClick();
        waitForEntries(2);
        assertEquals("a sale goes to the picked day", "2025-03-04", fragment.sourceItems.get(1).date);
    }

    @Test
    public void searchNarrowsTheDaysListAndRowsAreBlockedWhileSyncing() {
        SaleRecord first = TestSupport.sale("1", 1, 50);
        first.date = today;
        first.customerName = "Ravi";
        db.recordSale(first);
        SaleRecord second = TestSupport.sale("2", 1, 30);
        second.date = today;
        db.recordSale(second);
        fragment.loadSales(today);
        waitForEntries(2);
        // Search ignores case: the query in capitals still finds the one sale whose customer name
        // matches, and clearing it brings back both rows.
        fragment.searchField.setText("RAVI");
        assertEquals(1, fragment.rowAdapter.items.size());
        fragment.clearButton.performClick();
        assertEquals(2, fragment.rowAdapter.items.size());
        fragment.getView().findViewById(R.id.sort_button).performClick();
        // Sort choice 2 orders the rows by name and choice 1 by amount, highest first, as the sale
        // of 50 comes before the one of 30.
        shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog()).clickOnItem(2);
        assertEquals("by name", "Item 1", ((SaleRow) fragment.rowAdapter.items.get(0)).record.name);
        fragment.getView().findViewById(R.id.sort_button).performClick();
        shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        assertEquals("by amount", 50.0, ((SaleRow) fragment.rowAdapter.items.get(0)).record.soldAt, 0);

        // blockIfSyncing answers true while the activity view found here is visible and false once
        // it is gone.
        activity.findViewById(2131449497).setVisibility(View.VISIBLE);
        assertTrue(fragment.rowAdapter.blockIfSyncing(fragment.getView()));
        activity.findViewById(2131449497).setVisibility(View.GONE);
        assertFalse(fragment.rowAdapter.blockIfSyncing(fragment.getView()));
    }

    @Test
    public void theCustomerAndCountryAreKept() {
        // The customer field starts hidden, and the add-customer button shows it.
        assertEquals(View.GONE, fragment.customerLayout.getVisibility());
        fragment.addCustomerButton.performClick();
        assertEquals(View.VISIBLE, fragment.customerLayout.getVisibility());
        com.hbb20.CountryCodePicker picker = fragment.getView().findViewById(2131449800);
        // Choosing a country saves its name code in preferences under countryCode.
        picker.setCountryForNameCode("GB");
        assertEquals("GB", fragment.preferences.getString("countryCode", null));
        // setTabMode(true) hides the customer field again and clears the stored customer name.
        fragment.setTabMode(true);
        assertEquals(View.GONE, fragment.customerLayout.getVisibility());
        assertNull(fragment.customerName);
    }

    @Test
    public void shareSendsTheDaysSummary() {
        // Sharing starts a chooser wrapping an ACTION_SEND whose text holds the day's summary,
        // here with 0 sales.
        fragment.shareButton.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("0 sales"));
    }
}
