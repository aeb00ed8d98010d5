// Stand-in for the Mobile Ads native ad, which no registry here serves. Ads are switched off in
// this app; nothing creates one.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public abstract void destroy();
}
