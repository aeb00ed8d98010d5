package app.ui.handlers;

import com.google.android.gms.tasks.OnSuccessListener;
import com.galbetor.businessx.MainActivity;

/**
 * Remembers a value once its Firestore write succeeded: kind 1 the token of the purchase whose
 * entitlement was recorded, 3 the uid|token key of the last messaging token sync.
 */
public final class MainActivityCallback implements OnSuccessListener<Void> {
    public final MainActivity activity;
    public final String value;
    public final int kind;

    public MainActivityCallback(MainActivity activity, String value, int kind) {
        this.activity = activity;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Void unused) {
        String key = kind == 3 ? "last_synced_fcm_token" : "entitlement_purchase_token";
        activity.preferences.edit().putString(key, value).apply();
    }
}
