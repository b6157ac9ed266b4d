/*
 * Wraps one ATInterstitial for one placement id. Construction starts a load, and the SDK listener
 * tracks loading, loaded and the top ad's ecpm. It forwards show, click, close and video events to
 * an optional app listener. Closing an ad starts the next load with the same activity, and
 * InterstitialShowTask uses interstitialAd to show the ad or reload.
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

public class InterstitialAdManager {
    public static Map<String, InterstitialAdManager> instances = new HashMap<>();


    public DortatraSdk.InterstitialListener listener;

    /**
     * Field initializers run before this body, so placementId is set after its null default, and
     * loadAd sees loading as false.
     */
    public InterstitialAdManager(String placementId, Activity activity) {
        this.placementId = placementId;
        loadAd(activity);
    }

    /**
     * Guards loadAd against overlapping loads; it is set when a load starts and cleared by both
     * the success and the failure callback.
     */
    public boolean loading = false;
    public ATInterstitial interstitialAd;

    public String placementId = null;
    /**
     * Top ad ecpm cached on each successful load, or 0 if reading it throws.
     */
    public double ecpm = 0;
    public boolean loaded = false;

    // 设置加载状态并返回该值
    public static boolean setLoaded(InterstitialAdManager manager, boolean loaded) {
        manager.loaded = loaded;
        return loaded;
    }

    public void loadAd(final Activity activity) {
        // A call while a load is running does nothing; otherwise a new ATInterstitial replaces
        // interstitialAd and gets a fresh listener.
        if (loading) return;
        loading = true;
        interstitialAd = new ATInterstitial(activity, placementId);
        interstitialAd.setAdListener(new ATInterstitialListener() {

            @Override
            public void onInterstitialAdLoaded() {
                loading = false;
                loaded = true;
                //加载成功，可以在合适到时机展示，具体调用网络到adInfo 可以通过checkAdStatus
                try {
                    ecpm = interstitialAd.checkAdStatus().getATTopAdInfo().getEcpm();
                } catch (Exception e) {
                    ecpm = 0;
                }
            }

            // Failure clears only loading; loaded keeps its earlier value.
            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                //加载失败 adError对象包含错误码和错误信息
                loading = false;
            }

            // Each forwarding callback checks listener for null, so events are dropped while none
            // is set.
            @Override
            public void onInterstitialAdClicked(ATAdInfo adInfo) {
                if (listener != null) {
                    listener.onInterstitialAdClicked(adInfo);
                }
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo adInfo) {
                if (listener != null) {
                    listener.onInterstitialAdShow(adInfo);
                }
                //统计start
                // Reports the impression with type 3 and the ecpm of the ad actually shown, which
                // may differ from the cached ecpm.
                SyAdManager.trackAdEvent("START", 3, adInfo.getEcpm(), adInfo, placementId);
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo adInfo) {
                if (listener != null) {
                    listener.onInterstitialAdClose(adInfo);
                }
                // Reloading on close keeps an ad queued for the next show, using the activity
                // given to the loadAd call that built this listener.
                loadAd(activity);
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo adInfo) {
                if (listener != null) {
                    listener.onInterstitialAdVideoStart(adInfo);
                }
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo adInfo) {
                if (listener != null) {
                    listener.onInterstitialAdVideoEnd(adInfo);
                }
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                if (listener != null) {
                    listener.onInterstitialAdVideoError(adError);
                }
            }
        });
        //加载广告
        interstitialAd.load();
    }

}
