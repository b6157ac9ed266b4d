// Stand-in for AnyThink/TopOn's NativeAd (not served by any registry): renders a CustomNativeAd
// through the app's renderer into the ATNativeAdView, reports onAdImpressed when shown and
// onAdClicked when a prepared view is tapped. The listeners are kept in public fields so that a
// test can press the close button as a user would.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.List;

public class NativeAd {
    public final Context context;
    public final ATAdInfo adInfo;
    public ATNativeEventListener eventListener;
    public ATNativeDislikeListener dislikeListener;

    NativeAd(Context context, ATAdInfo adInfo) {
        this.context = context;
        this.adInfo = adInfo;
    }

    public ATAdInfo getAdInfo() {
        return adInfo;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        this.dislikeListener = listener;
    }

    public void renderAdView(ATNativeAdView adView, ATNativeAdRenderer renderer) {
        View view = renderer.createView(context, 0);
        renderer.renderAdView(view, new CustomNativeAd("Ad " + adInfo.getTopOnPlacementId(),
                "An ad at eCPM " + adInfo.getEcpm(), "Install",
                "http://ads.example/icon.png", "http://ads.example/main.png"));
        adView.removeAllViews();
        adView.addView(view);
        adView.nativeAd = this;
    }

    public void prepare(ATNativeAdView adView, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> {
                if (eventListener != null) {
                    eventListener.onAdClicked(adView, adInfo);
                }
            });
        }
    }

    void impressed(ATNativeAdView adView) {
        if (eventListener != null) {
            eventListener.onAdImpressed(adView, adInfo);
        }
    }

    public void destory() {
        eventListener = null;
        dislikeListener = null;
    }
}
