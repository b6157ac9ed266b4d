// Stand-in for AnyThink/TopOn's ATNative (not served by any registry): a request loads through the
// fill table and leaves one NativeAd for getNativeAd.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.FillTable;

import java.util.Map;

public class ATNative {
    public final Context context;
    public final String placementId;
    public final ATNativeNetworkListener listener;
    private NativeAd loaded;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * This stub ignores the extras, unlike TopOn, which hands local extras to the ad networks with
     * the request.
     */
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void makeAdRequest() {
        FillTable.load(placementId, new ATAdStatusInfo(), new FillTable.Result() {
            @Override
            public void loaded(ATAdInfo adInfo) {
                loaded = new NativeAd(context, adInfo);
                listener.onNativeAdLoaded();
            }

            @Override
            public void failed(AdError error) {
                listener.onNativeAdLoadFail(error);
            }
        });
    }

    public NativeAd getNativeAd() {
        NativeAd ad = loaded;
        loaded = null;
        return ad;
    }
}
