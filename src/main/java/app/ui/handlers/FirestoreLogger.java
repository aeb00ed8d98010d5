package app.ui.handlers;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

import app.billing.PurchaseRecord;
import app.credentials.dispatch.FailureHandler;

/** The user's documents in Firestore: the subscription entitlement. Failures go to Crashlytics. */
public final class FirestoreLogger {
    public final FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
    public final FirebaseFirestore firestore = FirebaseFirestore.getInstance();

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
