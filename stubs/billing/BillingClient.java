// Stand-in for the Play Billing client, which no registry here serves and which needs Google Play.
// It connects at once and answers unpaid: a purchase flow ends without a purchase (code 1, user
// canceled). Only a test's own call puts a paid purchase into testPurchases; acknowledging one
// succeeds. Answers come back on the main looper.
package billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import app.billing.BillingOutcome;
import app.billing.PurchaseRecord;

public class BillingClient {
    public static final List<PurchaseRecord> testPurchases = new ArrayList<>();

    final Handler main = new Handler(Looper.getMainLooper());

    public void startConnection(ConnectionListener listener) {
        main.post(() -> listener.onResult(new SetupResult(0, "")));
    }

    public BillingOutcome launchPurchase(Activity activity, String productId) {
        return new BillingOutcome(1, "User canceled.");
    }

    /** The purchases that are paid and not yet acknowledged. */
    public List<PurchaseRecord> queryPurchases() {
        List<PurchaseRecord> open = new ArrayList<>();
        for (PurchaseRecord purchase : testPurchases) {
            if (!purchase.json.optBoolean("acknowledged")) open.add(purchase);
        }
        return open;
    }

    public void acknowledge(PurchaseRecord purchase, Consumer<BillingOutcome> done) {
        try {
            purchase.json.put("acknowledged", true);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        main.post(() -> done.accept(new BillingOutcome(0, "")));
    }
}
