// Stand-in for AnyThink/TopOn's ATBannerView (not served by any registry): a FrameLayout that loads
// through the fill table and reports onBannerShow once a loaded banner is attached to a window.
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.FillTable;

import java.util.Map;

public class ATBannerView extends FrameLayout {
    public String placementId;
    public ATAdStatusInfo status = new ATAdStatusInfo();
    public ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    /**
     * This stub ignores the extras, whereas TopOn's banner passes local extras on to the ad
     * networks when it loads.
     */
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void loadAd() {
        FillTable.load(placementId, status, new FillTable.Result() {
            @Override
            public void loaded(ATAdInfo adInfo) {
                listener.onBannerLoaded();
            }

            @Override
            public void failed(AdError error) {
                listener.onBannerFailed(error);
            }
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return status;
    }

    public void destroy() {
        status = new ATAdStatusInfo();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (status.isReady()) {
            listener.onBannerShow(status.getATTopAdInfo());
        }
    }
}
