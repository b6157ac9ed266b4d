// Stand-in for Pangle's TTAdNative (not served by any registry): a splash load answers later on the
// main looper, with an ad when the code id fills in the AnyThink stand-in's fill table, else with
// an error.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.FillTable;

public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    /**
     * The timeout argument is ignored, so onTimeout never fires here, unlike Pangle, which calls
     * it when a load runs too long.
     */
    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (adSlot.codeId != null && FillTable.ECPM.containsKey(adSlot.codeId)) {
                listener.onSplashAdLoad(new TTSplashAd(context, adSlot.codeId));
            } else {
                listener.onError(20001, "no fill: " + adSlot.codeId);
            }
        }, FillTable.LOAD_MILLIS);
    }
}
