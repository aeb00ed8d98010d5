package app.sales;

import android.content.SharedPreferences;

/**
 * Loads native ads into the list rows. Ads are switched off in this app; what the ad callback
 * reads is the subscription flag in these preferences.
 */
public final class NativeAdLoader {
    public final SharedPreferences prefs;

    public NativeAdLoader(SharedPreferences prefs) {
        this.prefs = prefs;
    }
}
