/*
 * Shows the billing screen's content again and then tells the user by toast that a billing step
 * failed, treating the bridge's target as the MainActivity.
 */
package app.ui.handlers;

import com.galbetor.businessx.MainActivity;

import java.util.List;

public final class BillingErrorRunnable implements Runnable {

    public final int errorType;
    public final app.auth.CallbackBridge callbackBridge;

    public BillingErrorRunnable(app.auth.CallbackBridge callbackBridge, int errorType) {
        this.errorType = errorType;
        this.callbackBridge = callbackBridge;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = (MainActivity) this.callbackBridge.target;
        List productIds = MainActivity.PRODUCT_IDS;
        mainActivity.showContent();
        // Error 0 leaves the switch and gets the short generic message; every other errorType
        // returns after the connection message, so the two toasts never both appear.
        switch (this.errorType) {
            default: {
                util.MessageHelper.showToast(mainActivity, "Could not connect to Google Play. Please check your internet connection and try again.", 1);
                return;
            }
            case 0:
        }
        util.MessageHelper.showToast(mainActivity, "Something went wrong, please try again.", 0);
    }
}
