/*
 * Decides whether WebView algorithmic darkening can be used. The device check needs API 33 or
 * higher. isAvailable first applies the base check and then accepts API 29 and above outright.
 * Below API 29 it reads the current WebView package's versionName and requires the number at its
 * start to be at least 105.
 */
package app.webkit.compat;

import android.content.pm.PackageInfo;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import platform.WebViewPackageApi;

import webview.WebViewInfo;

public final class AlgorithmicDarkeningFeature extends WebFeature {
    /**
     * Matches only a digit run at the very start of the string, so "105.0.1" yields "105".
     */
    public final Pattern versionPattern;

    public AlgorithmicDarkeningFeature() {
        super("ALGORITHMIC_DARKENING", "ALGORITHMIC_DARKENING");
        this.versionPattern = Pattern.compile("\\A\\d+");
    }

    @Override
    public final boolean isAvailableOnDevice() {
        return Build.VERSION.SDK_INT >= 33;
    }

    @Override
    public final boolean isAvailable() {
        if (!super.isAvailable()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 29) {
            return true;
        }
        int i = WebViewInfo.initMarker;
        PackageInfo packageInfo;
        // API 26 and above use the platform getter. Older levels load the package reflectively,
        // and any reflection failure counts as no package.
        if (Build.VERSION.SDK_INT >= 26) {
            packageInfo = WebViewPackageApi.getCurrentPackage();
        } else {
            try {
                packageInfo = WebViewInfo.loadCurrentPackage();
            } catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                packageInfo = null;
            }
        }
        if (packageInfo == null) {
            return false;
        }
        // A versionName that begins with a non-digit fails find(), so the feature is reported
        // unavailable.
        Matcher matcher = this.versionPattern.matcher(packageInfo.versionName);
        if (!matcher.find()) {
            return false;
        }
        // For example, "104.0.5112" parses to 104 and gives false, while "105.0" gives true; a
        // digit run too long for an int makes parseInt throw.
        return Integer.parseInt(packageInfo.versionName.substring(matcher.start(), matcher.end())) >= 105;
    }
}
