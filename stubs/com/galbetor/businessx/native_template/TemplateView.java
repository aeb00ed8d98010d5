// Stand-in for Google's native ad template view, which no registry serves. Ads are switched off
// in this app, so it is an empty frame that stays hidden.
package com.galbetor.businessx.native_template;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.ads.AdTemplateStyle;

import com.google.android.gms.ads.nativead.NativeAd;

public class TemplateView extends FrameLayout {
    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(AdTemplateStyle styles) {
    }

    public void setNativeAd(NativeAd ad) {
    }
}
