/*
 * Receives the outcome of an interstitial ad load for one of two owners, chosen by source: source
 * 0 treats the target as MainActivity, and any other source treats it as a SalesEntryFragment.
 */
package app.ui.handlers;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.galbetor.businessx.MainActivity;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    public final int source;
    public final Object target;

    public InterstitialLoadCallback(Object target, int source) {
        this.source = source;
        this.target = target;
    }

    private void logLoadError(LoadAdError loadAdError) {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // For the fragment, a failed load clears its ad field so that no earlier ad is kept; for
        // MainActivity, a failure does nothing.
        switch (this.source) {
            default: {
                ((SalesEntryFragment) this.target).interstitialAd = null;
                return;
            }
            case 0:
        }
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        switch (this.source) {
            // The fragment only keeps the loaded ad here; nothing in this callback shows it.
            default: {
                ((SalesEntryFragment) this.target).interstitialAd = interstitialAd;
                return;
            }
            case 0:
        }
        MainActivity activity = (MainActivity) this.target;
        // Constant-false condition: the interstitial is never shown from here.
        if (1 == 0) {
            activity.preferences.edit().putLong("last_interstitial_shown_ms", System.currentTimeMillis()).apply();
            interstitialAd.setFullScreenContentCallback(new AdFullScreenCallback());
            interstitialAd.show(activity);
        }
    }
}
