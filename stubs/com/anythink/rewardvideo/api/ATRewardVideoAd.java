// Stand-in for AnyThink/TopOn's ATRewardVideoAd (not served by any registry): loads through the
// fill table; show plays the callbacks of a whole play in order. The listener is kept in a public
// field so that a test can tap the ad as a user would.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.FillTable;

import java.util.Map;

public class ATRewardVideoAd {
    public final String placementId;
    public final ATAdStatusInfo status = new ATAdStatusInfo();
    public ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void load() {
        FillTable.load(placementId, status, new FillTable.Result() {
            @Override
            public void loaded(ATAdInfo adInfo) {
                listener.onRewardedVideoAdLoaded();
            }

            @Override
            public void failed(AdError error) {
                listener.onRewardedVideoAdFailed(error);
            }
        });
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
        activity.runOnUiThread(() -> {
            listener.onRewardedVideoAdPlayStart(adInfo);
            listener.onReward(adInfo);
            listener.onRewardedVideoAdPlayEnd(adInfo);
            listener.onRewardedVideoAdClosed(adInfo);
        });
    }
}
