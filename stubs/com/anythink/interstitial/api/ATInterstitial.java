// Stand-in for AnyThink/TopOn's ATInterstitial (not served by any registry), used for interstitial
// and full-screen ads: loads through the fill table; show plays show, video start, video end and
// close in order.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.FillTable;

public class ATInterstitial {
    public final String placementId;
    public final ATAdStatusInfo status = new ATAdStatusInfo();
    public ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        FillTable.load(placementId, status, new FillTable.Result() {
            @Override
            public void loaded(ATAdInfo adInfo) {
                listener.onInterstitialAdLoaded();
            }

            @Override
            public void failed(AdError error) {
                listener.onInterstitialAdLoadFail(error);
            }
        });
    }

    public boolean isAdReady() {
        return status.isReady();
    }

    public ATAdStatusInfo checkAdStatus() {
        return status;
    }

    public void show(Activity activity) {
        if (!status.isReady()) {
            return;
        }
        ATAdInfo adInfo = status.getATTopAdInfo();
        FillTable.shown(status);
        // Here all four callbacks run together right after show; in TopOn, video end and close
        // come only as the ad plays and the user closes it.
        activity.runOnUiThread(() -> {
            listener.onInterstitialAdShow(adInfo);
            listener.onInterstitialAdVideoStart(adInfo);
            listener.onInterstitialAdVideoEnd(adInfo);
            listener.onInterstitialAdClose(adInfo);
        });
    }
}
