/*
 * Turns billing setup results into actions on the MainActivity held in target. A successful setup
 * always refreshes purchases. A failed setup, or a logFailure call, is logged to crashlytics and
 * posts a BillingErrorRunnable to the UI thread, but only when finished is true.
 */
package app.auth;

import com.galbetor.businessx.MainActivity;

import app.ui.handlers.BillingErrorRunnable;

import billing.ConnectionListener;
import billing.SetupResult;

/** The billing connection's listener for MainActivity; finished means the screen waits for it. */
public class CallbackBridge implements ConnectionListener {
    /**
     * Both callbacks cast this to MainActivity, so any other object throws ClassCastException.
     */
    public Object target;
    public boolean finished;

    /**
     * finished keeps its default of false here, so failures cause neither logging nor an error
     * runnable.
     */
    public CallbackBridge(Object target) {
        this.target = target;
    }

    public CallbackBridge(Object target, boolean finished) {
        this.target = target;
        this.finished = finished;
    }

    @Override public void onResult(SetupResult billingResult) {
        boolean done = finished;
        MainActivity activity = ((MainActivity)target);

        final int responseCode = billingResult.responseCode;
        // 0 means the setup succeeded.
        if (responseCode == 0) {
            // finished is passed on as the first argument.
            activity.refreshPurchases(done, false);
        } else {
            if (done) {
                activity.crashlytics.setCustomKey("", responseCode);
                activity.crashlytics.setCustomKey("", billingResult.debugMessage);
                activity.crashlytics.log(responseCode + "" + billingResult.debugMessage);
                // Setup failures post code 0, while logFailure posts 1.
                activity.runOnUiThread(new BillingErrorRunnable(this,0));
            }
        }
    }

    @Override public void logFailure() {
        MainActivity activity = ((MainActivity)target);
        if (finished) {
            activity.crashlytics.log("");
            activity.runOnUiThread(new BillingErrorRunnable(this,1));
        }
    }
}
