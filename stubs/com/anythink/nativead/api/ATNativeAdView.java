// Stand-in for AnyThink/TopOn's ATNativeAdView (not served by any registry): a FrameLayout that
// holds the rendered ad and tells it when it is shown.
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

public class ATNativeAdView extends FrameLayout {
    NativeAd nativeAd;

    public ATNativeAdView(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (nativeAd != null) {
            nativeAd.impressed(this);
        }
    }
}
