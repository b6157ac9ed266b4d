/*
 * Posted to the UI thread by hideBannerViews to detach banner B from its parent and then destroy
 * it, reading bannerViewB at run time.
 */
package app.ads;

import android.view.ViewGroup;

import com.dortatra.appssysdk.topon.SyAdManager;

// Runnable: 销毁 B
public class DestroyBannerBTask implements Runnable {
    public final BannerAdManager bannerAdManager;

    public DestroyBannerBTask(BannerAdManager bannerAdManager) {
        this.bannerAdManager = bannerAdManager;
    }

    @Override
    public void run() {
        try {
            ViewGroup parent = (ViewGroup) bannerAdManager.bannerViewB.getParent();
            if (null != parent) {
                parent.removeView(bannerAdManager.bannerViewB);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Logs B's status before destroy, where A logs after it, and guards the log
                // against a null view; a null view still makes destroy throw, and the empty catch
                // ignores that.
                SyAdManager.logDebug("BannerAd::","objectDestroyBannerAd_B: "+(bannerAdManager.bannerViewB==null ? "null" : bannerAdManager.bannerViewB.checkAdStatus().isLoading()+" "+bannerAdManager.bannerViewB.checkAdStatus().isReady()));
                bannerAdManager.bannerViewB.destroy();
            } catch(Exception e){
            }
        }
    }
}
