/*
 * Tests the stock database helper under Robolectric, with each test taking the shared helper
 * through getInstance after a database reset. It covers the schema a first start creates and sales
 * that must move stock and rows together. It also covers batches that roll back as a whole,
 * deletes that do or do not restock, group and id numbering, and group-wide updates.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import static com.galbetor.businessx.TestSupport.item;
import static com.galbetor.businessx.TestSupport.sale;

import com.galbetor.businessx.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import model.SaleRecord;
import model.StockItem;

@RunWith(RobolectricTestRunner.class)
public class StockDatabaseHelperTest {
    StockDatabaseHelper db;

    @Before
    public void setUp() {
        TestSupport.freshDatabase();
        db = StockDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void firstStartCreatesVersion39WithEveryColumn() {
        SQLiteDatabase sql = db.getReadableDatabase();
        assertEquals(39, sql.getVersion());
        assertTrue(StockDatabaseHelper.columnExists(sql, "stock_table", "group_id"));
        assertTrue(StockDatabaseHelper.columnExists(sql, "daily_table", "CustomerName"));
        assertTrue(db.insertStockItem(item("1", 4, "GRP-001", "M")));
        StockItem back = db.getStockItem("1");
        assertEquals("M", back.size);
        assertEquals("GRP-001", back.groupId);
        assertEquals(-1, back.imgId);
    }

    @Test
    public void saleAndStockDecreaseCommitTogetherOrNotAtAll() {
        db.insertStockItem(item("1", 5, null, null));
        assertTrue(db.recordSale(sale("1", 3, 45)));
        assertEquals(2.0, db.getStockQuantity("1"), 0);
        assertFalse(db.recordSale(sale("1", 6, 90)));
        assertEquals(2.0, db.getStockQuantity("1"), 0);
        assertEquals(1, db.getDailySalesByDate("2026-12-16").size());
        assertFalse("no stock row, no sale", db.recordSale(sale("9", 1, 15)));
        assertEquals(1, db.getDailySalesByDate("2026-12-16").size());
    }

    @Test
    public void batchRollsBackWholeAndExpensesTouchNoStock() {
        db.insertStockItem(item("1", 5, null, null));
        db.insertStockItem(item("2", 1, null, null));
        // Item 2 has 1 in stock but 3 are asked, so the whole batch fails and item 1 keeps its 5,
        // though its own line would fit.
        assertFalse(db.insertSalesBatch(new ArrayList<>(Arrays.asList(sale("1", 2, 30), sale("2", 3, 45))), "BND-001"));
        assertEquals(5.0, db.getStockQuantity("1"), 0);
        assertTrue(db.getDailySalesByDate("2026-12-16").isEmpty());

        SaleRecord expense = sale("EXP-1", 1, 0);
        // An EXP- line joins a batch without touching stock: only item 1 drops, 5 to 3, and the
        // last expense id becomes 1.
        assertTrue(db.insertSalesBatch(new ArrayList<>(Arrays.asList(sale("1", 2, 30), expense)), "BND-002"));
        assertEquals(3.0, db.getStockQuantity("1"), 0);
        assertEquals("BND-002", db.getDailySalesByDate("2026-12-16").get(1).bundleId);
        assertEquals(1, db.getLastExpenseId());
    }

    @Test
    public void deletesGiveStockBackWhereTheySaySo() {
        db.insertStockItem(item("1", 5, null, null));
        // Stock goes from 5 to 2 with the bundle and from 2 to 1 with the lone sale.
        db.insertSalesBatch(new ArrayList<>(Arrays.asList(sale("1", 1, 15), sale("1", 2, 30))), "BND-001");
        db.recordSale(sale("1", 1, 15));
        int single = db.getDailySalesByDate("2026-12-16").get(2).uniqueId;

        // deleteDailySale removes only the row; deleteSalesByBundle puts the bundle's 3 back, 1 to
        // 4, and returns false once no rows carry that bundle.
        assertTrue(db.deleteDailySale(single));
        assertEquals("plain delete keeps stock", 1.0, db.getStockQuantity("1"), 0);
        assertTrue(db.deleteSalesByBundle("BND-001"));
        assertEquals(4.0, db.getStockQuantity("1"), 0);
        assertFalse(db.deleteSalesByBundle("BND-001"));

        db.recordSale(sale("1", 2, 30));
        int restock = db.getDailySalesByDate("2026-12-16").get(0).uniqueId;
        // deleteSaleAndRestock returns the given 2 to stock, 2 to 4, and a second call on the
        // removed row neither restocks nor succeeds.
        assertTrue(db.deleteSaleAndRestock(restock, "1", 2));
        assertEquals(4.0, db.getStockQuantity("1"), 0);
        assertFalse("unknown row changes nothing", db.deleteSaleAndRestock(restock, "1", 2));
        assertEquals(4.0, db.getStockQuantity("1"), 0);
    }

    @Test
    public void numberingOfGroupsAndStockIds() {
        // With no rows, the group number starts at 001 and the max stock id is 0.
        assertEquals("GRP-001", db.nextGroupId());
        assertEquals(0, db.getMaxStockId());
        db.insertStockItem(item("7", 1, "GRP-012", null));
        db.insertStockItem(item("12", 1, "GRP-007", null));
        // The next group follows the highest number, 012, not the last insert, and ids compare as
        // numbers, since 12 beats 7 here.
        assertEquals("GRP-013", db.nextGroupId());
        assertEquals(12, db.getMaxStockId());
        assertFalse("ids are unique", db.insertStockItem(item("7", 1, null, null)));
    }

    @Test
    public void groupUpdateChangesSharedFieldsOnly() {
        db.insertStockItem(item("1", 2, "GRP-001", "S"));
        db.insertStockItem(item("2", 3, "GRP-001", "M"));
        // The group-wide update sets the name and imgId on each member but leaves per-item
        // quantity alone, as item 2 still has 3.
        db.updateStockItemByGroup("GRP-001", "Shirt", 20, 30, 12, 4);
        ArrayList<StockItem> group = db.getStockItemsByGroup("GRP-001");
        assertEquals(2, group.size());
        for (StockItem member : group) {
            assertEquals("Shirt", member.itemName);
            assertEquals(4, member.imgId);
        }
        assertEquals(3.0, db.getStockItem("2").quantity, 0);
        StockItem cleared = db.getStockItem("2");
        cleared.size = "";
        db.updateStockItem(cleared);
        // An empty size is stored as null.
        assertNull(db.getStockItem("2").size);
    }
}
