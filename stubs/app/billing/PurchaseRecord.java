// Stand-in for Play Billing's Purchase, named as the callers name it: the purchase JSON and its
// token.
package app.billing;

import org.json.JSONObject;

public class PurchaseRecord {
    public final JSONObject json;

    public PurchaseRecord(JSONObject json) {
        this.json = json;
    }

    public String getToken() {
        return json.optString("purchaseToken");
    }
}
