/*
 * Passes native ad events from the SDK to the listener currently set on the owning manager. Events
 * are skipped when that listener is null, as it is after the ad is closed. Impressions are also
 * reported for tracking with the ad's eCPM and placement id, whether or not a listener is set.
 */
package app.ads;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.dortatra.appssysdk.topon.SyAdManager;

public class NativeEventForwarder implements ATNativeEventListener {
    public final NativeAdManager owner;

    public NativeEventForwarder(NativeAdManager owner) {
        this.owner = owner;
    }

    @Override
    public void onAdImpressed(ATNativeAdView entity, ATAdInfo atAdInfo) {
        if (owner.eventListener != null) {
            owner.eventListener.onAdImpressed(entity, atAdInfo);
        }
        //统计start
        double ecpm = atAdInfo.getEcpm();
        SyAdManager.trackAdEvent("START", 4,ecpm, atAdInfo, owner.placementId);
        Log.i("NativeAd::", "onAdImpressed placementId:" + owner.placementId + "ecpm: " + ecpm);
    }

    @Override
    public void onAdClicked(ATNativeAdView entity, ATAdInfo atAdInfo) {
        if (owner.eventListener != null) {
            owner.eventListener.onAdClicked(entity, atAdInfo);
        }
    }

    @Override
    public void onAdVideoStart(ATNativeAdView entity) {
        if (owner.eventListener != null) {
            owner.eventListener.onAdVideoStart(entity);
        }
    }

    @Override
    public void onAdVideoEnd(ATNativeAdView entity) {
        if (owner.eventListener != null) {
            owner.eventListener.onAdVideoEnd(entity);
        }
    }

    @Override
    public void onAdVideoProgress(ATNativeAdView entity, int progress) {
        if (owner.eventListener != null) {
            owner.eventListener.onAdVideoProgress(entity, progress);
        }
    }
}
