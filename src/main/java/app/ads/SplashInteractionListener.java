/*
 * Reports each splash ad interaction to the activity through onAdEvent. Skip and countdown end
 * also call finishSplash afterwards, while show and click leave the splash open.
 */
package app.ads;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.dortatra.appssysdk.topon.SplashActivity;

/**
 * 穿山甲开屏广告交互监听器，处理广告展示、点击、跳过和倒计时结束
 */
public class SplashInteractionListener implements TTSplashAd.AdInteractionListener {
    public final SplashActivity activity;

    public SplashInteractionListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked(View view, int type) {
        activity.onAdEvent();
    }

    @Override
    public void onAdShow(View view, int type) {
        activity.onAdEvent();
    }

    @Override
    public void onAdSkip() {
        // The event is reported before finishSplash is called.
        activity.onAdEvent();
        activity.finishSplash();
    }

    @Override
    public void onAdTimeOver() {
        activity.onAdEvent();
        activity.finishSplash();
    }
}
