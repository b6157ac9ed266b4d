/*
 * Runnable posted to the UI thread that attaches the manager's ad view to the activity content,
 * clearing the loaded flag first so this ad counts as used.
 */
package app.ads;

import android.app.Activity;

public class AddViewTask implements Runnable {
    public final Activity activity;
    public final NativeAdManager owner;

    public AddViewTask(NativeAdManager owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (owner.adView != null) {
            try {
                NativeAdManager.setLoaded(owner, false);
                activity.addContentView(owner.adView, owner.layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
