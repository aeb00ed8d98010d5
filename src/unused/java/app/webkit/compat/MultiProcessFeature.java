/*
 * Reports whether WebView multi-process mode is on. After the base check and a FeatureSupport
 * check on "MULTI_PROCESS", it asks the provider's statics for the setting.
 */
package app.webkit.compat;

import features.FeatureSupport;

import webview.WebViewInfo;

public final class MultiProcessFeature extends MultiKindWebFeature {
    public MultiProcessFeature(int i, String str, String str2) {
        super(i, str, str2);
    }

    @Override
    public final boolean isAvailable() {
        if (!super.isAvailable()) {
            return false;
        }
        if (FeatureSupport.isSupported("MULTI_PROCESS")) {
            int i = WebViewInfo.initMarker;
            if (WebFeatures.MULTI_PROCESS.isAvailable()) {
                return ProviderHolder.provider.getStatics().isMultiProcessEnabled();
            }
            // Reached when the MULTI_PROCESS feature object reports itself unavailable even though
            // the name check passed.
            throw WebFeatures.unsupported();
        }
        // A name rejected by FeatureSupport gives false instead of an exception.
        return false;
    }
}
