/*
 * Reads and writes per-user Firestore documents keyed by uid. check reads entitlements/{uid} and
 * hands the granted flag to the CallbackTask. sync and record write users/{uid} and
 * entitlements/{uid} and call the given listener on success. Each failure goes to a FailureHandler
 * built with this instance.
 */
package app.ui.handlers;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

import app.billing.PurchaseRecord;
import app.credentials.dispatch.FailureHandler;
import app.net.CallbackTask;

/** The user's documents in Firestore: the entitlement and the messaging token. Failures go to Crashlytics. */
public final class FirestoreLogger {
    public final FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
    public final FirebaseFirestore firestore = FirebaseFirestore.getInstance();

    /** Reads the user's entitlement; a failure caches "not granted" through FailureHandler 2. */
    public void check(String uid, CallbackTask task) {
        // A missing granted field gives null from getBoolean, which Boolean.TRUE.equals turns into
        // false.
        firestore.collection("entitlements").document(uid).get()
                .addOnSuccessListener(doc -> task.cacheEntitlement(Boolean.TRUE.equals(doc.getBoolean("granted")), true))
                .addOnFailureListener(new FailureHandler(2, this, task));
    }

    /** Stores the user's messaging token. */
    public void sync(String uid, String token, OnSuccessListener<Void> onSaved) {
        Map<String, Object> user = new HashMap<>();
        user.put("fcmToken", token);
        // set without merge replaces the whole users document, leaving fcmToken as its only field.
        firestore.collection("users").document(uid).set(user).addOnSuccessListener(onSaved)
                .addOnFailureListener(new FailureHandler(3, this, (Runnable) () -> { }));
    }

    /**
     * Writes a granted entitlement with the plan, purchase token, order id and a millisecond
     * timestamp, replacing any earlier entitlement document for the uid.
     */
    public void record(String uid, PurchaseRecord purchase, String planId, OnSuccessListener<Void> onSaved) {
        Map<String, Object> entitlement = new HashMap<>();
        entitlement.put("granted", true);
        entitlement.put("planId", planId);
        entitlement.put("purchaseToken", purchase.getToken());
        entitlement.put("orderId", purchase.json.optString("orderId"));
        entitlement.put("updatedAt", System.currentTimeMillis());
        firestore.collection("entitlements").document(uid).set(entitlement)
                .addOnSuccessListener(onSaved)
                .addOnFailureListener(new FailureHandler(3, this, (Runnable) () -> { }));
    }
}
