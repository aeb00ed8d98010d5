/*
 * Ignores a failure to show full-screen ad content; every other callback keeps the behaviour
 * inherited from FullScreenContentCallback.
 */
package app.ui.handlers;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class AdFullScreenCallback extends FullScreenContentCallback {

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
