/*
 * Close-button callback for a native ad: it drops the app listener so no later events are
 * forwarded, then removes the ad view on the UI thread.
 */
package app.ads;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;

public class DislikeForwarder extends ATNativeDislikeListener {
    public final NativeAdManager owner;

    public DislikeForwarder(NativeAdManager owner) {
        this.owner = owner;
    }

    @Override
    public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo atAdInfo) {
        owner.eventListener = null;
        owner.activity.runOnUiThread(new RemoveViewTask(owner));
    }
}
