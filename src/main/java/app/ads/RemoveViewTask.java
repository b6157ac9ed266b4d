/*
 * Runs on the UI thread after the close button is pressed: it detaches the manager's ad view from
 * its parent and, only if the view was attached, requests a new ad for the next show.
 */
package app.ads;

import android.view.View;
import android.view.ViewGroup;

public class RemoveViewTask implements Runnable {
    public final NativeAdManager owner;

    public RemoveViewTask(NativeAdManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        View adView = owner.adView;
        if (adView != null) {
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                parent.removeView(adView);
                owner.loadNativeAd();
            }
        }
    }
}
