/*
 * Shows one splash ad picked from five parallel TTAdSdk load requests, then hands ad events and
 * the click-eye (shrink-to-window) animation to listeners. onCreate starts the SDK once per
 * process flag, may inflate a placeholder layout named by the "layout" extra, and calls
 * checkPhonePermission. That method either records the device id and loads ads, or asks for
 * READ_PHONE_STATE and loads once the answer arrives. Each load callback, success or failure,
 * calls showAd, which counts callbacks and acts only on the fifth. The static showListener hears
 * the outcome, and ad, position and window size are shared with other code through the
 * ClickEyeConfig singleton.
 */
package com.dortatra.appssysdk.topon;

import app.config.AdConfig;
import app.ads.tracking.AdEventTracker;
import app.ads.SplashInteractionListener;
import app.ads.SplashDownloadListener;
import app.ads.SplashFinishBridge;
import ad.splash.ClickEyeAnimatorListener;
import ad.splash.ClickEyeConfig;
import ad.splash.SplashAdInitCallback;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.ISplashClickEyeListener;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.example.sysdk.R;
import com.dortatra.appssysdk.DortatraSdk;

import java.lang.ref.SoftReference;
import java.util.concurrent.atomic.AtomicInteger;

public class SplashActivity extends Activity {

    public FrameLayout container;
    public LinearLayout halfSizeLayout;
    public FrameLayout halfSizeContainer;
    public View inflatedView;

    /**
     * Counts finished load callbacks across all five requests. showAd acts only when it reaches 5,
     * so if one request never calls back, nothing is shown or reported from here.
     */
    public final AtomicInteger loadCount = new AtomicInteger();
    /**
     * Set in onStop and read in onResume, so a splash that comes back to the front after being
     * stopped finishes instead of showing again.
     */
    public boolean stopped;
    /**
     * Static so the static showAd can reach it. It outlives the activity instance until onDestroy
     * clears it, and every use checks it for null first.
     */
    public static DortatraSdk.SplashAdShowListener showListener;
    /**
     * Filled by the matching load callback and left null on error or timeout. showAd prefers A,
     * then B, C, D and E in that order.
     */
    public TTSplashAd csjAdA;
    public TTSplashAd csjAdB;
    public TTSplashAd csjAdC;
    public TTSplashAd csjAdD;
    public TTSplashAd csjAdE;

    /**
     * Read from AdConfig when the activity is constructed, one code id per load request.
     */
    public String codeIdA = AdConfig.getCsjSplashIdA();
    public String codeIdB = AdConfig.getCsjSplashIdB();
    public String codeIdC = AdConfig.getCsjSplashIdC();
    public String codeIdD = AdConfig.getCsjSplashIdD();
    public String codeIdE = AdConfig.getCsjSplashIdE();

    /**
     * With the permission granted, every path calls onLaunchCounted exactly once and then loadAds.
     * Without it, loading waits for onRequestPermissionsResult, which calls back into this method
     * or into loadAds.
     */
    public void checkPhonePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

