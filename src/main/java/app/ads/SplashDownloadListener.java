/*
 * Passes app-download events from the ad SDK to the splash activity's onAdEvent. Progress is
 * reported only once for each listener through the reported flag, while pause, failure, finish and
 * install are reported every time.
 */
package app.ads;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.dortatra.appssysdk.topon.SplashActivity;

/**
 * 应用下载监听器，处理下载进度、完成等事件
 */
public class SplashDownloadListener implements TTAppDownloadListener {
    public final SplashActivity activity;
    public boolean reported;

    public SplashDownloadListener(SplashActivity activity) {
        this.activity = activity;
        this.reported = false;
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onDownloadActive(long current, long total, String fileName, String extra) {
        // Progress callbacks can repeat, so only the first one is forwarded.
        if (!reported) {
            activity.onAdEvent();
            reported = true;
        }
    }

    @Override
    public void onDownloadPaused(long current, long total, String fileName, String extra) {
        activity.onAdEvent();
    }

    @Override
    public void onDownloadFailed(long current, long total, String fileName, String extra) {
        activity.onAdEvent();
    }

    @Override
    public void onDownloadFinished(long total, String fileName, String extra) {
        activity.onAdEvent();
    }

    @Override
    public void onInstalled(String fileName, String extra) {
        activity.onAdEvent();
    }
}
