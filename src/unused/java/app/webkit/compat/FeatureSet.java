/*
 * Copies the provider's WebView feature list into a set once, when the class is first initialized.
 */
package app.webkit.compat;

import java.util.Arrays;
import java.util.HashSet;

public abstract class FeatureSet {
    public static final HashSet supportedFeatures = new HashSet<>(Arrays.asList(ProviderHolder.provider.getWebViewFeatures()));
}
