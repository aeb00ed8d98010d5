/*
 * Robolectric tests of database backup and restore, Drive authorization and messaging token sync
 * in MainActivity. Each test starts from a fresh database with a newly created, signed-in Firebase
 * user. The start helper launches MainActivity with or without the doSync extra, menu fires a
 * toolbar item as if tapped, and backupOf gives the file where the test storage keeps the user's
 * backup. AuthorizationClient's static failure and grantedScopes fields steer the authorization
 * result and are reset after each test so one test's setting cannot leak into the next.
 */
package com.galbetor.businessx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.galbetor_businessx.android.R;
import com.google.android.gms.auth.api.identity.AuthorizationClient;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

import app.database.StockDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    @Before
    public void setUp() {
        TestSupport.freshDatabase();
        // Signing out first clears any user left from an earlier test; creating the account then
        // signs the new user in, so MainActivity sees a current user.
        FirebaseAuth.getInstance().signOut();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("shop@example.com", "secret1");
    }

    @After
    public void tearDown() {
        AuthorizationClient.failure = null;
        AuthorizationClient.grantedScopes = null;
    }

    static MainActivity start(boolean doSync) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("doSync", doSync);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static void menu(MainActivity activity, int id) {
        activity.onMenuItemClick(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id));
    }

    static File backupOf(MainActivity activity) {
        // The path is keyed by the signed-in user's uid, so it only resolves after setUp has
        // created that user.
        return new File(activity.getFilesDir(), "firebase-storage/backups/" + activity.currentUser.getUid() + "/stock_db");
    }

    @Test
    public void afterLoginTheDatabaseIsBackedUpWithTheDriveToken() {
        StockDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).insertStockItem(TestSupport.item("1", 3, null, null));
        // With doSync set, the backup runs at startup without any menu tap.
        MainActivity activity = start(true);
        TestSupport.waitFor(() -> "Backup complete".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backupOf(activity).length() > 0);
        assertNotNull(activity.driveAccessToken);
        assertTrue(activity.driveAccessToken.toString().startsWith("AccessToken{tokenValue=ya29."));
        // After a successful sync the progress and running indicators are hidden and the done mark
        // is shown.
        assertEquals(View.GONE, activity.syncProgress.getVisibility());
        assertEquals(View.VISIBLE, activity.syncDone.getVisibility());
        assertEquals(View.GONE, activity.syncRunning.getVisibility());
    }

    @Test
    public void withoutTheDriveScopeNoBackupRunsAndRefusalsAreExplained() {
        // Only the email scope is granted, so the Drive scope is missing and the backup menu
        // writes no file.
        AuthorizationClient.grantedScopes = Collections.singletonList("email");
        MainActivity activity = start(true);
        menu(activity, R.id.menu_backup);
        TestSupport.waitFor(() -> true);
        assertFalse(backupOf(activity).exists());

        // A failing authorization is logged to Crashlytics with its message, and a later backup
        // tap then asks for a Google account through a dialog instead of running.
        AuthorizationClient.failure = new Exception("no account");
        MainActivity quiet = start(true);
        TestSupport.waitFor(() -> FirebaseCrashlytics.getInstance().logs.contains("check_drive_auth_failed: no account"));
        menu(quiet, R.id.menu_backup);
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        assertEquals("Google Account Required", org.robolectric.Shadows.shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
    }

    @Test
    public void restoreImportsTheBackupOverExistingRows() throws Exception {
        StockDatabaseHelper db = StockDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        // WAL, a device's default journal mode
        db.setWriteAheadLoggingEnabled(true);
        // With doSync false nothing runs until a menu item is tapped, so the first restore finds
        // no backup yet.
        MainActivity activity = start(false);
        menu(activity, R.id.menu_restore);
        TestSupport.waitFor(() -> "No Backup Found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.syncProgress.getVisibility());
        assertEquals("the whole sync display ends", View.GONE, activity.syncRunning.getVisibility());

        db.insertStockItem(TestSupport.item("1", 3, null, null));
        menu(activity, R.id.menu_backup);
        TestSupport.waitFor(() -> "Backup complete".equals(ShadowToast.getTextOfLatestToast()));
        // Between backup and restore, item 1 is deleted and item 2 is added; after restoring, item
        // 1 is back with quantity 3 and item 2 keeps quantity 5, so restore merges the backup into
        // the live rows rather than replacing them.
        db.deleteStockItem("1");
        db.insertStockItem(TestSupport.item("2", 5, null, null));
        menu(activity, R.id.menu_restore);
        TestSupport.waitFor(() -> "Restore complete".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3.0, db.getStockQuantity("1"), 0);
        assertEquals("rows added since stay", 5.0, db.getStockQuantity("2"), 0);

        // Overwriting the backup with 4096 zero bytes leaves a file that is not a readable
        // database, so the restore must end in the failed state.
        java.nio.file.Files.write(backupOf(activity).toPath(), new byte[4096]);
        menu(activity, R.id.menu_restore);
        TestSupport.waitFor(() -> "Restore failed.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("a damaged backup is not reported as restored", View.VISIBLE, activity.syncFailed.getVisibility());
    }

    @Test
    public void theMessagingTokenIsStoredOnlyWhenItChanges() {
        MainActivity activity = start(false);
        String uid = activity.currentUser.getUid();
        // The stored preference has the form uid|token and is written once the token has been sent
        // to Firestore.
        TestSupport.waitFor(() -> activity.preferences.getString("last_synced_fcm_token", "").startsWith(uid + "|"));
        String[] stored = new String[1];
        FirebaseFirestore.getInstance().collection("users").document(uid).get().addOnSuccessListener(doc -> stored[0] = doc.getString("fcmToken"));
        TestSupport.waitFor(() -> stored[0] != null);
        assertEquals(activity.preferences.getString("last_synced_fcm_token", ""), uid + "|" + stored[0]);

        // Deleting the user's local Firestore document and launching again shows whether the token
        // is resent; it is not, since the saved uid|token pair already matches.
        new File(activity.getFilesDir(), "firestore/users/" + uid + ".json").delete();
        start(false);
        TestSupport.waitFor(() -> true);
        assertFalse("same uid|token is not sent again", new File(activity.getFilesDir(), "firestore/users/" + uid + ".json").exists());
    }
}
