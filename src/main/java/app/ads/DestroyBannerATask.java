/*
 * Posted to the UI thread by hideBannerViews to detach banner A from its parent and then destroy
 * it.
 */
package app.ads;

import android.view.ViewGroup;

import com.dortatra.appssysdk.topon.SyAdManager;

// Runnable: 销毁 A
public class DestroyBannerATask implements Runnable {
    public final BannerAdManager bannerAdManager;

    public DestroyBannerATask(BannerAdManager bannerAdManager) {
        this.bannerAdManager = bannerAdManager;
    }

    @Override
    public void run() {
        try {
            // Reads bannerViewA when it runs, not when it was posted, so it acts on whatever view
            // the field holds then.
            ViewGroup parent = (ViewGroup) bannerAdManager.bannerViewA.getParent();
            if (null != parent) {
                parent.removeView(bannerAdManager.bannerViewA);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // destroy sits in finally so it runs even when removal throws; any error from it or
            // from the log is ignored.
            try {
                bannerAdManager.bannerViewA.destroy();
                SyAdManager.logDebug("BannerAd::","objectDestroyBannerAd_A: "+bannerAdManager.bannerViewA.checkAdStatus().isReady()+" "+bannerAdManager.bannerViewA.checkAdStatus().isReady());
            } catch(Exception e){
            }
        }
    }
}
