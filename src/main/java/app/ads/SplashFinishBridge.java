/*
 * Stores the splash click-eye listener given at construction and implements ClickEyeCallback
 * without declaring any methods.
 */
package app.ads;

import com.dortatra.appssysdk.topon.SplashActivity;
import ad.splash.ClickEyeConfig;

/**
 * 回调桥接类，持有开屏页的回调对象
 */
public class SplashFinishBridge implements ClickEyeConfig.ClickEyeCallback {
    public final SplashActivity.SplashClickEyeListener callback;

    public SplashFinishBridge(SplashActivity.SplashClickEyeListener callback) {
        this.callback = callback;
    }

}
