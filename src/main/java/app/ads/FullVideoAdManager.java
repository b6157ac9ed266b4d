/*
 * Wraps one interstitial placement of the ad library: the constructor starts a load, and the
 * listener attached on every load records readiness and the top ad's eCPM, then forwards show,
 * click, close and video events to whatever FullVideoListener sits in listener at that moment.
 * isLoadingAd keeps a second load from starting until the loaded or failed callback clears it.
 * Nothing in this class sets isAdReady back to false; setAdReady does that for callers. Each show
 * is also reported through SyAdManager.trackAdEvent with event type 2 and the shown ad's eCPM.
 */
package app.ads;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.dortatra.appssysdk.DortatraSdk;
import com.dortatra.appssysdk.topon.SyAdManager;

import java.util.HashMap;
import java.util.Map;

public class FullVideoAdManager {

    public ATInterstitial interstitialAd;
    public boolean isLoadingAd = false;
    public String placementId = null;
    /**
     * eCPM of the top ad after the latest successful load, or 0 when reading the ad status throws.
     */
    public double ecpm = 0f;

    /**
     * Keyed by slot A, B or C; DortatraSdk fills it once config is in.
     */
    public static final Map<String, FullVideoAdManager> instances = new HashMap<>();

    public boolean isAdReady = false;

    public DortatraSdk.FullVideoListener listener;

    /**
     * The load starts at once, so the activity passed here must already be usable for creating an
     * ATInterstitial.
     */
    public FullVideoAdManager(String placementId, Activity activity) {
        this.placementId = placementId;
        loadAd(activity);
    }

    // 设置就绪状态并返回该值
    public static boolean setAdReady(FullVideoAdManager manager, boolean isAdReady) {
        manager.isAdReady = isAdReady;
        return isAdReady;
    }

    public void loadAd(Activity activity) {
        // Guards against overlapping loads; the loaded or failed callback clears the flag.
        if (isLoadingAd) return;
        isLoadingAd = true;
        // Each load replaces the previous ATInterstitial, and the listener reads this field when
        // its callbacks run, so the eCPM always comes from the ad object the field holds at that
        // time.
        interstitialAd = new ATInterstitial(activity, placementId);
        interstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                isAdReady = true;
                isLoadingAd = false;
                try {
                    // Any exception in this chain, such as a null top ad info, sets ecpm to 0
                    // instead of keeping the previous ad's value.
                    ecpm = interstitialAd.checkAdStatus().getATTopAdInfo().getEcpm();
                } catch (Exception e) {
                    ecpm = 0f;
                }
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                // Only the loading flag is cleared, so a manager that was ready before a failed
                // reload still reports ready.
                isLoadingAd = false;
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                // The listener is read when the event fires, so one set after the load but before
                // the show still hears it; with null the event is dropped.
                if (listener != null) listener.onInterstitialAdClicked(atAdInfo);
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                if (listener != null) listener.onInterstitialAdShow(atAdInfo);
                try {
                    // A failure in the tracking call is swallowed so it cannot break the show
                    // callback chain for the host.
                    SyAdManager.trackAdEvent("START", 2, atAdInfo.getEcpm(), atAdInfo, placementId);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                if (listener != null) listener.onInterstitialAdClose(atAdInfo);
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                if (listener != null) listener.onInterstitialAdVideoStart(atAdInfo);
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                if (listener != null) listener.onInterstitialAdVideoEnd(atAdInfo);
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                if (listener != null) listener.onInterstitialAdVideoError(adError);
            }
        });

        // The load begins only after the listener is attached, so no loaded or failed callback can
        // arrive unheard.
        interstitialAd.load();
    }
}
