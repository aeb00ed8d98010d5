// Stand-in for the Mobile Ads SDK's ad request, which no registry here serves. Ads are switched off.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
