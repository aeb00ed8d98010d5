/*
 * Moves item images stored as blobs in stock_table out to numbered files in a private directory,
 * one row at a time, on a background thread. For each row with an image it writes the file, then
 * stores the file number in Img_Id and clears the blob, and the first failing row stops the loop.
 * Whatever happens in the database work, the next free number and the attempt marker are saved to
 * SharedPreferences, the result is posted to the handler's thread and the executor is shut down.
 * If the directory can't be made, only a dialog task is posted.
 */
package app.database;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import java.io.File;
import java.util.concurrent.ExecutorService;

import app.ui.handlers.DialogTaskRunnable;

public final class ImageMigrationTask implements Runnable {
    public final StockDatabaseHelper dbHelper;
    public final SharedPreferences prefs;
    public final Context context;
    public final Handler handler;
    public final Dialog dialog;
    /**
     * A one-element array shared with the caller and the posted callback; it is set to -1 only
     * after every row has migrated, otherwise it keeps the value it came in with.
     */
    public final int[] migrationAttempts;
    public final ExecutorService executor;

    public ImageMigrationTask(StockDatabaseHelper dbHelper, SharedPreferences prefs,
                       Context context, Handler handler,
                       Dialog dialog, int[] migrationAttempts,
                       ExecutorService executor) {
        this.dbHelper = dbHelper;
        this.prefs = prefs;
        this.context = context;
        this.handler = handler;
        this.dialog = dialog;
        this.migrationAttempts = migrationAttempts;
        this.executor = executor;
    }

    @Override
    public void run() {

        // The next file number is kept across runs, so numbers already given to migrated rows are
        // not handed out again.
        int imgId = prefs.getInt("imgId", 1);
        File imgDirectory = new File(context.getFilesDir(), "BusinessX");
        if (imgDirectory.exists() || imgDirectory.mkdirs()) {
            try (SQLiteDatabase db = dbHelper.getWritableDatabase()) {
                String query = "SELECT ID, Item_Image FROM stock_table WHERE Item_Image IS NOT NULL";
                try (Cursor cursor = db.rawQuery(query, null)) {
                    if (cursor.moveToFirst()) {
                        do {
                            String idString = cursor.getString(0);
                            byte[] imgBlob = cursor.getBlob(1);
                            if (imgBlob != null) {
                                // The file is written before the row changes, so a blob is cleared
                                // only once its copy is on disk.
                                if (dbHelper.saveImageFile(imgDirectory, imgId, imgBlob)) {
                                    try {
                                        ContentValues values = new ContentValues();
                                        values.put("Img_Id", imgId);
                                        values.put("Item_Image", (byte[]) null);
                                        String whereClause = "ID = ?";
                                        String[] selectArgs = {idString};
                                        int rowsUpdated = db.update("stock_table", values, whereClause, selectArgs);
                                        // Only a confirmed update advances the number, and
                                        // continue in a do-while jumps to moveToNext. For example,
                                        // starting at 1 with three rows that all succeed uses
                                        // numbers 1 to 3 and saves 4.
                                        if (rowsUpdated > 0) {
                                            imgId++;
                                            continue;
                                        }
                                    } catch (Exception e) {
                                        // Update errors are reported, then the row still counts as failed
                                        dbHelper.crashlytics.recordException(e);
                                    }
                                    // Reached when no row was updated or the update threw; the
                                    // exception ends the loop in the outer catch and leaves the
                                    // remaining rows for a later run.
                                    throw new Exception("Failed to update database record");
                                } else {
                                    throw new Exception("Failed to write image to file");
                                }
                            }
                        } while (cursor.moveToNext());
                    }
                    migrationAttempts[0] = -1;
                }
            } catch (Exception e) {
                dbHelper.crashlytics.recordException(e);
            } finally {
                // Runs after success and failure alike: if the second of three rows fails, imgId 2
                // is saved and the attempt value stays as it was on entry.
                SharedPreferences.Editor edit = prefs.edit();
                edit.putInt("imgId", imgId);
                edit.putInt("dbMigrationAttempt", migrationAttempts[0]);
                edit.apply();
                handler.post(() -> StockDatabaseHelper.handleRateDialogResult(dbHelper, dialog, migrationAttempts, context));
                executor.shutdown();
            }
            return;
        }
        handler.post(new DialogTaskRunnable(dialog, 4));
    }
}
