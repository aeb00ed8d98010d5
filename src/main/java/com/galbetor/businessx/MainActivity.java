/*
 * The main screen. Two tabs swap a stock list and a sales register, a toolbar menu opens login,
 * history, export, plans, backup and restore, and an overlay offers subscription plans through the
 * billing client. onCreate reads the signed-in user once, checks the entitlement and loads an
 * interstitial ad unless the "isSubs" preference is set. Backup and restore move the database to
 * and from the user's folder in Firebase Storage, with a progress bar and three status images
 * switched by ViewVisibilityUpdater codes 0 (in progress), 1 (done) and 2 (failed). Much async
 * work goes to handler classes keyed by integer codes that call back into this activity's public
 * members.
 */
package com.galbetor.businessx;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.galbetor.businessx.ui.login.LoginActivity;
import com.galbetor_businessx.android.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.auth.api.identity.AuthorizationRequest;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.common.api.Scope;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.auth.AccessToken;
import app.auth.CallbackBridge;
import app.billing.BillingOutcome;
import app.billing.PurchaseRecord;
import app.database.StockDatabaseHelper;
import app.net.CallbackTask;
import app.ui.handlers.DialogTaskRunnable;
import app.ui.handlers.FirestoreLogger;
import app.ui.handlers.InterstitialLoadCallback;
import app.ui.handlers.MainActivityFailureHandler;
import app.ui.handlers.MainActivityResultHandler;
import app.ui.handlers.SalesEntryFragment;
import app.ui.handlers.StockFragment;
import app.ui.handlers.TabClickListener;
import app.ui.handlers.TintColorListener;
import app.ui.handlers.ViewVisibilityUpdater;
import billing.BillingClient;
import util.MessageHelper;

public class MainActivity extends AppCompatActivity {
    /** How long a cached entitlement answer counts for the same user. */
    public static final long entitlementCacheMs = 24 * 60 * 60 * 1000L;

    /** A subscription plan: its billing product id. */
    public static final class Plan {
        public final String id;

        public Plan(String id) {
            this.id = id;
        }
    }

    /** The billing products of the plans: monthly, yearly, lifetime. */
    public static final List<String> PRODUCT_IDS = Arrays.asList("businessx_monthly", "businessx_yearly", "businessx_lifetime");

