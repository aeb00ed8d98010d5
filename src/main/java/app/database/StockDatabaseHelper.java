package app.database;

import model.StockItem;
import model.SaleRecord;
import model.SalesSummary;

import util.MessageHelper;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.galbetor.businessx.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SQLite database helper for stock and daily-sale records.
 *
 * <ul>
 *   <li>Schema creation and version-aware migrations</li>
 *   <li>Typed CRUD for {@link StockItem} and {@link SaleRecord}</li>
 *   <li>Daily aggregate queries</li>
 * </ul>
 */
public final class StockDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Shared helper created lazily by getInstance; it also carries the cached column flags below.
     */
    public static StockDatabaseHelper instance;

    /**
     * Application context used for database and file paths, so the helper does not keep an
     * Activity reachable.
     */
    public final Context appContext;
    /**
     * Weak reference to the constructor's context; onUpgrade reads it to schedule the image
     * migration and skips that step once it has been collected.
     */
    public final WeakReference<Context> contextRef;
    /**
     * Receives the exceptions caught by the instance methods; the static helpers swallow theirs
     * without recording.
     */
    public final FirebaseCrashlytics crashlytics;

    /**
     * Cached columnExists answer for stock_table.Size; null means not yet probed, after which the
     * first answer is reused for every later call.
     */
    public Boolean stockHasSizeColumn;

    /**
     * Cached columnExists answer for daily_table.CustomerName, null until first probed.
     */
    public Boolean dailyHasCustomerNameColumn;

    /**
     * Cached columnExists answer for daily_table.Size, null until first probed.
     */
    public Boolean dailyHasSizeColumn;

    /**
     * Cached columnExists answer for stock_table.group_id, null until first probed.
     */
    public Boolean stockHasGroupIdColumn;

    public StockDatabaseHelper(final Context context) {
        // The application context, file name "stock_db", default cursor factory and version 39 are
        // passed up; a file with no stored version runs onCreate and one with a lower version runs
        // onUpgrade.
        super(context.getApplicationContext(), "stock_db", null, 39);
        this.contextRef = new WeakReference<>(context);
        this.appContext = context.getApplicationContext();
        this.crashlytics = FirebaseCrashlytics.getInstance();
    }

    /**
     * Synchronized so two threads calling at once cannot both see null and build two helpers; the
     * first caller's context is the one kept, later contexts are ignored.
     */
    public static synchronized StockDatabaseHelper getInstance(final Context context) {
        if (instance == null) {
            instance = new StockDatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // Both tables are created already holding every column the version-39 schema has, so a
        // fresh install never runs the ALTER steps in onUpgrade; a failure is recorded rather than
        // thrown.
        try {
            db.execSQL("CREATE TABLE stock_table(ID TEXT UNIQUE, Item_Name TEXT, Quantity REAL, Purchased_Rate REAL, MRP REAL, TAX REAL, Item_Image BLOB DEFAULT NULL, Img_Id INTEGER DEFAULT -1, Size TEXT DEFAULT NULL, group_id TEXT DEFAULT NULL)");
            db.execSQL("CREATE TABLE daily_table(UniqueID INTEGER PRIMARY KEY, Date TEXT, ID TEXT, Name TEXT, Quantity REAL, SoldAt REAL, FinalRate REAL DEFAULT 0, bundle_id TEXT DEFAULT NULL, SaleTime TEXT DEFAULT NULL, Size TEXT DEFAULT NULL, CustomerName TEXT DEFAULT NULL)");
        } catch (Exception e) {
            crashlytics.recordException(e);
        }
    }

    @Override
    public void onConfigure(final SQLiteDatabase db) {
        // The ATTACH of daily_db below version 33 turns WAL off, which Android refuses inside the
        // upgrade's transaction, so it is turned off before that transaction begins.
        final int version = db.getVersion();
        // Version 0 is a brand-new file headed for onCreate, so only existing databases older than
        // 33, the ones that will run the ATTACH step, have WAL disabled here.
        if (version > 0 && version < 33) {
            db.disableWriteAheadLogging();
        }
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Each block runs when the stored version predates it, in ascending order; a file at
        // version 34 moving to 39 runs only the blocks for 35 through 39, and the later ALTERs
        // rely on daily_table existing by then.
        if (oldVersion < 33) {
            // Below version 33 sales lived in the separate daily_db file, so daily_table is
            // recreated in its six-column form to line up column by column with the SELECT * copy.
            db.execSQL("CREATE TABLE daily_table(UniqueID INTEGER PRIMARY KEY, Date TEXT, ID TEXT, Name TEXT, Quantity REAL, SoldAt REAL )");
            try {
                final String dbPath = appContext.getDatabasePath("daily_db").toString();
                // The path is concatenated into the SQL; because the table was created before this
                // try, a daily_db that cannot be attached or read is recorded and the upgrade
                // continues with an empty daily_table.
                db.execSQL("ATTACH DATABASE '" + dbPath + "' AS newTempDb");
                db.execSQL("INSERT OR REPLACE INTO daily_table SELECT * FROM newTempDb.daily_table");
            } catch (Exception e) {
                crashlytics.recordException(e);
            }
        }
        if (oldVersion < 34) {
            db.execSQL("ALTER TABLE daily_table ADD COLUMN FinalRate REAL DEFAULT 0");
            // Backfills the per-unit cost including tax from the matching stock row, e.g.
            // Purchased_Rate 100 and TAX 18 give 100 + 0.18 × 100 = 118; a sale with no matching
            // stock row gets NULL, since the subquery returns no row for COALESCE to act on.
            db.execSQL("UPDATE daily_table SET FinalRate = ( SELECT COALESCE(Purchased_Rate + (TAX / 100) * Purchased_Rate, 0) FROM stock_table WHERE ID = daily_table.ID)");
            // Img_Id -1 marks an item with no image file yet; moving images out of the Item_Image
            // BLOBs is handed to scheduleImageMigration, which needs a live Context and runs later
            // rather than inside this transaction.
            db.execSQL("ALTER TABLE stock_table ADD COLUMN Img_Id INTEGER DEFAULT -1");
            final Context context = contextRef.get();
            if (context != null) {
                scheduleImageMigration(context);
            }
        }
        if (oldVersion < 35) {
            db.execSQL("ALTER TABLE daily_table ADD COLUMN bundle_id TEXT DEFAULT NULL");
        }
        if (oldVersion < 36) {
            db.execSQL("ALTER TABLE daily_table ADD COLUMN SaleTime TEXT DEFAULT NULL");
        }
        if (oldVersion < 37) {
            // ALTER TABLE ADD COLUMN throws when the column already exists, so each add is guarded
            // by columnExists and a file that already has the column still upgrades.
            if (!columnExists(db, "stock_table", "Size")) {
                db.execSQL("ALTER TABLE stock_table ADD COLUMN Size TEXT DEFAULT NULL");
            }
            if (!columnExists(db, "daily_table", "Size")) {
                db.execSQL("ALTER TABLE daily_table ADD COLUMN Size TEXT DEFAULT NULL");
            }
        }
        if (oldVersion < 38 && !columnExists(db, "stock_table", "group_id")) {
            db.execSQL("ALTER TABLE stock_table ADD COLUMN group_id TEXT DEFAULT NULL");
        }
        if (oldVersion < 39 && !columnExists(db, "daily_table", "CustomerName")) {
            db.execSQL("ALTER TABLE daily_table ADD COLUMN CustomerName TEXT DEFAULT NULL");
        }
    }

    /**
     * Probes once and caches; not synchronized itself, but every caller in this class is a
     * synchronized method.
     */
    public boolean hasSizeColumnStock(final SQLiteDatabase db) {
        if (stockHasSizeColumn == null) {
            stockHasSizeColumn = columnExists(db, "stock_table", "Size");
        }
        return stockHasSizeColumn;
    }

    public boolean hasSizeColumnDaily(final SQLiteDatabase db) {
        if (dailyHasSizeColumn == null) {
            dailyHasSizeColumn = columnExists(db, "daily_table", "Size");
        }
        return dailyHasSizeColumn;
    }

    public boolean hasCustomerNameColumn(final SQLiteDatabase db) {
        if (dailyHasCustomerNameColumn == null) {
            dailyHasCustomerNameColumn = columnExists(db, "daily_table", "CustomerName");
        }
        return dailyHasCustomerNameColumn;
    }

    public static boolean columnExists(final SQLiteDatabase db, final String tableName, final String column) {
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + tableName + ")", null)) {
            final int nameIdx = c.getColumnIndex("name");
            while (c.moveToNext()) {
                if (column.equalsIgnoreCase(c.getString(nameIdx))) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public synchronized void scheduleImageMigration(final Context context) {
        // The attempt count lives in the "demo" preferences under dbMigrationAttempt and is raised
        // by one here; it sits in a one-element array so the posted MigrationStarter shares the
        // same mutable value.
        final SharedPreferences sharedPreferences = context.getSharedPreferences("demo", Context.MODE_PRIVATE);
        final int[] attempts = new int[1];
        attempts[0] = sharedPreferences.getInt("dbMigrationAttempt", 0) + 1;
        try {
            // A single-thread executor and a main-looper Handler are handed to MigrationStarter,
            // and posting means the work begins later on the main thread rather than inline in
            // onUpgrade.
            final ExecutorService executor = Executors.newSingleThreadExecutor();
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new MigrationStarter(this, context, executor, sharedPreferences, handler, attempts));
        } catch (Exception e) {
            crashlytics.recordException(e);
            // Only when this setup throws is the raised attempt count written back here.
            final SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("dbMigrationAttempt", attempts[0]);
            editor.apply();
        }
    }

    /** Returns false when the file could not be imported; the error is recorded. */
    public synchronized boolean importLegacyDatabase() {
        // The legacy file is read from the app's private files directory.
        final String legacyPath = appContext.getFilesDir() + "/database.db";
        try (SQLiteDatabase db = getWritableDatabase()) {
            // ATTACH turns WAL off, which Android refuses while a transaction is open.
            db.execSQL("ATTACH DATABASE ? AS newTempDb", new String[]{legacyPath});
            db.beginTransaction();
            try {
                // Only columns present in both this fixed list and the legacy table are copied, so
                // an older legacy file with fewer columns still imports and absent columns take
                // their defaults. INSERT OR REPLACE lets a legacy row with the same ID or UniqueID
                // replace the current row.
                final String stockCols = getCommonColumns(db, "stock_table", new String[]{"ID", "Item_Name", "Quantity", "Purchased_Rate", "MRP", "TAX", "Item_Image", "Img_Id", "Size", "group_id"});
                // An empty list means the legacy file has no such table or no shared column, so
                // that copy is skipped.
                if (!stockCols.isEmpty()) {
                    db.execSQL("INSERT OR REPLACE INTO stock_table (" + stockCols + ") SELECT " + stockCols + " FROM newTempDb.stock_table");
                }
                final String dailyCols = getCommonColumns(db, "daily_table", new String[]{"UniqueID", "Date", "ID", "Name", "Quantity", "SoldAt", "FinalRate", "bundle_id", "SaleTime", "Size", "CustomerName"});
                if (!dailyCols.isEmpty()) {
                    db.execSQL("INSERT OR REPLACE INTO daily_table (" + dailyCols + ") SELECT " + dailyCols + " FROM newTempDb.daily_table");
                }
                db.setTransactionSuccessful();
            } finally {
                // A failed copy still ends the transaction, so the connection is not closed
                // holding it.
                db.endTransaction();
            }
            // If either copy threw, control jumps past this DETACH to the catch and returns false;
            // the attachment then ends when the connection is closed by try-with-resources.
            db.execSQL("DETACH DATABASE newTempDb");
            return true;
        } catch (Exception e) {
            crashlytics.recordException(e);
            return false;
        }
    }

    /** Returns, comma-separated, those of the given columns that also exist in the attached newTempDb table. */
    public static String getCommonColumns(final SQLiteDatabase db, final String tableName, final String[] newColumns) {
        final StringBuilder commonCols = new StringBuilder();
        for (final String col : newColumns) {
            try (final Cursor c = db.rawQuery("PRAGMA newTempDb.table_info(" + tableName + ")", null)) {
                final int nameIdx = c.getColumnIndex("name");
                boolean exists = false;
                while (c.moveToNext()) {
                    if (col.equalsIgnoreCase(c.getString(nameIdx))) {
                        exists = true;
                        break;
                    }
                }
                if (exists) {
                    if (commonCols.length() > 0) {
                        commonCols.append(", ");
                    }
                    commonCols.append(col);
                }
            } catch (Exception ignored) {
            }
        }
        return commonCols.toString();
    }

    public synchronized ArrayList<StockItem> getAllStockItems() {
        final ArrayList<StockItem> list = new ArrayList<>();
        try (final SQLiteDatabase db = getReadableDatabase()) {
            // The flags decide the SELECT list, so the cursor positions after Img_Id shift: with
            // both columns Size is 7 and group_id 8, and without Size group_id moves to 7.
            boolean hasSize = hasSizeColumnStock(db);
            boolean hasGroup = hasGroupIdColumn(db);
            final StringBuilder selectCols = new StringBuilder(
                    "SELECT ID, Item_Name, Quantity, Purchased_Rate, MRP, TAX, Img_Id");
            if (hasSize) selectCols.append(", Size");
            if (hasGroup) selectCols.append(", group_id");
            selectCols.append(" FROM stock_table");
            try (final Cursor cursor = db.rawQuery(selectCols.toString(), null)) {
                if (cursor.moveToFirst()) {
                    do {
                        final StockItem item = new StockItem();
                        item.id = cursor.getString(0);
                        item.itemName = cursor.getString(1);
                        item.quantity = cursor.getDouble(2);
                        item.purchasedRate = cursor.getDouble(3);
                        item.mrp = cursor.getDouble(4);
                        item.tax = cursor.getDouble(5);
                        // A NULL Img_Id leaves imgId at whatever StockItem sets by default.
                        if (!cursor.isNull(6)) {
                            item.imgId = cursor.getInt(6);
                        }
                        // idx points at the next optional column and advances past Size only when
                        // Size was selected.
                        int idx = 7;
                        if (hasSize && !cursor.isNull(idx)) {
                            item.size = cursor.getString(idx);
                        }
                        if (hasSize) idx++;
                        if (hasGroup && !cursor.isNull(idx)) {
                            item.groupId = cursor.getString(idx);
                        }
                        list.add(item);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            // An exception partway through the cursor still returns the items read before it.
            crashlytics.recordException(e);
        }
        return list;
    }

    public synchronized ArrayList<StockItem> getStockItemsByGroup(final String groupId) {
        final ArrayList<StockItem> list = new ArrayList<>();
        // An empty group id returns an empty list without opening the database.
        if (groupId.isEmpty()) return list;
        try (final SQLiteDatabase db = getReadableDatabase()) {
            final boolean hasSize = hasSizeColumnStock(db);
            // Without a group_id column no item can belong to a group, so nothing is queried.
            if (!hasGroupIdColumn(db)) return list;
            final StringBuilder sel = new StringBuilder(
                    "SELECT ID, Item_Name, Quantity, Purchased_Rate, MRP, TAX, Img_Id");
            if (hasSize) sel.append(", Size");
            // group_id is always selected here, at position 7 or 8, so reading it needs no flag
            // check.
            sel.append(", group_id FROM stock_table WHERE group_id = ?");
            try (final Cursor cursor = db.rawQuery(sel.toString(), new String[]{groupId})) {
                if (cursor.moveToFirst()) {
                    do {
                        final StockItem item = new StockItem();
                        item.id = cursor.getString(0);
                        item.itemName = cursor.getString(1);
                        item.quantity = cursor.getDouble(2);
                        item.purchasedRate = cursor.getDouble(3);
                        item.mrp = cursor.getDouble(4);
                        item.tax = cursor.getDouble(5);
                        if (!cursor.isNull(6)) {
                            item.imgId = cursor.getInt(6);
                        }
                        int idx = 7;
                        if (hasSize && !cursor.isNull(idx)) {
                            item.size = cursor.getString(idx);
                        }
                        if (hasSize) idx++;
                        if (!cursor.isNull(idx)) {
                            item.groupId = cursor.getString(idx);
                        }
                        list.add(item);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            crashlytics.recordException(e);
        }
        return list;
    }

    public synchronized StockItem getStockItem(final String stockId) {
        StockItem item = null;
        // Returns null for a null or empty id, for an unknown ID, and after a recorded exception.
        if (stockId == null || stockId.isEmpty()) return null;
        try (final SQLiteDatabase db = getReadableDatabase()) {
            final boolean hasSize = hasSizeColumnStock(db);
            final boolean hasGroup = hasGroupIdColumn(db);
            final StringBuilder sel = new StringBuilder(
                    "SELECT ID, Item_Name, Quantity, Purchased_Rate, MRP, TAX, Img_Id");
            if (hasSize) sel.append(", Size");
            if (hasGroup) sel.append(", group_id");
            sel.append(" FROM stock_table WHERE ID = ?");
            try (Cursor c = db.rawQuery(sel.toString(), new String[]{stockId})) {
                // ID is declared UNIQUE, so at most one row matches and only the first is read.
                if (c.moveToFirst()) {
                    item = new StockItem();
                    item.id = c.getString(0);
                    item.itemName = c.getString(1);
                    item.quantity = c.getDouble(2);
                    item.purchasedRate = c.getDouble(3);
                    item.mrp = c.getDouble(4);
                    item.tax = c.getDouble(5);
                    if (!c.isNull(6)) {
                        item.imgId = c.getInt(6);
                    }
                    int idx = 7;
                    if (hasSize && !c.isNull(idx)) {
                        item.size = c.getString(idx);
                    }
                    if (hasSize) idx++;
                    if (hasGroup && !c.isNull(idx)) {
                        item.groupId = c.getString(idx);
                    }
                }
            }
        } catch (Exception e) {
            crashlytics.recordException(e);
        }
        return item;
    }

    public synchronized String nextGroupId() {
        int maxNum = 0;
        try (final SQLiteDatabase db = getReadableDatabase();
             final Cursor cursor = db.rawQuery(
                     "SELECT MAX(CAST(SUBSTR(group_id, 5) AS INTEGER)) FROM stock_table WHERE group_id LIKE 'GRP-%'", null)) {
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                maxNum = cursor.getInt(0);
            }
        } catch (Exception e) {
            crashlytics.recordException(e);
        }
        // GRP-007 and GRP-012 give a maximum of 12 and a result of GRP-013; with no groups it is
        // GRP-001, and numbers past 999 print wider, as in GRP-1000.
        return String.format("GRP-%03d", maxNum + 1);
    }

    public synchronized boolean insertStockItem(final StockItem item) {
        boolean ok = false;
        try (final SQLiteDatabase db = getWritableDatabase()) {
            final ContentValues values = new ContentValues();
            values.put("ID", item.id);
            values.put("Item_Name", item.itemName);
            values.put("Quantity", item.quantity);
            values.put("Purchased_Rate", item.purchasedRate);
            values.put("MRP", item.mrp);
            values.put("TAX", item.tax);
            values.put("Img_Id", item.imgId);
            // Size and group_id are written only when the column exists and the value is
            // non-empty, so otherwise the column's DEFAULT NULL applies.
            if (hasSizeColumnStock(db) && item.size != null && !item.size.isEmpty()) {
                values.put("Size", item.size);
            }
            if (hasGroupIdColumn(db) && item.groupId != null && !item.groupId.isEmpty()) {
                values.put("group_id", item.groupId);
            }
            // insert returns -1 instead of throwing on a constraint failure, such as an ID that
            // breaks the UNIQUE rule, so that case returns false without a Crashlytics record.
            ok = db.insert("stock_table", null, values) != -1;
        } catch (Exception e) {
            crashlytics.recordException(e);
            return false;
        }
        return ok;
    }

    public boolean hasGroupIdColumn(final SQLiteDatabase db) {
        if (stockHasGroupIdColumn == null) {
            stockHasGroupIdColumn = columnExists(db, "stock_table", "group_id");
        }
        return stockHasGroupIdColumn;
    }

    public synchronized boolean updateStockItem(final StockItem item) {
        // Updates are keyed by ID, so an item without one cannot be matched and false is returned
        // before opening the database.
        if (item.id == null) return false;
        boolean ok = false;
        try (final SQLiteDatabase db = getWritableDatabase()) {
            final ContentValues values = new ContentValues();
            values.put("Item_Name", item.itemName);
            values.put("Quantity", item.quantity);
            values.put("Purchased_Rate", item.purchasedRate);
            values.put("MRP", item.mrp);
            values.put("TAX", item.tax);
            values.put("Img_Id", item.imgId);
            if (hasSizeColumnStock(db)) {
                // Unlike insertStockItem, Size and group_id are always written when the column
                // exists, with empty text stored as NULL, so an edit can clear them.
                values.put("Size", (item.size == null || item.size.isEmpty()) ? null : item.size);
            }
            if (hasGroupIdColumn(db)) {
                values.put("group_id", (item.groupId == null || item.groupId.isEmpty()) ? null : item.groupId);
            }
            // True only when a row with this ID existed; Quantity is overwritten with the item's
            // value, not adjusted.
            ok = db.update("stock_table", values, "ID = ?", new String[]{item.id}) > 0;
        } catch (Exception e) {
            crashlytics.recordException(e);
            return false;
        }
        return ok;
    }

    /**
     * Copies the shared fields to every item carrying this group id while leaving Quantity, Size
     * and ID untouched, so each item in a group keeps its own stock and size; the count of updated
     * rows is not returned.
     */
    public synchronized void updateStockItemByGroup(final String groupId, final String itemName,
                                                    final double purchasedRate, final double mrp,
                                                    final double tax, final int imgId) {
        if (groupId == null || groupId.isEmpty()) return;
        try (final SQLiteDatabase db = getWritableDatabase()) {
            final ContentValues values = new ContentValues();
            values.put("Item_Name", itemName);
            values.put("Purchased_Rate", purchasedRate);
            values.put("MRP", mrp);
            values.put("TAX", tax);
            values.put("Img_Id", imgId);
            db.update("stock_table", values, "group_id = ?", new String[]{groupId});
        } catch (Exception e) {
            crashlytics.recordException(e);
        }
    }

    public synchronized void deleteStockItem(final String stockId) {
        if (stockId == null || stockId.isEmpty()) return;
        try (final SQLiteDatabase db = getWritableDatabase()) {
            db.delete("stock_table", "ID = ?", new String[]{stockId});
        } catch (Exception e) {
            crashlytics.recordException(e);
        }
    }

    public synchronized int getMaxStockId() {
        int maxId = 0;
        try (final SQLiteDatabase db = getReadableDatabase();
             final Cursor cursor = db.rawQuery("SELECT MAX(CAST(ID AS INTEGER)) FROM stock_table", null)) {
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                maxId = cursor.getInt(0);
            }
        } catch (Exception e) {
            crashlytics.recordException(e);
        }
        return maxId;
    }

    public synchronized ArrayList<Double> getDistinctTaxRates() {
        final ArrayList<Double> rates = new ArrayList<>();
        try (final SQLiteDatabase db = getReadableDatabase();
             final Cursor cursor = db.rawQuery("SELECT DISTINCT TAX FROM stock_table", null)) {
            while (cursor.moveToNext()) {
                rates.add(cursor.getDouble(0));
            }
        } catch (Exception e) {
            crashlytics.recordException(e);
        }
        return rates;
    }

    public synchronized Double getStockQuantity(final String stockId) {
        // An empty id returns 0.0 without a query; an unknown ID or an exception also yields 0.0.
        if (stockId.isEmpty()) return 0.0;
        double qty = 0.0;
        try (final SQLiteDatabase db = getReadableDatabase();
             final Cursor cursor = db.rawQuery("SELECT Quantity FROM stock_table WHERE ID = ?", new String[]{stockId})) {
            if (cursor.moveToFirst()) {
                qty = cursor.getDouble(0);
            }
        } catch (Exception e) {
            crashlytics.recordException(e);
        }
        return qty;
    }

    public boolean saveImageFile(final File directory, final int imgId, final byte[] data) {
        try {
            // The file is named image_<imgId>.jpg inside the given directory, overwriting any file
            // of that name; no database access happens, so the method is not synchronized.
            final String fileName = "image_" + imgId + ".jpg";
            final File file = new File(directory, fileName);
            try (FileOutputStream stream = new FileOutputStream(file)) {
                stream.write(data);
            }
            return true;
        } catch (Exception e) {
            crashlytics.recordException(e);
            return false;
        }
    }

    public synchronized boolean recordSale(final SaleRecord record) {
        // A sale without an item id is rejected before any database work.
        if (record.itemId == null) return false;
        boolean ok = false;
        try (final SQLiteDatabase db = getWritableDatabase()) {
            // The sale row and the stock decrement share one transaction, so either both are kept
            // or neither is.
            db.beginTransaction();
            try {
                final ContentValues values = new ContentValues();
                values.put("ID", record.itemId);
                values.put("Name", record.name);
                values.put("Quantity", record.quantity);
                values.put("SoldAt", record.soldAt);
                values.put("Date", record.date);
                values.put("FinalRate", record.finalRate);
                // bundle_id and SaleTime are set only when non-null, leaving their DEFAULT NULL
                // otherwise.
                if (record.bundleId != null) {
                    values.put("bundle_id", record.bundleId);
                }
                if (record.saleTime != null) {
                    values.put("SaleTime", record.saleTime);
                }
                // Size and CustomerName are set only when the column exists and the value is
                // non-empty.
                if (hasSizeColumnDaily(db) && record.size != null && !record.size.isEmpty()) {
                    values.put("Size", record.size);
                }
                if (hasCustomerNameColumn(db) && record.customerName != null && !record.customerName.isEmpty()) {
                    values.put("CustomerName", record.customerName);
                }
                final long inserted = db.insert("daily_table", null, values);
                if (inserted != -1) {
                    final SQLiteStatement stmt = db.compileStatement(
                            "UPDATE stock_table SET Quantity = Quantity - ? WHERE ID = ? AND Quantity >= ?");
                    stmt.bindDouble(1, record.quantity);
                    stmt.bindString(2, record.itemId);
                    stmt.bindDouble(3, record.quantity);
                    if (stmt.executeUpdateDelete() != 0) {
                        ok = true;
                        db.setTransactionSuccessful();
                    }
                }
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            crashlytics.recordException(e);
            return false;
        }
        return ok;
    }

    /**
     * Writes only the sale row, with the same optional-column rules as recordSale, and leaves
     * stock_table unchanged.
     */
    public synchronized boolean insertDailySale(final SaleRecord record) {
        boolean ok = false;
        try (final SQLiteDatabase db = getWritableDatabase()) {
            final ContentValues values = new ContentValues();
            values.put("ID", record.itemId);
            values.put("Name", record.name);
            values.put("Quantity", record.quantity);
            values.put("SoldAt", record.soldAt);
            values.put("Date", record.date);
            values.put("FinalRate", record.finalRate);
            if (record.bundleId != null) {
                values.put("bundle_id", record.bundleId);
            }
            if (record.saleTime != null) {
                values.put("SaleTime", record.saleTime);
            }
            if (hasSizeColumnDaily(db) && record.size != null && !record.size.isEmpty()) {
                values.put("Size", record.size);
            }
            if (hasCustomerNameColumn(db) && record.customerName != null && !record.customerName.isEmpty()) {
                values.put("CustomerName", record.customerName);
            }
            ok = db.insert("daily_table", null, values) != -1;
        } catch (Exception e) {
            crashlytics.recordException(e);
            return false;
        }
        return ok;
    }

    public synchronized boolean insertSalesBatch(final ArrayList<SaleRecord> records, final String bundleId) {
        // An empty list returns false without opening the database.
        if (records.isEmpty()) return false;
        boolean ok = false;
        try (final SQLiteDatabase db = getWritableDatabase()) {
            db.beginTransaction();
            try {
                // The column flags are read once, before the loop, and reused for every row.
                final boolean hasSize = hasSizeColumnDaily(db);
                final boolean hasCustomer = hasCustomerNameColumn(db);
                for (final SaleRecord entry : records) {
                    // Each record object in the caller's list has its bundleId overwritten with
                    // the shared bundle id, matching what is written to the row.
                    entry.bundleId = bundleId;
                    final ContentValues values = new ContentValues();
                    values.put("ID", entry.itemId);
                    values.put("Name", entry.name);
                    values.put("Quantity", entry.quantity);
                    values.put("SoldAt", entry.soldAt);
                    values.put("Date", entry.date);
                    values.put("FinalRate", entry.finalRate);
                    values.put("bundle_id", bundleId);
                    if (entry.saleTime != null) {
                        values.put("SaleTime", entry.saleTime);
                    }
                    if (hasSize && entry.size != null && !entry.size.isEmpty()) {
                        values.put("Size", entry.size);
                    }
                    if (hasCustomer && entry.customerName != null && !entry.customerName.isEmpty()) {
                        values.put("CustomerName", entry.customerName);
                    }
                    // Returning from inside the try skips setTransactionSuccessful, so the
                    // finally's endTransaction rolls back every row inserted so far; with three
                    // lines where the second is short of stock, none of the three is kept.
                    if (db.insert("daily_table", null, values) == -1) {
                        return false;
                    }
                    final String saleId = entry.itemId;
                    // Expense lines and lines without an item id are inserted but never reduce
                    // stock.
                    if (saleId != null && !saleId.startsWith("EXP-")) {
                        final SQLiteStatement stmt = db.compileStatement(
                                "UPDATE stock_table SET Quantity = Quantity - ? WHERE ID = ? AND Quantity >= ?");
                        stmt.bindDouble(1, entry.quantity);
                        stmt.bindString(2, entry.itemId);
                        stmt.bindDouble(3, entry.quantity);
                        if (stmt.executeUpdateDelete() == 0) {
                            return false;
                        }
                    }
                }
                db.setTransactionSuccessful();
                ok = true;
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            crashlytics.recordException(e);
            return false;
        }
        return ok;
    }

    public synchronized boolean updateSaleQuantity(final String salesId, final double returnedQty,
                                                   final double soldQty, final double soldAt, final int uniqueId) {
        // Returning as many as were sold, or more, removes the sale row entirely and adds
        // returnedQty back to stock.
        if (returnedQty >= soldQty) {
            return deleteSaleAndRestock(uniqueId, salesId, returnedQty);
        }
        boolean ok = false;
        try (final SQLiteDatabase db = getWritableDatabase()) {
            db.beginTransaction();
            try {
                // A partial return keeps the rest and scales SoldAt in proportion; e.g. 4 sold for
                // 200 with 1 returned leaves 3 at 200 × 3 / 4 = 150, and stock rises by 1.
                // FinalRate is per unit, so it is left as is.
                final double keptQty = soldQty - returnedQty;
                double keptSoldAt;
                // The soldQty > 0 check avoids dividing by zero, setting the kept amount to 0
                // instead.
                if (soldQty > 0) {
                    keptSoldAt = (soldAt * keptQty) / soldQty;
                } else {
                    keptSoldAt = 0;
                }
                db.execSQL("UPDATE daily_table SET Quantity = ?, SoldAt = ? WHERE UniqueID = ?",
                        new Object[]{keptQty, keptSoldAt, uniqueId});
                // Expense rows and empty ids change only the sale row, not stock.
                if (salesId != null && !salesId.isEmpty() && !salesId.startsWith("EXP-")) {
                    db.execSQL("UPDATE stock_table SET Quantity = Quantity + ? WHERE ID = ?",
                            new Object[]{returnedQty, salesId});
                }
                db.setTransactionSuccessful();
                ok = true;
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            crashlytics.recordException(e);
            return false;
        }
        return ok;
    }

    public synchronized boolean deleteSaleAndRestock(final int uniqueId, final String salesId, final double oldQty) {
        boolean ok = false;
        try (final SQLiteDatabase db = getWritableDatabase()) {
            db.beginTransaction();
            try {
                final int deleted = db.delete("daily_table", "UniqueID=?", new String[]{String.valueOf(uniqueId)});
                // Stock is put back only when a row was actually deleted, so a repeated call for
                // the same UniqueID does not restock twice.
                if (deleted != 0) {
                    ok = true;
                    if (salesId != null && !salesId.isEmpty() && !salesId.startsWith("EXP-")) {
                        db.execSQL("UPDATE stock_table SET Quantity = Quantity + ? WHERE ID = ?",
                                new Object[]{oldQty, salesId});
                    }
                    db.setTransactionSuccessful();
                }
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            crashlytics.recordException(e);
            return false;
        }
        return ok;
    }

    /**
     * Deletes the sale row alone, without adding its quantity back to stock.
     */
    public synchronized boolean deleteDailySale(final Integer uniqueId) {
        boolean ok = false;
        try (final SQLiteDatabase db = getWritableDatabase()) {
            final int deleted = db.delete("daily_table", "UniqueID=?", new String[]{String.valueOf(uniqueId)});
            ok = deleted != 0;
        } catch (Exception e) {
            crashlytics.recordException(e);
            return false;
        }
        return ok;
    }

    public synchronized boolean deleteSalesByBundle(final String bundleId) {
        if (bundleId == null || bundleId.isEmpty()) return false;
        boolean ok = false;
        try (final SQLiteDatabase db = getWritableDatabase()) {
            db.beginTransaction();
            try {
                final ArrayList<Object[]> items = new ArrayList<>();
                // Rows are read into memory and the cursor closed before any deletion, so the loop
                // does not change the table under an open cursor.
                try (final Cursor cursor = db.rawQuery(
                        "SELECT UniqueID, ID, Quantity FROM daily_table WHERE bundle_id = ?", new String[]{bundleId})) {
                    while (cursor.moveToNext()) {
                        // Each entry holds UniqueID, item ID and quantity as boxed values that the
                        // loop casts back.
                        items.add(new Object[]{cursor.getInt(0), cursor.getString(1), cursor.getDouble(2)});
                    }
                }
                // No rows for the bundle means nothing changed, so false is returned and
                // endTransaction closes the transaction without marking it successful.
                if (items.isEmpty()) return false;
                for (final Object[] item : items) {
                    final int uniqueId = (Integer) item[0];
                    final String stockId = (String) item[1];
                    final double qty = (Double) item[2];
                    db.delete("daily_table", "UniqueID=?", new String[]{String.valueOf(uniqueId)});
                    // Each deleted line restocks its own quantity; expense lines and empty ids are
                    // only deleted.
                    if (stockId != null && !stockId.isEmpty() && !stockId.startsWith("EXP-")) {
                        db.execSQL("UPDATE stock_table SET Quantity = Quantity + ? WHERE ID = ?",
                                new Object[]{qty, stockId});
                    }
                }
                db.setTransactionSuccessful();
                ok = true;
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            crashlytics.recordException(e);
            return false;
        }
        return ok;
    }

    public synchronized int getSalesDayCount(final String monthYear) {
        // The first seven characters of monthYear become a LIKE prefix, so every Date text
        // starting with them is counted once. Short input, no matching dates or an exception all
        // yield 1, so dividing a monthly total by the result cannot divide by zero.
        if (monthYear.length() < 7) return 1;
        final String pattern = monthYear.substring(0, 7) + "%";
        try (final SQLiteDatabase db = getReadableDatabase();
             final Cursor cursor = db.rawQuery(
                     "SELECT COUNT(DISTINCT Date) FROM daily_table WHERE Date LIKE ?", new String[]{pattern})) {
            if (cursor.moveToFirst()) {
                return Math.max(cursor.getInt(0), 1);
            }
        } catch (Exception e) {
            crashlytics.recordException(e);
        }
        return 1;
    }

    public synchronized int getLastExpenseId() {
        int maxNo = 0;
        try (final SQLiteDatabase db = getReadableDatabase();
             final Cursor cursor = db.rawQuery(
                     "SELECT MAX(CAST(SUBSTR(ID, 5) AS INTEGER)) FROM daily_table WHERE ID LIKE 'EXP-%'", null)) {
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                maxNo = cursor.getInt(0);
            }
        } catch (Exception e) {
            crashlytics.recordException(e);
        }
        return maxNo;
    }

    public synchronized ArrayList<SalesSummary> getMonthlySummaries(final String monthYear) {
        final ArrayList<SalesSummary> list = new ArrayList<>();
        // A null or shorter-than-seven-character month returns an empty list without a query.
        if (monthYear == null || monthYear.length() < 7) return list;
        final String pattern = monthYear.substring(0, 7) + "%";
        try (final SQLiteDatabase db = getReadableDatabase();
             final Cursor cursor = db.rawQuery(
                     "SELECT Date, SUM(CASE WHEN ID LIKE 'EXP-%' THEN 0 ELSE SoldAt END), " +
                             "SUM(CASE WHEN ID LIKE 'EXP-%' THEN 0 ELSE (SoldAt - FinalRate * Quantity) END), " +
                             "COUNT(CASE WHEN ID LIKE 'EXP-%' THEN NULL ELSE 1 END), " +
                             "SUM(CASE WHEN ID LIKE 'EXP-%' THEN FinalRate ELSE 0 END) FROM daily_table " +
                             "WHERE Date LIKE ? GROUP BY Date ORDER BY Date DESC",
                     new String[]{pattern})) {
            while (cursor.moveToNext()) {
                final String date = cursor.getString(0);
                final double sales = cursor.getDouble(1);
                final double profit = cursor.getDouble(2);
                final double expenses = cursor.getDouble(4);
                cursor.getInt(3);
                list.add(new SalesSummary(sales, profit, expenses, date));
            }
        } catch (Exception e) {
            crashlytics.recordException(e);
        }
        return list;
    }

    public synchronized ArrayList<SaleRecord> getDailySalesByDate(final String dateStr) {
        if (dateStr == null || dateStr.isEmpty()) return new ArrayList<>();
        final ArrayList<SaleRecord> list = new ArrayList<>();
        try (final SQLiteDatabase db = getReadableDatabase()) {
            // The optional columns come after SaleTime, so Size is at 8 and CustomerName at 8 or 9
            // depending on whether Size was selected.
            final boolean hasSize = hasSizeColumnDaily(db);
            final boolean hasCustomer = hasCustomerNameColumn(db);
            final StringBuilder sel = new StringBuilder(
                    "SELECT UniqueID, ID, Name, Quantity, SoldAt, FinalRate, bundle_id, SaleTime");
            if (hasSize) sel.append(", Size");
            if (hasCustomer) sel.append(", CustomerName");
            // Date is matched as exact text, so the argument must be written the same way as the
            // stored dates.
            sel.append(" FROM daily_table WHERE Date = ?");
            try (Cursor cursor = db.rawQuery(sel.toString(), new String[]{dateStr})) {
                while (cursor.moveToNext()) {
                    final SaleRecord record = new SaleRecord();
                    record.uniqueId = cursor.getInt(0);
                    record.itemId = cursor.getString(1);
                    record.name = cursor.getString(2);
                    record.quantity = cursor.getDouble(3);
                    record.soldAt = cursor.getDouble(4);
                    record.finalRate = cursor.getDouble(5);
                    record.bundleId = cursor.isNull(6) ? null : cursor.getString(6);
                    record.saleTime = cursor.isNull(7) ? null : cursor.getString(7);
                    int idx = 8;
                    if (hasSize) {
                        record.size = cursor.isNull(idx) ? null : cursor.getString(idx);
                        idx++;
                    }
                    if (hasCustomer) {
                        record.customerName = cursor.isNull(idx) ? null : cursor.getString(idx);
                    }
                    list.add(record);
                }
            }
        } catch (Exception e) {
            crashlytics.recordException(e);
        }
        return list;
    }

    public synchronized ArrayList<SaleRecord> getDailySalesBetween(final String startDate, final String endDate) {
        if (startDate == null || endDate == null) return new ArrayList<>();
        final ArrayList<SaleRecord> list = new ArrayList<>();
        try (final SQLiteDatabase db = getReadableDatabase()) {
            final boolean hasSize = hasSizeColumnDaily(db);
            final boolean hasCustomer = hasCustomerNameColumn(db);
            final StringBuilder sel = new StringBuilder(
                    "SELECT UniqueID, ID, Name, Quantity, SoldAt, FinalRate, Date, bundle_id, SaleTime");
            if (hasSize) sel.append(", Size");
            if (hasCustomer) sel.append(", CustomerName");
            // Both bounds are inclusive and compared as text, so the range follows string order;
            // dates written fixed-width with the most significant part first compare in time
            // order.
            sel.append(" FROM daily_table WHERE Date >= ? AND Date <= ? ORDER BY Date DESC");
            try (Cursor cursor = db.rawQuery(sel.toString(), new String[]{startDate, endDate})) {
                while (cursor.moveToNext()) {
                    final SaleRecord record = new SaleRecord();
                    record.uniqueId = cursor.getInt(0);
                    record.itemId = cursor.getString(1);
                    record.name = cursor.getString(2);
                    record.quantity = cursor.getDouble(3);
                    record.soldAt = cursor.getDouble(4);
                    record.finalRate = cursor.getDouble(5);
                    record.date = cursor.getString(6);
                    record.bundleId = cursor.isNull(7) ? null : cursor.getString(7);
                    record.saleTime = cursor.isNull(8) ? null : cursor.getString(8);
                    int idx = 9;
                    if (hasSize) {
                        record.size = cursor.isNull(idx) ? null : cursor.getString(idx);
                        idx++;
                    }
                    if (hasCustomer) {
                        record.customerName = cursor.isNull(idx) ? null : cursor.getString(idx);
                    }
                    list.add(record);
                }
            }
        } catch (Exception e) {
            crashlytics.recordException(e);
        }
        return list;
    }

    public synchronized void checkpointWal() {
        try (final SQLiteDatabase db = getWritableDatabase();
             final Cursor ignored = db.rawQuery("PRAGMA wal_checkpoint(FULL)", null)) {
            // rawQuery only prepares the statement; moving the cursor is what makes the checkpoint
            // run.
            ignored.moveToFirst();
        } catch (Exception e) {
            crashlytics.recordException(e);
        }
    }

    public static void handleRateDialogResult(final StockDatabaseHelper db, final Dialog rateDialog,
                                              final int[] starRating, final Context context) {
        // The dialog is always dismissed; only a rating of -1 goes further.
        rateDialog.dismiss();
        if (starRating[0] == -1) {
            MessageHelper.showToast(context, "Enjoy!", Toast.LENGTH_SHORT);
            // NEW_TASK with CLEAR_TASK starts MainActivity as a fresh task and removes the
            // activities already in it, so the back stack starts over at MainActivity.
            final Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }
}
