package com.galbetor.businessx;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.galbetor.businessx.ui.login.LoginActivity;
import com.galbetor_businessx.android.R;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import app.ui.handlers.FirestoreLogger;
import app.ui.handlers.SalesEntryFragment;
import app.ui.handlers.StockFragment;
import app.ui.handlers.TintColorListener;

public class MainActivity extends AppCompatActivity {
    /** How long a cached entitlement answer counts for the same user. */
    public static final long entitlementCacheMs = 24 * 60 * 60 * 1000L;
    /** Ad test devices; ads are switched off. */
    public static final List<String> testDeviceIds = new ArrayList<>();

    /** A subscription plan: its billing product id. */
    public static final class Plan {
        public final String id;

        public Plan(String id) {
            this.id = id;
        }
    }

    public SharedPreferences preferences;
    public FirebaseCrashlytics crashlytics;
    public FirebaseAuth auth;
    public FirebaseUser currentUser;
    public Plan selectedPlan;
    public final FirestoreLogger entitlementStore = new FirestoreLogger();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        preferences = getSharedPreferences("demo", MODE_PRIVATE);
        crashlytics = FirebaseCrashlytics.getInstance();
        auth = FirebaseAuth.getInstance();
        currentUser = auth.getCurrentUser();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.main_menu);
        toolbar.getMenu().findItem(R.id.menu_login).setVisible(currentUser == null);
        toolbar.setOnMenuItemClickListener(this::onMenuItemClick);
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.addOnTabSelectedListener(new TintColorListener(getColor(R.color.active), getColor(R.color.bxMuted)));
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
    }

    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_login) {
            startActivity(new Intent(this, LoginActivity.class));
        } else if (item.getItemId() == R.id.menu_history) {
            startActivity(new Intent(this, SalesHistoryActivity.class));
        } else if (item.getItemId() == R.id.menu_export) {
            startActivity(new Intent(this, ExportReportActivity.class));
        }
        return true;
    }

    /** Shows the stock list (0) or the sales register (1) below the tabs. */
    public void showTab(int position) {
        Fragment fragment = position == 0 ? new StockFragment() : new SalesEntryFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    /** Remembers which user last asked for a paid feature. */
    public static void cacheSubscriptionUid(Context context, String uid) {
        context.getSharedPreferences("demo", MODE_PRIVATE).edit().putString("subscription_uid", uid).apply();
    }

    /** Paid features need a signed-in user with the subscription flag set. */
    public static boolean isSubscribedUser(Context context, String uid) {
        return !uid.isEmpty() && context.getSharedPreferences("demo", MODE_PRIVATE).getBoolean("isSubs", false);
    }

    /** The subscription flag ("isSubs") that unlocks paid features. */
    public void saveSubscriptionState(boolean subscribed) {
        preferences.edit().putBoolean("isSubs", subscribed).apply();
    }
}
