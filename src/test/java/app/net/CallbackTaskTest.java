/*
 * Tests CallbackTask's billing and entitlement handling under Robolectric, against Firebase auth,
 * Firestore and Crashlytics. An acknowledged purchase must set the subscription flag, store the
 * token and write the plan to the user's entitlement document. A missing user or an error code
 * must unlock nothing. A cached grant must hold only for the same user while fresh, and Firestore
 * failures must either fall back to that cache or clear it.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.galbetor.businessx.MainActivity;
import com.galbetor.businessx.TestSupport;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.billing.BillingOutcome;
import app.billing.PurchaseRecord;
import app.credentials.dispatch.FailureHandler;
import app.ui.handlers.FirestoreLogger;

@RunWith(RobolectricTestRunner.class)
public class CallbackTaskTest {

    /**
     * Resets the database and auth, optionally signs a new account in, and builds the main
     * activity through setup.
     */
    static MainActivity start(boolean signedIn) {
        TestSupport.freshDatabase();
        FirebaseAuth.getInstance().signOut();
        if (signedIn) FirebaseAuth.getInstance().createUserWithEmailAndPassword("shop@example.com", "secret1");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Clears any Firestore failure so tests cannot affect one another.
        FirebaseFirestore.failure = null;
    }

    @Test
    public void acknowledgedPurchaseUnlocksAndRecordsTheEntitlement() throws Exception {
        MainActivity activity = start(true);
        activity.selectedPlan = new MainActivity.Plan("yearly");
        PurchaseRecord purchase = new PurchaseRecord(new JSONObject().put("purchaseToken", "tok-1").put("orderId", "GPA.1"));
        // Response code 0 with a signed-in user is the success path; its effects arrive later, so
        // the test waits on the stored token.
        new CallbackTask(0, activity, purchase).onBillingAcknowledged(new BillingOutcome(0, ""));
        TestSupport.waitFor(() -> "tok-1".equals(activity.preferences.getString("entitlement_purchase_token", null)));
        assertTrue(activity.preferences.getBoolean("isSubs", false));
        assertEquals("Subscription activated. Thank you!", ShadowToast.getTextOfLatestToast());
        String[] plan = new String[1];
        // The plan id is read back from the user's entitlements document to show that the selected
        // yearly plan was written.
        FirebaseFirestore.getInstance().collection("entitlements").document(activity.currentUser.getUid()).get()
                .addOnSuccessListener(doc -> plan[0] = doc.getString("planId"));
        TestSupport.waitFor(() -> plan[0] != null);
        assertEquals("yearly", plan[0]);
    }

    @Test
    public void acknowledgementWithoutUserOrWithErrorUnlocksNothing() throws Exception {
        MainActivity activity = start(false);
        PurchaseRecord purchase = new PurchaseRecord(new JSONObject().put("orderId", "GPA.2"));
        // Signed out, even a success code only asks the user to log in.
        new CallbackTask(0, activity, purchase).onBillingAcknowledged(new BillingOutcome(0, ""));
        TestSupport.waitFor(() -> "Please login to activate your subscription.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.preferences.getBoolean("isSubs", false));

        // With code 6 the code and the order id are put in Crashlytics keys, an error toast shows
        // and the flag stays off.
        new CallbackTask(0, activity, purchase).onBillingAcknowledged(new BillingOutcome(6, "error"));
        TestSupport.waitFor(() -> "Something went wrong, please try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, activity.crashlytics.keys.get("billing_ack_code"));
        assertEquals("GPA.2", activity.crashlytics.keys.get("billing_ack_order"));
        assertFalse(activity.preferences.getBoolean("isSubs", false));
    }

    @Test
    public void cachedGrantCountsOnlyForTheSameUserWhileFresh() {
        MainActivity activity = start(true);
        String uid = activity.auth.getCurrentUser().getUid();
        SharedPreferences prefs = activity.preferences;
        // The true call sets the flag and leaves a cached grant, and a later false call for the
        // same uid keeps the flag while that grant is fresh.
        new CallbackTask(0, activity, uid).cacheEntitlement(true, true);
        assertTrue(prefs.getBoolean("isSubs", false));
        new CallbackTask(0, activity, uid).cacheEntitlement(false, false);
        assertTrue("fresh grant for the same user", prefs.getBoolean("isSubs", false));

        // A different uid does not match the cached grant, so the flag is cleared.
        new CallbackTask(0, activity, "someone-else").cacheEntitlement(false, false);
        assertFalse("other uid", prefs.getBoolean("isSubs", false));

        // Backdating the cache time by entitlementCacheMs makes the same user's grant count as
        // expired.
        prefs.edit().putLong("ent_cache_ms", System.currentTimeMillis() - MainActivity.entitlementCacheMs).commit();
        new CallbackTask(0, activity, uid).cacheEntitlement(false, false);
        assertFalse("expired", prefs.getBoolean("isSubs", false));
    }

    @Test
    public void firestoreFailuresCacheNoGrantAndRecordAllButUnavailable() {
        MainActivity activity = start(true);
        String uid = activity.auth.getCurrentUser().getUid();
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        new CallbackTask(0, activity, uid).cacheEntitlement(true, true);
        int recorded = crashlytics.exceptions.size();
        // The handler reports through a task for this uid after a fresh grant has been cached.
        FailureHandler handler = new FailureHandler(2, new FirestoreLogger(), new CallbackTask(0, activity, uid));

        // UNAVAILABLE records no exception and keeps the fresh cached grant, so the flag stays on.
        handler.onFailure(new FirebaseFirestoreException("offline", FirebaseFirestoreException.Code.UNAVAILABLE));
        assertEquals(recorded, crashlytics.exceptions.size());
        assertTrue("unavailable falls back to the fresh cache", activity.preferences.getBoolean("isSubs", false));

        // PERMISSION_DENIED is recorded once and clears both the cached grant and the flag; the
        // true defaults make these checks fail if the keys were absent.
        handler.onFailure(new FirebaseFirestoreException("denied", FirebaseFirestoreException.Code.PERMISSION_DENIED));
        assertEquals(recorded + 1, crashlytics.exceptions.size());
        assertFalse(activity.preferences.getBoolean("ent_cache_granted", true));
        assertFalse(activity.preferences.getBoolean("isSubs", true));
    }
}
