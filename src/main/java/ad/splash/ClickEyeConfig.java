/*
 * Holds the sizes and animation settings for the small splash window and shares them through a
 * lazily built singleton. Dimensions are computed in calculateSize, either from the screen's
 * smaller side or, when splashAd is set before the call, from the ad's own size in dp.
 */
package ad.splash;

import android.content.Context;
import android.util.DisplayMetrics;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.dortatra.appssysdk.DortatraSdk;
import com.dortatra.appssysdk.topon.SyAdManager;

public class ClickEyeConfig {
    // 核心尺寸配置
    public int width, height;           // 缩小后宽高（px）
    public int marginPx, minHeightPx;   // 安全边距/最小高度（px）
    // 运动参数
    public int mode, durationMs;        // 动画模式/时长（ms）
    public int decorWidth, decorHeight; // 开屏窗口尺寸（px）
    // 通用状态
    public volatile static ClickEyeConfig instance;
    public interface ClickEyeCallback { /* 回调接口 */ }
    public TTSplashAd splashAd;
    public int[] location = new int[2]; // 视图屏幕位置
    public boolean isShown = false;
    public int offsetX, offsetY;
    /**
     * Needs DortatraSdk to already hold a Context; dimensions are fixed when the object is built.
     */
    public ClickEyeConfig() {
        Context context = DortatraSdk.getContext();
        // 计算尺寸（基于最小屏幕维度）
        calculateSize(context);
        // 固定运动/安全参数
        marginPx = SyAdManager.dpToPx(context, 16);
        minHeightPx = SyAdManager.dpToPx(context, 100);
        // 动画配置
        mode = 1;
        durationMs = 300;
    }

    public static ClickEyeConfig getInstance() {
        if (instance == null) {
            //同步
            synchronized (ClickEyeConfig.class) {
                if (instance == null) instance = new ClickEyeConfig();
            }
        }
        return instance;
    }

    public final void calculateSize(Context context) {
        // 获取屏幕最小维度（确保适配横竖屏）
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        int minScreenDimen = Math.min(dm.heightPixels, dm.widthPixels);
        // The constructor calls calculateSize while splashAd is still null, so the first sizing
        // always takes the default branch. Only a later call, made after splashAd is assigned,
        // uses the ad's size.
        if (splashAd != null && splashAd.getSplashClickEyeSizeToDp() != null) {
            width = SyAdManager.dpToPx(context, splashAd.getSplashClickEyeSizeToDp()[0]);
            height = SyAdManager.dpToPx(context, splashAd.getSplashClickEyeSizeToDp()[1]);
        } else {
            // 计算缩小后尺寸（0.3倍屏幕最小维度）
            width = Math.round(minScreenDimen * 0.3f);
            // 计算默认高度（宽 * 16/9）
            height = Math.round(width * 16 / 9f);
        }
    }
}
