/*
 * Shows the interstitial held by a FullVideoAdManager on the UI thread with the stored activity,
 * or reports a not-loaded error to the listener.
 */
package app.ads;

import android.app.Activity;

import app.util.NetDataUtils;

import com.dortatra.appssysdk.DortatraSdk;

// Runnable: 仅负责 UI 线程显示视频（需要 Activity）
public class FullVideoShowTask implements Runnable {
    public final FullVideoAdManager adManager;
    public final Activity activity;
    public final DortatraSdk.FullVideoListener listener;

    public FullVideoShowTask(FullVideoAdManager adManager, Activity activity, DortatraSdk.FullVideoListener listener) {
        this.adManager = adManager;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            if (adManager.interstitialAd.isAdReady()) {
                // setAdReady is given false before show, so that call is made even if show then
                // throws.
                FullVideoAdManager.setAdReady(adManager, false);
                adManager.interstitialAd.show(activity);
            } else {
                // 如果没准备好，通知错误
                listener.onInterstitialAdVideoError(NetDataUtils.createAdError("", "", "", "广告未加载好"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a null interstitialAd, gets the same not-loaded error as
            // the not-ready path; listener must be non-null on both paths.
            listener.onInterstitialAdVideoError(NetDataUtils.createAdError("", "", "", "广告未加载好"));
        }
    }
}
