/*
 * Shows a blocking progress dialog, then hands the image migration to a background executor,
 * passing along the dialog and the shared attempt array so the background task can report back
 * through the handler.
 */
package app.database;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Window;

import java.util.concurrent.ExecutorService;

import np.NPFog;

public final class MigrationStarter implements Runnable {
    public final StockDatabaseHelper dbHelper;
    public final Context context;
    public final SharedPreferences prefs;
    public final Handler handler;
    public final int[] migrationAttempts;
    public final ExecutorService executor;
    public MigrationStarter(StockDatabaseHelper dbHelper, Context context,
                     ExecutorService executor, SharedPreferences prefs,
                     Handler handler, int[] migrationAttempts) {
        this.dbHelper = dbHelper;
        this.context = context;
        this.executor = executor;
        this.prefs = prefs;
        this.handler = handler;
        this.migrationAttempts = migrationAttempts;
    }


    @Override
    public void run() {
        // Building and showing a Dialog needs a thread with a Looper, so run() is meant for the
        // main thread.
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutInflater.from(context).inflate(NPFog.d(2131645674), null));
        // Back presses and outside taps can't dismiss it, so it stays up while the work runs.
        dialog.setCancelable(false);
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // The dialog is shown before the task is queued, so it is already on screen when the work
        // starts.
        executor.execute(new ImageMigrationTask(dbHelper, prefs, context, handler, dialog,
                migrationAttempts, executor));
    }
}
