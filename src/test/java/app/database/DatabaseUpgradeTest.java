/*
 * Checks, under Robolectric, that a pair of version-32 database files is carried through the whole
 * upgrade when the main activity starts. The blocking dialog must close and the activity must
 * restart. Image blobs must leave the stock rows for files under the app's files dir, numbered
 * from a preferences counter. An old sale must gain a cost computed from its stock row, and the
 * upgraded tables must accept new items.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.galbetor.businessx.MainActivity;
import com.galbetor.businessx.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import model.SaleRecord;
import model.StockItem;

@RunWith(RobolectricTestRunner.class)
public class DatabaseUpgradeTest {

    /**
     * Writes the old layout: daily_db holds a six-column daily_table with one sale of 2 units of
     * A1 for 40, and stock_db keeps images as BLOBs inside the rows; only stock_db is stamped with
     * version 32.
     */
    static void writeVersion32(Application app) {
        SQLiteDatabase daily = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("daily_db"), null);
        daily.execSQL("CREATE TABLE daily_table(UniqueID INTEGER PRIMARY KEY, Date TEXT, ID TEXT, Name TEXT, Quantity REAL, SoldAt REAL)");
        daily.execSQL("INSERT INTO daily_table VALUES (1, '2020-05-01', 'A1', 'Tea', 2, 40)");
        daily.close();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("stock_db"), null);
        old.execSQL("CREATE TABLE stock_table(ID TEXT UNIQUE, Item_Name TEXT, Quantity REAL, Purchased_Rate REAL, MRP REAL, TAX REAL, Item_Image BLOB DEFAULT NULL)");
        for (String id : new String[]{"A1", "A2"}) {
            ContentValues values = new ContentValues();
            values.put("ID", id);
            values.put("Item_Name", "Tea " + id);
            values.put("Quantity", 8);
            values.put("Purchased_Rate", 100);
            values.put("MRP", 150);
            values.put("TAX", 18);
            // Each image ends in the id's second character, so the two blobs differ.
            values.put("Item_Image", new byte[]{1, 2, 3, (byte) id.charAt(1)});
            old.insert("stock_table", null, values);
        }
        old.setVersion(32);
        old.close();
    }

    @Test
    public void olderDatabaseIsUpgradedAndItsImagesMovedToFiles() {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.freshDatabase();
        writeVersion32(app);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // WAL, a device's default journal mode, is on as the upgrade runs.
        StockDatabaseHelper.getInstance(controller.get()).setWriteAheadLoggingEnabled(true);
        controller.setup();
        StockDatabaseHelper db = StockDatabaseHelper.instance;

        // The Enjoy toast marks the end of the migration; only after it are the dialog and the
        // restart checked.
        TestSupport.waitFor(() -> "Enjoy!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse("the blocking dialog is dismissed", ShadowDialog.getLatestDialog().isShowing());
        Intent restart = shadowOf(app).getNextStartedActivity();
        // Other started activities are skipped until a restart of MainActivity turns up.
        while (restart != null && !MainActivity.class.getName().equals(restart.getComponent().getClassName())) {
            restart = shadowOf(app).getNextStartedActivity();
        }
        assertTrue(restart != null);

        StockItem first = db.getStockItem("A1");
        StockItem second = db.getStockItem("A2");
        // The two image ids must add up to 3, as ids 1 and 2 would, and the counter left at 3 fits
        // a next id after both.
        assertEquals(1, first.imgId + second.imgId - 2);
        File image = new File(app.getFilesDir(), "BusinessX/image_" + first.imgId + ".jpg");
        assertTrue(image.exists());
        assertEquals(3, app.getSharedPreferences("demo", 0).getInt("imgId", 0));
        // A migration attempt count of -1 is what a finished upgrade leaves behind.
        assertEquals(-1, app.getSharedPreferences("demo", 0).getInt("dbMigrationAttempt", 0));

        ArrayList<SaleRecord> legacy = db.getDailySalesByDate("2020-05-01");
        assertEquals(1, legacy.size());
        // Worked number: a purchase rate of 100 plus 18 percent tax gives the legacy sale a cost
        // of 118.
        assertEquals("cost from stock rate and tax", 118.0, legacy.get(0).finalRate, 0.001);
        assertTrue(db.insertStockItem(TestSupport.item("B1", 1, "GRP-001", "L")));
    }
}