            // Android Q and later no longer give ordinary apps the device id, so the read is only
            // tried on older versions.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                try {
                    String imeiStr = telephonyManager.getDeviceId();
                    SyAdManager.logDebug("testSdk", "imei " + imeiStr);
                    // A null or empty id leaves AdConfig.imei unchanged, but the launch is still
                    // counted.
                    if (imeiStr != null) {
                        if (!TextUtils.isEmpty(imeiStr)) {
                            AdConfig.imei = imeiStr;
                        }
                        AdEventTracker.onLaunchCounted();
                    }
                    else {
                        AdEventTracker.onLaunchCounted();
                    }
                }
                catch (Exception e) {
                    // A SecurityException or any other failure while reading the id still counts
                    // the launch and goes on to load ads.
                    AdEventTracker.onLaunchCounted();
                    Log.e("SplashActivity", "askPermission: ", e);
                }
            }
            else {
                AdEventTracker.onLaunchCounted();
            }
            loadAds();
        }
        else {
            // Request code 1 is the only code onRequestPermissionsResult handles.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        }
    }

    /**
     * Goes through the overridden finish, so closing the splash plays no exit transition.
     */
    public final void finishSplash() {
        finish();
    }

    /**
     * Builds one slot and one TTAdNative per code id and starts all five loads, each with a 5000
     * ms timeout. Each callback calls showAd once, so loadCount reaches 5 only after all five have
     * answered. Resetting isShown first means the value left over from an earlier splash can't
     * affect the click-eye finish.
     */
    public final void loadAds() {
        // 重置显示标记
        ClickEyeConfig.getInstance().isShown = false;

        // 为每个广告配置对应的AdSlot
        AdSlot adSlotA = createAdSlot(codeIdA);
        AdSlot adSlotB = createAdSlot(codeIdB);
        AdSlot adSlotC = createAdSlot(codeIdC);
        AdSlot adSlotD = createAdSlot(codeIdD);
        AdSlot adSlotE = createAdSlot(codeIdE);

        // 创建广告客户端
        TTAdNative mTTAdNativeA = TTAdSdk.getAdManager().createAdNative(this);
        TTAdNative mTTAdNativeB = TTAdSdk.getAdManager().createAdNative(this);
        TTAdNative mTTAdNativeC = TTAdSdk.getAdManager().createAdNative(this);
        TTAdNative mTTAdNativeD = TTAdSdk.getAdManager().createAdNative(this);
        TTAdNative mTTAdNativeE = TTAdSdk.getAdManager().createAdNative(this);

        // 加载所有广告
        int timeout = 5000;

        // Error and timeout leave csjAdA null, so showAd falls through to the next slot that
        // loaded.
        mTTAdNativeA.loadSplashAd(adSlotA, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int errorCode, String message) {
                onAdFailed();
                showAd(SplashActivity.this);
            }

            @Override
            @MainThread
            public void onTimeout() {
                onAdFailed();
                showAd(SplashActivity.this);
            }

            @Override
            @MainThread
            public void onSplashAdLoad(TTSplashAd ad) {
                csjAdA = ad;
                showAd(SplashActivity.this);
            }
        }, timeout);

        mTTAdNativeB.loadSplashAd(adSlotB, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int errorCode, String message) {
                onAdFailed();
                showAd(SplashActivity.this);
            }

            @Override
            @MainThread
            public void onTimeout() {
                onAdFailed();
                showAd(SplashActivity.this);
            }

            @Override
            @MainThread
            public void onSplashAdLoad(TTSplashAd ad) {
                csjAdB = ad;
                showAd(SplashActivity.this);
            }
        }, timeout);

        mTTAdNativeC.loadSplashAd(adSlotC, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int errorCode, String message) {
                onAdFailed();
                showAd(SplashActivity.this);
            }

            @Override
            @MainThread
            public void onTimeout() {
                onAdFailed();
                showAd(SplashActivity.this);
            }

            @Override
            @MainThread
            public void onSplashAdLoad(TTSplashAd ad) {
                csjAdC = ad;
                showAd(SplashActivity.this);
            }
        }, timeout);

        mTTAdNativeD.loadSplashAd(adSlotD, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int errorCode, String message) {
                onAdFailed();
                showAd(SplashActivity.this);
            }

            @Override
            @MainThread
            public void onTimeout() {
                onAdFailed();
                showAd(SplashActivity.this);
            }

            @Override
            @MainThread
            public void onSplashAdLoad(TTSplashAd ad) {
                csjAdD = ad;
                showAd(SplashActivity.this);
            }
        }, timeout);

        mTTAdNativeE.loadSplashAd(adSlotE, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int errorCode, String message) {
                // Only request E logs its error message and its timeout.
                SyAdManager.logDebug("SplashActivity", "mTTAdNative_E onError: " + message);
                onAdFailed();
                showAd(SplashActivity.this);
            }

            @Override
            @MainThread
            public void onTimeout() {
                SyAdManager.logDebug("SplashActivity", "onTimeout: ");
                onAdFailed();
                showAd(SplashActivity.this);
            }

            @Override
            @MainThread
            public void onSplashAdLoad(TTSplashAd ad) {
                csjAdE = ad;
                showAd(SplashActivity.this);
            }
        }, timeout);
    }

    /**
     * 启动页不需要退出动画
     */
    @Override
    public void finish() {
        super.finish();
        // Must follow finish to replace the transition of this closing activity.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        Context context = getApplicationContext();
        if (!SyAdManager.initialized) {
            // Guarded by SyAdManager.initialized so repeated splash launches in one process start
            // the SDK only once. The flag is set as soon as init returns, not in the init
            // callback.
            TTAdSdk.init(context, new TTAdConfig.Builder()
                    .appId(AdConfig.ttAppId)
                    .useTextureView(true)    //使用TextureView控件播放视频
                    .allowShowNotify(false)   //是否允许sdk展示通知栏提示
                    .debug(false)            //关闭调试日志
                    .directDownloadNetworkType(4, 3, 5)
                    .supportMultiProcess(true) // 支持多进程
                    .needClearTaskReset()
                    .build(), new SplashAdInitCallback());
            SyAdManager.initialized = true;
        }

        // -1 means no placeholder layout was passed, and the inflation step below is skipped.
        int layout = -1;
        Intent intent = getIntent();
        if(intent != null) {
            layout = intent.getIntExtra("layout", -1);
            Log.d("SplashActivity", "onCreate: layout " + layout);
        }

        // Ad loading may start here before the container fields below are assigned. showAd reads
        // them when the fifth callback arrives.
        checkPhonePermission();

        container = findViewById(R.id.splash_container);
        halfSizeLayout = findViewById(R.id.splash_half_size_layout);
        halfSizeContainer = findViewById(R.id.splash_container_half_size);

        if (layout != -1) {
            try {
                // Inflated with no root and added to the full container while the half-size layout
                // is hidden. showAd removes it before adding the ad view. A bad resource id is
                // caught and logged, and the screen keeps its static layout.
                inflatedView = LayoutInflater.from(this).inflate(layout, null, false);
                if (inflatedView != null) {
                    halfSizeLayout.setVisibility(View.GONE);
                    container.addView(inflatedView);
                }
                Log.d("SplashActivity", "onCreate1: layout " + layout);
            }
            catch (Exception e) {
                Log.d("SplashActivity", "Exception: layout " + layout);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static listener stops it from holding the caller's object after the splash
        // is gone.
        showListener = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only the first permission of request 1 is looked at. A denial, or a request cut off
        // with empty arrays, still loads ads, just without the device id.
        if (requestCode == 1) {
            switch (permissions.length > 0 ? permissions[0] : Manifest.permission.READ_PHONE_STATE) {
                case Manifest.permission.READ_PHONE_STATE:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // Calls checkPhonePermission again, which now sees the grant, reads the id
                        // where allowed and loads ads.
                        checkPhonePermission();
                    }
                    else {
                        loadAds();
                    }
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        if (stopped) {
            // Finishes before super.onResume, so a stopped splash never becomes interactive again.
            finishSplash();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    /**
     * 根据CodeId创建对应的AdSlot
     */
    public final AdSlot createAdSlot(String codeId) {
        // Asks for images sized to the full display in pixels, for example 1080 by 2340 on such a
        // screen.
        return new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(
                        getApplicationContext().getResources().getDisplayMetrics().widthPixels,
                        getApplicationContext().getResources().getDisplayMetrics().heightPixels)
                .build();
    }

    /**
     * 广告展示、点击、跳过、倒计时结束与下载事件
     */
    public void onAdEvent() {
        SyAdManager.logDebug("SplashActivity", "onAdEvent");
    }

    /**
     * 广告加载失败的处理
     */
    public final void onAdFailed() {

    }

    /**
     * Example: A errors, B loads, C times out, D and E load. The fifth callback picks B. If none
     * loaded, showListener gets onShowError and the splash finishes. Otherwise it reports
     * onSplashAdLoaded, saves the ad's state in ClickEyeConfig, removes the placeholder and puts
     * the ad view in the container. It finishes instead when there is no view or the activity is
     * finishing.
     */
    public static void showAd(SplashActivity activity) {
        // addAndGet returns the new value, so exactly one caller sees 5 even if callbacks overlap.
        // Any later extra call sees 6 or more and does nothing.
        if (activity.loadCount.addAndGet(1) == 5) {
            TTSplashAd csjAd = null;
            if (activity.csjAdA != null) {
                csjAd = activity.csjAdA;
                SyAdManager.logDebug("SplashActivity", "showCsjAd: A");
            }
            else if (activity.csjAdB != null) {
                csjAd = activity.csjAdB;
                SyAdManager.logDebug("SplashActivity", "showCsjAd: B");
            }
            else if (activity.csjAdC != null) {
                csjAd = activity.csjAdC;
                SyAdManager.logDebug("SplashActivity", "showCsjAd: C");
            }
            else if (activity.csjAdD != null) {
                csjAd = activity.csjAdD;
                SyAdManager.logDebug("SplashActivity", "showCsjAd: D");
            }
            else if (activity.csjAdE != null) {
                csjAd = activity.csjAdE;
                SyAdManager.logDebug("SplashActivity", "showCsjAd: E");
            }
            if (csjAd == null) {
                if (showListener != null) {
                    showListener.onShowError("未能成功加载");
                }
                activity.finishSplash();
                return;
            }

            if (showListener != null) {
                showListener.onSplashAdLoaded();
            }
            // 获取开屏广告View
            View view = csjAd.getSplashView();
            if (view != null) {
                // 设置点睛监听器
                csjAd.setSplashClickEyeListener(new SplashClickEyeListener(activity, csjAd, activity.container, false));

                ClickEyeConfig config = ClickEyeConfig.getInstance();
                final View decorView = activity.getWindow().getDecorView();
                // 记录开屏广告
                config.splashAd = csjAd;
                // 记录开屏的位置信息
                view.getLocationOnScreen(config.location);
                // 记录窗口尺寸
                config.decorWidth = decorView.getWidth();
                // Decor size is kept as a fallback for the animation when the content view has not
                // been measured.
                config.decorHeight = decorView.getHeight();
                config.calculateSize(DortatraSdk.getContext());
            }

            try {
                if (activity.inflatedView != null) {
                    activity.container.removeView(activity.inflatedView);
                }
            }catch (Exception e) {

            }

            // Showing needs a view, a container and a live activity. Otherwise the splash closes
            // rather than staying blank.
            if (view != null && activity.container != null && !activity.isFinishing()) {
                activity.container.setVisibility(View.VISIBLE);
                if (activity.halfSizeLayout != null) activity.halfSizeLayout.setVisibility(View.GONE);
                activity.container.removeAllViews();
                activity.container.addView(view);
            }
            else {
                activity.finishSplash();
            }

            // 设置广告的交互监听器
            csjAd.setSplashInteractionListener(new SplashInteractionListener(activity));
            int interactionType = csjAd.getInteractionType();

            // 下载类广告
            if (interactionType == 4) {
                // 设置下载监听器
                csjAd.setDownloadListener(new SplashDownloadListener(activity));
            }
        }
    }

    /**
     * Holds the activity through a SoftReference so the SDK's hold on this listener does not
     * strongly keep the activity alive. On animation start it moves the given view into the
     * content area and animates it into the small window. On finish it may close the activity and
     * clears the ad from ClickEyeConfig.
     */
    public static class SplashClickEyeListener implements ISplashClickEyeListener {

        public SoftReference<Activity> activityRef;
        public TTSplashAd ad;
        public View view;
        public boolean finishOnClose = false;

        public SplashClickEyeListener(Activity activity, TTSplashAd ad, View view, boolean finishOnClose) {
            super();
            activityRef = new SoftReference<>(activity);
            this.ad = ad;
            this.view = view;
            this.finishOnClose = finishOnClose;
        }

        @Override
        public boolean isSupportSplashClickEye(boolean isSupport) {
            // 设置开屏是否会展示转眼窗
            ClickEyeConfig.getInstance().isShown = isSupport;
            // 返回值代表是否支持转眼功能
            return false;
        }

        @Override
        public void onSplashClickEyeAnimationStart() {
            // 转眼动画开始时调用此方法
            if (finishOnClose && activityRef.get() != null && ad != null && view != null) {
                // Every field the animation needs is checked first, since the activity may already
                // have been released.
                ClickEyeConfig config = ClickEyeConfig.getInstance();
                ViewGroup contentView = activityRef.get().findViewById(android.R.id.content);
                View splashView = view;
                SplashFinishBridge finishBridge = new SplashFinishBridge(this);
                if (splashView != null && contentView != null) {
                    // 把开屏视图移入内容区，并缩放移动到转眼窗位置
                    int[] originLocation = new int[2];
                    splashView.getLocationOnScreen(originLocation);
                    Context context = contentView.getContext();
                    int fromWidth = splashView.getWidth();
                    int fromHeight = splashView.getHeight();
                    int parentWidth = contentView.getWidth();
                    int parentHeight = contentView.getHeight();
                    // A content view not yet laid out reports 0 in size, so the saved decor size
                    // is used instead.
                    int screenWidth = parentWidth == 0 ? config.decorWidth : parentWidth;
                    int screenHeight = parentHeight == 0 ? config.decorHeight : parentHeight;
                    int clickEyeWidth = config.width;
                    // Scale is the target size over the current size, for example 360 / 1080 ≈
                    // 0.33 in width.
                    float scaleX = (float) clickEyeWidth / fromWidth;
                    int clickEyeHeight = config.height;
                    float scaleY = (float) clickEyeHeight / fromHeight;
                    // Mode 0 puts the window at the left margin. Otherwise it goes at the right,
                    // for example 1080 - 30 - 360 = 690.
                    float targetX = config.mode == 0 ? config.marginPx : screenWidth - config.marginPx - clickEyeWidth;
                    // Places the window above the bottom by minHeightPx, for example 2340 - 150 -
                    // 640 = 1550.
                    float targetY = screenHeight - config.minHeightPx - clickEyeHeight;
                    ViewParent parent = splashView.getParent();
                    // The view must be detached first, because adding a view that still has a
                    // parent throws IllegalStateException.
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(splashView);
                    }
                    // Added at its original size so the scale animation starts from the full
                    // splash size.
                    contentView.addView(splashView, new FrameLayout.LayoutParams(fromWidth, fromHeight));
                    FrameLayout clickEyeContainer = new FrameLayout(context);
                    // A pivot at the top-left corner makes scaling shrink towards that corner, so
                    // x and y alone set the final spot.
                    splashView.setPivotX(0.0F);
                    splashView.setPivotY(0.0F);
                    // Tension 0 makes the OvershootInterpolator a cubic ease-out with no
                    // overshoot. The listener gets the target and start positions plus a fresh
                    // container to finish the move.
                    splashView.animate().scaleX(scaleX).scaleY(scaleY).x(targetX).y(targetY)
                            .setInterpolator(new OvershootInterpolator(0.0F))
                            .setDuration(config.durationMs)
                            .setListener(new ClickEyeAnimatorListener(config, finishBridge, splashView, contentView,
                                    targetX, originLocation, targetY, clickEyeContainer));
                }
            }
        }

        @Override
        public void onSplashClickEyeAnimationFinish() {
            // 转眼动画结束时调用此方法
            ClickEyeConfig config = ClickEyeConfig.getInstance();
            // 是否关闭当前启动页面
            boolean isShown = config.isShown;
            // The activity closes only when finishOnClose is set and the SDK reported the
            // click-eye window as shown.
            if (finishOnClose && isShown && activityRef.get() != null) {
                // 关闭Activity
                activityRef.get().finish();
            }
            // Clears the shared ad reference whether or not the activity was closed.
            config.splashAd = null;
        }
    }
}