    /**
     * This is the same "demo" file the static helpers open, so "isSubs" written by
     * saveSubscriptionState is what isSubscribedUser reads.
     */
    public SharedPreferences preferences;
    public FirebaseCrashlytics crashlytics;
    public FirebaseAuth auth;
    public FirebaseUser currentUser;
    public Plan selectedPlan;
    public final FirestoreLogger entitlementStore = new FirestoreLogger();
    /**
     * Both names refer to one object and share its state.
     */
    public final FirestoreLogger tokenSync = entitlementStore;
    public final BillingClient billingClient = new BillingClient();
    public AccessToken driveAccessToken;
    public ProgressBar syncProgress;
    public ImageView syncRunning, syncDone, syncFailed;
    /**
     * Plans are built from PRODUCT_IDS by index 0, 1 and 2, matching the indexes given to the card
     * listeners.
     */
    public final Plan monthlyTab = new Plan(PRODUCT_IDS.get(0));
    public final Plan yearlyTab = new Plan(PRODUCT_IDS.get(1));
    public final Plan lifetimeTab = new Plan(PRODUCT_IDS.get(2));
    public View subscriptionLayout, subscriptionLoading, subscriptionContent;
    public View monthlyCard, yearlyCard, lifetimeCard;
    public TextView monthlyTitle, monthlyPrice, monthlyDuration, yearlyTitle, yearlyPrice, yearlyDuration;
    public TextView lifetimeTitle, lifetimePrice, lifetimeDuration;
    public Button buyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        preferences = getSharedPreferences("demo", MODE_PRIVATE);
        crashlytics = FirebaseCrashlytics.getInstance();
        auth = FirebaseAuth.getInstance();
        // This code never reassigns currentUser, so the menu, uid and backup checks all use this
        // snapshot for the activity's life.
        currentUser = auth.getCurrentUser();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.main_menu);
        // The login entry shows only when nobody is signed in.
        toolbar.getMenu().findItem(R.id.menu_login).setVisible(currentUser == null);
        toolbar.setOnMenuItemClickListener(this::onMenuItemClick);
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.addOnTabSelectedListener(new TintColorListener(getColor(R.color.active), getColor(R.color.bxMuted)));
        // This is registered before the tabs are added, so adding the first tab (which TabLayout
        // selects) fires onTabSelected and shows the stock list.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        tabs.addTab(tabs.newTab().setText(R.string.tab_stock).setIcon(R.drawable.ic_tab_stock));
        tabs.addTab(tabs.newTab().setText(R.string.tab_sales).setIcon(R.drawable.ic_tab_sales));
        syncProgress = findViewById(R.id.sync_progress);
        syncRunning = findViewById(R.id.sync_running);
        syncDone = findViewById(R.id.sync_done);
        syncFailed = findViewById(R.id.sync_failed);
        bindSubscriptionViews();
        checkEntitlement();
        if (currentUser != null) {
            // On success, the messaging token goes to result handler code 0.
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new MainActivityResultHandler(this, 0));
            // With the "doSync" extra, Drive authorization starts with failure mode 0.
            if (getIntent().getBooleanExtra("doSync", false)) authorizeDrive(0);
        }
        if (!preferences.getBoolean("isSubs", false)) {
            // The ad loads only when the "isSubs" flag is unset.
            InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(), new InterstitialLoadCallback(this, 0));
        }
        if (getIntent().getBooleanExtra("show_subscription", false)) showSubscription();
        // This connection passes false to the bridge, while showSubscription connects again
        // passing true.
        billingClient.startConnection(new CallbackBridge(this, false));
    }

    /** A refused export comes back here (CLEAR_TOP|SINGLE_TOP) to show the plans. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("show_subscription", false)) showSubscription();
    }

    public void bindSubscriptionViews() {
        subscriptionLayout = findViewById(R.id.subscription_layout);
        subscriptionLoading = findViewById(R.id.subscription_loading);
        subscriptionContent = findViewById(R.id.subscription_content);
        monthlyCard = findViewById(R.id.plan_monthly);
        yearlyCard = findViewById(R.id.plan_yearly);
        lifetimeCard = findViewById(R.id.plan_lifetime);
        monthlyTitle = findViewById(R.id.plan_monthly_title);
        monthlyPrice = findViewById(R.id.plan_monthly_price);
        monthlyDuration = findViewById(R.id.plan_monthly_duration);
        yearlyTitle = findViewById(R.id.plan_yearly_title);
        yearlyPrice = findViewById(R.id.plan_yearly_price);
        yearlyDuration = findViewById(R.id.plan_yearly_duration);
        lifetimeTitle = findViewById(R.id.plan_lifetime_title);
        lifetimePrice = findViewById(R.id.plan_lifetime_price);
        lifetimeDuration = findViewById(R.id.plan_lifetime_duration);
        buyButton = findViewById(R.id.subscription_buy);
        // All three card listeners share this one Runnable. It enables the buy button and sets its
        // text to Continue.
        Runnable[] onChosen = {() -> {
            buyButton.setEnabled(true);
            buyButton.setText("Continue");
        }};
        monthlyCard.setOnClickListener(new TabClickListener(this, onChosen, 0));
        yearlyCard.setOnClickListener(new TabClickListener(this, onChosen, 1));
        lifetimeCard.setOnClickListener(new TabClickListener(this, onChosen, 2));
        buyButton.setOnClickListener(v -> {
            BillingOutcome outcome = billingClient.launchPurchase(this, selectedPlan.id);
            // Any nonzero outcome code shows this toast; code 0 shows nothing here.
            if (outcome.code != 0) MessageHelper.showToast(this, "Purchase not completed.", 0);
        });
        findViewById(R.id.subscription_close).setOnClickListener(v -> subscriptionLayout.setVisibility(View.GONE));
    }

    /** The plan cards, once the billing service answers. */
    public void showSubscription() {
        // The content stays hidden behind the loading view until showContent runs.
        subscriptionLayout.setVisibility(View.VISIBLE);
        subscriptionLoading.setVisibility(View.VISIBLE);
        subscriptionContent.setVisibility(View.GONE);
        billingClient.startConnection(new CallbackBridge(this, true));
    }

    public void showContent() {
        subscriptionLoading.setVisibility(View.GONE);
        subscriptionContent.setVisibility(View.VISIBLE);
    }

    /** Marks one plan card as chosen and puts the others back. */
    public void highlightPlan(View card) {
        for (View each : new View[]{monthlyCard, yearlyCard, lifetimeCard}) {
            // Cards are compared by reference, so only the card passed in gets the active colour.
            each.setBackgroundColor(getColor(each == card ? R.color.active : R.color.segment));
        }
        for (TextView text : new TextView[]{monthlyTitle, monthlyPrice, monthlyDuration, yearlyTitle, yearlyPrice,
                yearlyDuration, lifetimeTitle, lifetimePrice, lifetimeDuration}) {
            // All nine plan texts get the same colour, whichever card is chosen.
            text.setTextColor(getColor(R.color.plan_text));
        }
    }

    /** Acknowledges paid purchases that are not yet acknowledged; done shows the plans after. */
    public void refreshPurchases(boolean done, boolean quiet) {
        // Every purchase the query returns is passed to acknowledge. Each outcome goes to its own
        // CallbackTask (code 0) built around that purchase.
        for (PurchaseRecord purchase : billingClient.queryPurchases()) {
            billingClient.acknowledge(purchase, outcome -> new CallbackTask(0, this, purchase).onBillingAcknowledged(outcome));
        }
        // showContent is posted to the UI thread, so the caller's thread does not matter.
        if (done) runOnUiThread(this::showContent);
    }

    /** On start: a fresh cached grant for this user counts; otherwise the entitlement is read. */
    public void checkEntitlement() {
        // A signed-out user gets an empty uid, which isSubscribedUser treats as not subscribed.
        String uid = currentUser == null ? "" : currentUser.getUid();
        CallbackTask task = new CallbackTask(0, this, uid);
        // DialogTaskRunnable code 1 runs synchronously on the task before any remote check.
        new DialogTaskRunnable(task, 1).run();
        // The remote check runs only for a signed-in user whose "isSubs" flag is not yet set.
        if (currentUser != null && !preferences.getBoolean("isSubs", false)) entitlementStore.check(uid, task);
    }

    public boolean onMenuItemClick(MenuItem item) {
        // The method returns true for every item, handled or not.
        if (item.getItemId() == R.id.menu_login) {
            startActivity(new Intent(this, LoginActivity.class));
        } else if (item.getItemId() == R.id.menu_history) {
            // filter_month is the current month in yyyy-MM form.
            startActivity(new Intent(this, SalesHistoryActivity.class)
                    .putExtra("filter_month", new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(new Date())));
        } else if (item.getItemId() == R.id.menu_export) {
            startActivity(new Intent(this, ExportReportActivity.class));
        } else if (item.getItemId() == R.id.menu_subscription) {
            showSubscription();
        } else if (item.getItemId() == R.id.menu_backup) {
            authorizeDrive(1);
        } else if (item.getItemId() == R.id.menu_restore && currentUser != null) {
            setSyncing();
            // The download goes to database.db in the app's files folder. Success and failure go
            // to handlers with code 2.
            backupReference().getFile(new File(getFilesDir(), "database.db"))
                    .addOnSuccessListener(new MainActivityResultHandler(this, 2))
                    .addOnFailureListener(new MainActivityFailureHandler(this, 2));
        }
        return true;
    }

    /** Shows the stock list (0) or the sales register (1) below the tabs. */
    public void showTab(int position) {
        // Any position other than 0 gives the sales register. A new fragment replaces the old one
        // each time, so the tab's earlier fragment state is not kept.
        Fragment fragment = position == 0 ? new StockFragment() : new SalesEntryFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    /**
     * Asks for Drive app data access; with it the backup runs. A refusal is only logged (0, after
     * login) or explained (1, from the menu).
     */
    public void authorizeDrive(int failureMode) {
        // Signed out, no authorization is requested; the login screen opens instead.
        if (currentUser == null) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // Only the Drive app data scope is requested.
        AuthorizationRequest request = AuthorizationRequest.builder()
                .setRequestedScopes(Collections.singletonList(new Scope("https://www.googleapis.com/auth/drive.appdata"))).build();
        Identity.getAuthorizationClient(this).authorize(request)
                .addOnSuccessListener(new MainActivityResultHandler(this, 1))
                .addOnFailureListener(new MainActivityFailureHandler(this, failureMode));
    }

    public StorageReference backupReference() {
        // Path: backups/<uid>/stock_db. currentUser must be non-null, since getUid is called on
        // it.
        return FirebaseStorage.getInstance().getReference().child("backups").child(currentUser.getUid()).child("stock_db");
    }

    /** The sync bar and the in-progress image; row actions wait while the bar shows. */
    public void setSyncing() {
        syncProgress.setVisibility(View.VISIBLE);
        new ViewVisibilityUpdater(syncRunning, syncDone, syncFailed, 0).run();
    }

    /** Task 8, on a worker thread: the database file goes to the user's backup in Storage. */
    public void backupDatabase() {
        // Posted to the main thread because this method runs on a worker.
        runOnUiThread(this::setSyncing);
        // Runs before the upload, which reads the database file at getDatabasePath("stock_db")
        // directly.
        StockDatabaseHelper.getInstance(this).checkpointWal();
        backupReference().putFile(Uri.fromFile(getDatabasePath("stock_db")))
                .addOnSuccessListener(done -> {
                    onBackupFinished();
                    new ViewVisibilityUpdater(syncRunning, syncDone, syncFailed, 1).run();
                    MessageHelper.showToast(this, "Backup complete", Toast.LENGTH_SHORT);
                })
                .addOnFailureListener(e -> handleBackupError(1, e));
    }

    /** Task 17, on a worker thread: the fetched backup is imported and the lists reload. */
    public void restoreDatabase() {
        // A backup that cannot be imported ends as a failed restore; the import recorded its error.
        if (!StockDatabaseHelper.getInstance(this).importLegacyDatabase()) {
            runOnUiThread(() -> handleBackupError(2, null));
            return;
        }
        runOnUiThread(() -> {
            onBackupFinished();
            new ViewVisibilityUpdater(syncRunning, syncDone, syncFailed, 1).run();
            MessageHelper.showToast(this, "Restore complete", Toast.LENGTH_SHORT);
            // Re-showing the selected tab builds a fresh fragment, so its list is built again from
            // the restored data.
            showTab(((TabLayout) findViewById(R.id.tabs)).getSelectedTabPosition());
        });
    }

    public void onBackupFinished() {
        // Only the bar and the running image are hidden; the caller then shows the done or failed
        // image.
        syncProgress.setVisibility(View.GONE);
        syncRunning.setVisibility(View.GONE);
    }

    /** 1 a backup, 2 a restore that failed. */
    public void handleBackupError(int stage, Exception e) {
        onBackupFinished();
        new ViewVisibilityUpdater(syncRunning, syncDone, syncFailed, 2).run();
        crashlytics.recordException(e);
        // Stage 1 shows the backup message, and any other stage shows the restore message.
        MessageHelper.showToast(this, stage == 1 ? "Backup failed." : "Restore failed.", Toast.LENGTH_SHORT);
    }

    /** Backup goes to Google: an address of Google's own mail counts as a Google account. */
    public boolean isGoogleAccount() {
        String email = currentUser == null ? null : currentUser.getEmail();
        return email != null && (email.endsWith("@gmail.com") || email.endsWith("@googlemail.com"));
    }

    /** Remembers which user last asked for a paid feature. */
    public static void cacheSubscriptionUid(Context context, String uid) {
        // apply() stores the value in memory at once and writes to disk in the background.
        context.getSharedPreferences("demo", MODE_PRIVATE).edit().putString("subscription_uid", uid).apply();
    }

    /** Paid features need a signed-in user with the subscription flag set. */
    public static boolean isSubscribedUser(Context context, String uid) {
        // Both conditions are required: an empty uid gives false even with the flag set. The flag
        // is one device-wide key, not kept per uid.
        return !uid.isEmpty() && context.getSharedPreferences("demo", MODE_PRIVATE).getBoolean("isSubs", false);
    }

    /** The subscription flag ("isSubs") that unlocks paid features. */
    public void saveSubscriptionState(boolean subscribed) {
        // This is the same key that onCreate, checkEntitlement and isSubscribedUser read.
        preferences.edit().putBoolean("isSubs", subscribed).apply();
    }
}
