/*
 * Implements four callbacks in one class: billing acknowledgement, entitlement caching, native ad
 * loading and country selection. Each method casts `target` and `argument` to the types it
 * expects, so the caller must pair every instance with the matching objects. Billing and caching
 * both end in `MainActivity.saveSubscriptionState`. Caching reads and writes three preference keys
 * (`ent_cache_uid`, `ent_cache_granted`, `ent_cache_ms`) that together act as a per-user,
 * time-limited record of the last grant.
 */
package app.net;

import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.galbetor.businessx.MainActivity;
import com.galbetor.businessx.native_template.TemplateView;
import com.hbb20.CountryCodePicker;

import app.ads.AdTemplateStyle;
import app.billing.BillingOutcome;
import app.billing.PurchaseRecord;
import app.sales.NativeAdLoader;
import app.ui.handlers.MainActivityCallback;
import app.ui.handlers.MainActivityTask;
import app.ui.handlers.SalesEntryFragment;

/**
 * Shared implementation of several callbacks. What each method does
 * is selected by `kind`; `target` and `argument` carry the objects it works on.
 */
public final class CallbackTask implements
        com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener,
        CountryCodePicker.OnCountryChangeListener {
    /**
     * Stored as given; no method shown here reads it to choose behaviour.
     */
    public final int kind;
    /**
     * Cast by each method to its own type: MainActivity, NativeAdLoader or SalesEntryFragment.
     */
    public final Object target;
    public final Object argument;

    public CallbackTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    // ---- onBillingAcknowledged -------------------------------------------
    public void onBillingAcknowledged(BillingOutcome result) {
        MainActivity activity = (MainActivity) target;
        PurchaseRecord purchase = (PurchaseRecord) argument;
        // A zero code takes the success path; any other code only records Crashlytics keys and
        // posts task 7.
        if (result.code == 0) {
            // The labelled block lets a missing user break out to task 6, while the signed-in path
            // returns before reaching it.
            Billing_before_sign_in:
            {
                if (activity.currentUser == null) break Billing_before_sign_in;
                // The subscription flag is saved before the plan check, so a purchase with no
                // selected plan still counts as subscribed.
                activity.saveSubscriptionState(true);
                if (activity.selectedPlan != null) {
                    // The purchase token travels to MainActivityCallback (kind 1), which receives
                    // the result of recording the entitlement.
                    String uide = purchase.getToken();
                    activity.entitlementStore.record(activity.currentUser.getUid(),
                                    purchase, activity.selectedPlan.id, new MainActivityCallback(activity, uide, 1));
                }
                activity.runOnUiThread(new MainActivityTask(activity, 5));
                // Returning here keeps task 6 from also being posted after task 5.
                return;
            }
            activity.runOnUiThread(new MainActivityTask(activity, 6));
        } else {
            CrashLog_billing_error:
            {
                activity.crashlytics.setCustomKey("billing_ack_code",
                        (int) result.code);
                activity.crashlytics.setCustomKey("billing_ack_msg", result.message);
                FirebaseCrashlytics crashlytics = activity.crashlytics;
                // `optString` yields an empty string when the order has no "orderId"; the next
                // call turns that into null.
                String oupty = purchase.json.optString("orderId");
                String tien = attachTabIndex(oupty);
                crashlytics.setCustomKey("billing_ack_order", tien);
                activity.crashlytics.log("billing_acknowledge_failed code=" + result.code + " msg=" + result.message);
                activity.runOnUiThread(new MainActivityTask(activity, 7));
            }
        }
    }

    /**
     * Maps null or empty input to null and returns anything else unchanged, e.g. "" -> null, "A1"
     * -> "A1".
     */
    private static String attachTabIndex(String i5) {
        return TextUtils.isEmpty(i5) ? null : i5;
    }

    // ---- cacheEntitlement -------------------------
    public void cacheEntitlement(boolean ok, boolean cacheResult) {
        MainActivity activity = (MainActivity) this.target;
        // The argument must be the uid of the user whose entitlement is being cached or checked.
        String uid = (String) this.argument;
        String cachedUid = "";
        // With a fresh result, the uid, grant and current time are written together, and `ok` is
        // applied directly; otherwise `ok` is ignored.
        if (cacheResult) {
            activity.preferences.edit().putString("ent_cache_uid", uid).putBoolean("ent_cache_granted", ok)
                    .putLong("ent_cache_ms", System.currentTimeMillis()).apply();
            activity.saveSubscriptionState(ok);
        } else {
            // Fall back to the cached grant if it belongs to the signed-in user and is still fresh.
            com.google.firebase.auth.FirebaseUser user = null;
            FirebaseAuth instance = activity.auth;
            // A null auth instance or no signed-in user both leave `user` null, so `sameUser`
            // becomes false.
            boolean signedIn = instance != null && instance.getCurrentUser() != null;
            if (signedIn) {
                user = activity.auth.getCurrentUser();
            }
            boolean sameUser;
            if (user == null || (!uid
                    .equals(activity.auth.getCurrentUser().getUid()))) {
                sameUser = false;
            } else {
                sameUser = true;
            }
            cachedUid = activity.preferences.getString("ent_cache_uid", "");
            boolean equals;
            // The stored grant counts only when it was saved for this same uid; another user's
            // cache reads as not granted.
            boolean equals2 = uid.equals(cachedUid);
            if (equals2) {
                equals = activity.preferences.getBoolean("ent_cache_granted", false);
            } else {
                equals = false;
            }
            long valueOf = Long.valueOf(activity.preferences.getLong("ent_cache_ms", 0L));
            long timeDiff = valueOf;
            boolean withinCacheWindow = false;
            // A timestamp of 0 (the default when nothing was cached) leaves the window false.
            boolean isTimeValid = timeDiff > 0;
            if (isTimeValid) {
                long l2 = System.currentTimeMillis() - valueOf;
                timeDiff = l2;
                // The age must be strictly below the limit, e.g. saved at 10000 ms and read at
                // 15000 ms gives 5000, which passes only if `entitlementCacheMs` exceeds 5000.
                withinCacheWindow = timeDiff < MainActivity.entitlementCacheMs;
            }
            // Subscription is granted only when all three checks hold: signed-in user matches,
            // cache grant is true, and cache is fresh.
            activity.saveSubscriptionState(sameUser && equals && withinCacheWindow);
        }
    }

    // ---- onNativeAdLoaded ------------
    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        NativeAdLoader adLoader = (NativeAdLoader) target;
        TemplateView templateView = (TemplateView) argument;
        // The subscription flag is read, but every loaded ad is discarded.
        adLoader.prefs.getBoolean("isSubs", false);
        if (true) {
            nativeAd.destroy();
        } else {
            AdTemplateStyle styles = new AdTemplateStyle();
            templateView.setStyles(styles);
            templateView.setNativeAd(nativeAd);
            templateView.setVisibility(View.VISIBLE);
        }
    }

    // ---- onCountrySelected (kind 6) ------------
    @Override
    public void onCountrySelected() {
        // The sales register keeps the customer's chosen country code for the next customer.
        SalesEntryFragment fragment = (SalesEntryFragment) target;
        CountryCodePicker picker = (CountryCodePicker) argument;
        // Saved asynchronously with `apply`, so the value is available to the next read of
        // `countryCode` in these preferences.
        fragment.preferences.edit().putString("countryCode", picker.getSelectedCountryNameCode()).apply();
    }
}
