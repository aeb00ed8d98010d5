/*
 * Tests the subscription panel in MainActivity: plan selection styling, how a failed billing setup
 * is reported through CallbackBridge, and how the subscribed flag is set. Each test begins with a
 * fresh database, no signed-in user and an empty BillingClient.testPurchases. Purchases count as
 * paid only when a test adds a PurchaseRecord to that static list before the activity starts. The
 * entitlement test writes a Firestore document that MainActivity reads on start, and it checks
 * that the result is cached in preferences.
 */
package com.galbetor.businessx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.galbetor_businessx.android.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import app.auth.CallbackBridge;
import app.billing.PurchaseRecord;
import billing.BillingClient;
import billing.SetupResult;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    @Before
    public void setUp() {
        TestSupport.freshDatabase();
        FirebaseAuth.getInstance().signOut();
        // testPurchases is static and outlives each test, so it is emptied both before and after
        // every test.
        BillingClient.testPurchases.clear();
    }

    @After
    public void tearDown() {
        BillingClient.testPurchases.clear();
    }

    /**
     * The show_subscription extra opens the panel directly; the wait covers content that is shown
     * only after asynchronous setup.
     */
    static MainActivity subscriptionScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("show_subscription", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> activity.subscriptionContent.getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void planCardsHighlightTheChosenPlan() {
        MainActivity activity = subscriptionScreen();
        assertEquals(View.VISIBLE, activity.subscriptionLayout.getVisibility());
        // Buy stays disabled until a plan card is chosen.
        assertFalse(activity.buyButton.isEnabled());
        activity.yearlyCard.performClick();
        assertEquals("businessx_yearly", activity.selectedPlan.id);
        assertEquals(activity.getColor(R.color.white), activity.yearlyPrice.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.active), ((ColorDrawable) activity.yearlyCard.getBackground()).getColor());
        assertTrue(activity.buyButton.isEnabled());
        // Choosing another plan returns the yearly price to the plain text colour.
        activity.lifetimeCard.performClick();
        assertEquals(activity.getColor(R.color.plan_text), activity.yearlyPrice.getCurrentTextColor());
    }

    @Test
    public void aFailedOrLostConnectionRestoresTheScreenWithAMessage() {
        MainActivity activity = subscriptionScreen();
        activity.subscriptionLoading.setVisibility(View.VISIBLE);
        // The second constructor argument is false here, and a failing setup result then leaves
        // the loading indicator alone.
        new CallbackBridge(activity, false).onResult(new SetupResult(3, "unavailable"));
        // A condition that is always true just idles the main looper once, so anything the
        // callback posted has run before the check.
        TestSupport.waitFor(() -> true);
        assertEquals("nobody waits, nothing shown", View.VISIBLE, activity.subscriptionLoading.getVisibility());
        // With true, the same failing result hides the loading indicator and shows the generic
        // error toast.
        new CallbackBridge(activity, true).onResult(new SetupResult(3, "unavailable"));
        TestSupport.waitFor(() -> activity.subscriptionLoading.getVisibility() == View.GONE);
        assertEquals("Something went wrong, please try again.", ShadowToast.getTextOfLatestToast());
        // logFailure reports a connection failure to the store in a toast.
        new CallbackBridge(activity, true).logFailure();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Could not connect to Google Play."));
    }

    @Test
    public void buyingIsUnpaidUntilATestMarksAPurchasePaid() throws Exception {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("shop@example.com", "secret1");
        MainActivity activity = subscriptionScreen();
        activity.monthlyCard.performClick();
        activity.buyButton.performClick();
        // With no paid purchase in testPurchases, buying ends in this toast and isSubs stays
        // false.
        assertEquals("Purchase not completed.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.preferences.getBoolean("isSubs", false));

        // A purchase with a token and order id is now waiting. The next MainActivity start
        // acknowledges it, sets isSubs and shows the thank-you toast.
        BillingClient.testPurchases.add(new PurchaseRecord(new JSONObject().put("purchaseToken", "paid-1").put("orderId", "GPA.9")));
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> restarted.preferences.getBoolean("isSubs", false));
        assertEquals("the waiting purchase is acknowledged on start", "Subscription activated. Thank you!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theEntitlementIsReadOnStartUnlessAFreshGrantIsCached() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("shop@example.com", "secret1");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Map<String, Object> grant = new HashMap<>();
        grant.put("granted", true);
        // A granted entitlement stored under the user's uid is read on start. It sets isSubs and
        // records the uid in ent_cache_uid.
        FirebaseFirestore.getInstance().collection("entitlements").document(uid).set(grant);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> activity.preferences.getBoolean("isSubs", false));
        assertEquals(uid, activity.preferences.getString("ent_cache_uid", null));
    }
}
