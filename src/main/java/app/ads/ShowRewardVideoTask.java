/*
 * Shows the reward video ad held by the given manager in the activity, clearing the manager's
 * ready flag before the show call.
 */
package app.ads;

import android.app.Activity;

import app.util.NetDataUtils;
import ad.topon.EmptyAdInfo;
import com.dortatra.appssysdk.DortatraSdk;

public class ShowRewardVideoTask implements Runnable {
    public final Activity activity;
    public final RewardVideoAdManager owner;
    public final DortatraSdk.RewardVideoListener listener;

    public ShowRewardVideoTask(RewardVideoAdManager owner, Activity activity, DortatraSdk.RewardVideoListener listener) {
        this.owner = owner;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            RewardVideoAdManager.setReady(owner, false);
            owner.rewardVideoAd.show(activity);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onRewardedVideoAdPlayFailed(NetDataUtils.createAdError("", "", "", "广告无法加载"), new EmptyAdInfo());
        }
    }
}
