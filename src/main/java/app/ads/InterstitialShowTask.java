/*
 * Runs on the UI thread to show the manager's interstitial when ready, clearing loaded first, or
 * else to request a new load.
 */
package app.ads;

import android.app.Activity;

// Runnable: UI 线程中显示插屏（未就绪时重新加载）
public class InterstitialShowTask implements Runnable {
    public final InterstitialAdManager adManager;
    public final Activity activity;

    public InterstitialShowTask(InterstitialAdManager adManager, Activity activity) {
        this.adManager = adManager;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (adManager.interstitialAd.isAdReady()) {
                InterstitialAdManager.setLoaded(adManager, false);
                adManager.interstitialAd.show(activity);
            } else {
                // loadAd ignores this while a load is already running.
                adManager.loadAd(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
