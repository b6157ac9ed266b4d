/*
 * Static entry point of an ad SDK that wires configuration, third-party services and ad slot
 * managers together. init keeps a weak context, starts Stetho and Fresco, and posts an encrypted
 * config request. The server reply, or a stored copy on failure, is decrypted and passed to
 * initData, which starts the ad platform, security and analytics SDKs and then sets isGetConfig.
 * Ad slot setup needs both loaded config and a call to loadAdResoures(activity, ...); whichever
 * comes second schedules initAdPlatforms once. All state is static, shared with AdConfig, and the
 * class lock guards the handoff between network callbacks and host calls.
 */
package com.dortatra.appssysdk;

import app.config.AdConfig;
import app.ads.tracking.AdEventTracker;
import app.ads.tracking.CustomActionManager;
import app.ads.tracking.DataUploader;
import app.oaid.OaidListener;
import app.ads.BannerAdManager;
import app.ads.FullVideoAdManager;
import app.ads.InterstitialAdManager;
import app.ads.RemoveViewTask;
import app.ads.NativeAdManager;
import app.ads.ShowRewardVideoTask;
import app.ads.RewardVideoAdManager;
import ad.topon.EmptyAdInfo;
import app.util.NetDataUtils;
import app.util.SdkConfigStorage;
import app.util.ExecutorManager;
import app.config2.ClientHolder;
import app.ixvatec.IxvaTecInitCallback;
import app.ixvatec.ActivityTokenCallback;
import app.ixvatec.IxvaTecManager;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.stetho.Stetho;
import com.netease.mobsec.WatchMan;
import com.netease.mobsec.WatchManConf;
import com.dortatra.appssysdk.topon.SyAdManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Non-instantiable holder of static state; every public member is static and reads or writes the
 * shared fields below.
 */
public class DortatraSdk {

    private static final String VEISION_NAME = "sysdk_1.1.0.2";
    private static final String TAG = "DortatraSdk";
    /**
     * One-shot listener: every path that calls success or fail sets it back to null right after,
     * so each registration hears at most one result.
     */
    private static volatile SyConfigInitListener configInitListener;
    /**
     * Set true only in initDataAfter and read by polling loops on worker threads, hence volatile.
     */
    private static volatile boolean isGetConfig;
    private static volatile boolean debug;
    /**
     * 0 means loadAdResoures has not been called, 1 means activity, key and channel are stored and
     * waiting for config, and 2 means initAdPlatforms has been scheduled. It only moves forward,
     * under the class lock.
     */
    private static int loadAdResouresCode;
    /**
     * Held weakly; getContext throws once this referent is collected, including inside the network
     * callbacks and worker tasks.
     */
    private static WeakReference<Context> weakReferenceContext;
    private static WeakReference<Activity> activityWeakReference;
    public static IUploadAdStartData iUploadAdStartData;
    private DortatraSdk() {
    }

    /**
     * Reflects the last setDebugMode value; false until that is called.
     */
    public static boolean isDebug() {
        return debug;
    }

    /**
     * Order matters: the weak context must be stored before getContext is used for Stetho and
     * Fresco. JLibrary errors are only printed and do not stop init.
     */
    public static void init(Context context, String appId, String appName) {
        try {
            JLibrary.InitEntry(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        weakReferenceContext = new WeakReference<>(context);
        AdConfig.appId = appId;
        AdConfig.appName = appName;
        Stetho.initializeWithDefaults(getContext());
        Fresco.initialize(getContext());
        // The request is enqueued, so init returns before any config is known; results arrive
        // later on the OkHttp dispatcher thread.
        getSdkConfig();
    }


    /**
     * 设置广告数据上报接口实现
     */
    public static void setUploadAdStartData(IUploadAdStartData iUploadAdStartData) {
        // Stores the reporter in the public static field; a later call, or null, replaces the
        // previous one.
        DortatraSdk.iUploadAdStartData = iUploadAdStartData;
    }
    /**
     * 广告配置等操作延迟到此方法中执行
     *
     * @param activity  在前台的activity
     * @param sdkKey    授权的key
     * @param channelId 渠道id
     */
    public static void loadAdResoures(@NonNull Activity activity, @NonNull String sdkKey, @NonNull String channelId) {

        // The same class lock is taken by the network callbacks and the private loadAdResoures. In
        // either order the platforms are scheduled once: if config is already loaded, this call
        // schedules them now; otherwise initDataAfter does it later.
        synchronized (DortatraSdk.class) {
            // Only the first call has any effect; later calls with another activity, key or
            // channel are ignored.
            if (loadAdResouresCode == 0) {
                activityWeakReference = new WeakReference<>(activity);
                AdConfig.sdkKey = sdkKey;
                AdConfig.channelId = channelId;
                loadAdResouresCode = 1;
                loadAdResoures();
            }
        }
    }
    /**
     * Only writes the flag read by isDebug.
     */
    public static void setDebugMode(boolean debug) {
        DortatraSdk.debug = debug;
    }

    /**
     * 开屏广告展示方法
     *
     * @param layoutId         自定义logo布局
     * @param splashAdListener 监听
     */
    public static void showSplashAd(Context context, @LayoutRes Integer layoutId, SplashAdShowListener splashAdListener) {
        // Waits only when config is missing and a device id is already known. With isGetConfig
        // false and both imei and oaid empty, the splash starts at once without config.
        if (!isGetConfig && (!TextUtils.isEmpty(AdConfig.imei) || !TextUtils.isEmpty(AdConfig.oaid))) {
            // Waiting runs on the executor so the caller is not blocked; startSplashActivity and
            // onShowError are then called from that worker thread.
            ExecutorManager.getInstance().boundedExecutor.execute(() -> {
                int i = 0;
                // Polls at most 6 times at 200 ms, about 1.2 s in all. If config is still not
                // loaded after that, the splash activity is not started for this call, and the
                // listener hears an error.
                while (!isGetConfig && i++ < 6) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
                if (isGetConfig) {
                    SyAdManager.startSplashActivity(context, layoutId, splashAdListener);
                } else if (splashAdListener != null) {
                    splashAdListener.onShowError("云端获取广告参数失败");
                }
            });
        } else {
            SyAdManager.startSplashActivity(context, layoutId, splashAdListener);
        }

    }

    /**
     * 手动设置宿主获取到的imei
     *
     * @param imei 手机的imei码
     */
    public static void absentSplashInitUserData(@Nullable String imei) {
        //设置imei
        if (!TextUtils.isEmpty(imei)) {
            // A null or empty imei keeps whatever value AdConfig already holds.
            AdConfig.imei = imei;
        }
        //等待配置加载完成后再上报
        ExecutorManager.getInstance().boundedExecutor.execute(() -> {
            // Unlike the splash wait, this loop has no retry cap: the worker sleeps in 100 ms
            // steps until isGetConfig turns true, then counts the launch once.
            while (!isGetConfig) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            AdEventTracker.onLaunchCounted();
        });
    }


    // 注册监听 ,监听所有类型广告播放开始和完成的回调
    public static void registerAllAdShowStartWithEndCallback(ShowWithEndListener showWithStartEndListener) {

        // A null listener is only logged; any previously registered listener stays in place.
        if (showWithStartEndListener == null) {
            Log.e("DortatraSdk", "registerAllAdShowStartWithEndCallback: ShowWithEndListener为空" );
            return;
        }
        // Single shared slot in SyAdManager: a new registration replaces the old one.
        SyAdManager.showWithEndListener = showWithStartEndListener;
    }

    // 取消
    public static void unRegisterAllAdShowStartWithEndCallback() {
        SyAdManager.showWithEndListener = null;
    }



    /**
     * Start and end callbacks stored by registerAllAdShowStartWithEndCallback in
     * SyAdManager.showWithEndListener.
     */
    public interface ShowWithEndListener {
        // 开始
        void start(ATAdInfo adInfo);

        // 停止
        void end(ATAdInfo adInfo);


    }

    /**
     * success fires after initDataAfter; fail fires with a message when no usable config is found
     * or a platform init throws.
     */
    public interface SyConfigInitListener {
        void success();

        void fail(String msg);
    }

    /**
     * 用户数据上传结束
     */
    public interface CallBack {
        /**
         * The string is a channel name in uploadUserData and a numeric status in checkUserLogin.
         */
        void func(String channel);
    }

    /**
     * 用户有效性查询返回结果回调
     */
    public interface StatusCallback {
        /**
         * checkUserLogin calls normal for status 0, observe for 10, and ban for any other value or
         * on an exception.
         */
        void normal();   //用户正常
        void observe(); //用户封号观察状态
        void ban();     //用户已被封禁
    }

    /**
     * 广告播放完成回调
     */
    public interface PlayCompleteListener extends SyAdManager.CallBack {
    }


    /**
     * 开屏广告监听
     */
    public interface SplashAdShowListener {

        /**
         * 开屏广告展示成功回调
         */
        void onSplashAdLoaded();

        /**
         * 报错
         *
         * @param msg 错误信息
         */
        void onShowError(String msg);
    }

    /**
     * 激励视频播放监听
     */
    public interface RewardVideoListener {

        /**
         * A video ad has started playing.
         */
        void onRewardedVideoAdPlayStart(ATAdInfo entity);

        /**
         * A video ad has ended.
         */
        void onRewardedVideoAdPlayEnd(ATAdInfo entity);

        /**
         * There was an error during the video ad playback.
         */
        void onRewardedVideoAdPlayFailed(AdError errorCode, ATAdInfo entity);

        /**
         * A video ad has been closed (dismissed from the screen.)
         */
        void onRewardedVideoAdClosed(ATAdInfo entity);

        /**
         * A video ad has been clicked.
         */
        void onRewardedVideoAdPlayClicked(ATAdInfo entity);

        /**
         * The user should be rewarded for watching this ad.
         */
        void onReward(ATAdInfo entity);
    }

    /**
     * 全屏广告监听
     */
    public interface FullVideoListener {
        /**
         * Passed unchanged to SyAdManager.showFullVideoAd; the no-listener overload passes null.
         */
        void onInterstitialAdClicked(ATAdInfo atTopAdInfo);

        void onInterstitialAdShow(ATAdInfo atTopAdInfo);

        void onInterstitialAdClose(ATAdInfo atTopAdInfo);

        void onInterstitialAdVideoStart(ATAdInfo atTopAdInfo);

        void onInterstitialAdVideoEnd(ATAdInfo atTopAdInfo);

        /**
         * Unlike the other callbacks, the error gets only the AdError, with no ad info.
         */
        void onInterstitialAdVideoError(AdError adError);
    }

    /**
     * 插屏广告监听
     */
    public interface InterstitialListener {
        /**
         * Passed unchanged to SyAdManager.showInterstitialAd; the no-listener overload passes
         * null.
         */
        void onInterstitialAdClicked(ATAdInfo entity);

        void onInterstitialAdShow(ATAdInfo entity);

        void onInterstitialAdClose(ATAdInfo entity);

        void onInterstitialAdVideoStart(ATAdInfo entity);

        void onInterstitialAdVideoEnd(ATAdInfo entity);

        void onInterstitialAdVideoError(AdError errorCode);
    }

    /**
     * 原生广告监听
     */
    public interface NativeEventListener extends ATNativeEventListener {
    }

    /**
     * 原生广告加载监听
     */
    public interface NativeNetworkListener extends ATNativeNetworkListener {

    }

    /**
     * banner广告监听
     */
    public interface BannerAdListener {
        /**
         * Passed to SyAdManager.showBannerAd; the one-argument showBannerAd passes null.
         */
        void onBannerShowSuccess(ATAdInfo entity);

        void onBannerShowFailed();

        void onBannerClose();
    }



    /**
     * Builds a JSON body with os 0 and config_game set to the app id. LinkedHashMap keeps that key
     * order in the JSON before it is encrypted.
     */
    private static void getSdkConfig() {
        String serverPath = "http://sdk-config.example:81/api/sdk/" + "config";
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("os", 0);
        params.put("config_game", AdConfig.appId);

        Log.d("TAG", "build: " + true);
        String paramObj = new JSONObject(params).toString();

        // The whole JSON string is encrypted, so the endpoint receives ciphertext, not readable
        // JSON.
        paramObj = NetDataUtils.encryptNetRequest(paramObj);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                paramObj);
        Request request = new Request.Builder().url(serverPath).post(body).build();

        // Both callbacks run on the OkHttp dispatcher thread and lock the class, so they cannot
        // interleave with the public loadAdResoures.
        Callback callback = new Callback() {
            //请求失败，尝试读取本地存储的配置
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                synchronized (DortatraSdk.class) {
                    initConfigFromStorage();
                }
            }

            //请求成功，解析并保存服务器返回的配置
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                synchronized (DortatraSdk.class) {
                    Map<String, Object> cfgMap = null;
                    String body = null;
                    try {
                        // string() reads the whole body; an IOException leaves body null, and the
                        // code then falls back to the stored config.
                        body = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(body)) {

                        try {

                            cfgMap = NetDataUtils.decryptNetMap(body);
                        } catch (Exception e) {
                            Log.e("DortatraSdk", "onResponse getNetDecryptData2Map ", e);
                            cfgMap = null;
                        }
                    }
                    // The reply is accepted only if it decrypts and its code equals the Integer 0;
                    // anything else falls back to the stored copy.
                    if (cfgMap == null || !cfgMap.get("code").equals(0)) {
                        SyAdManager.logDebug("DortatraSdk", "onResponse: not code");
                        initConfigFromStorage();
                        return;
                    }
                    try {
                        // The body is saved still encrypted, and a failed save is only printed.
                        // The stored config read later is passed through the same decryptNetMap.
                        SyAdManager.putCommonData(getContext(), "system_sdk_config", body);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only the data sub-map goes on; initData reads sdk_config from it.
                    initData((Map<String, Object>) cfgMap.get("data"));
                    SyAdManager.logDebug("DortatraSdk", "onResponse: success");
                }

            }
        };
        // One OkHttp client is shared through ClientHolder: it is created on first use with a 15 s
        // connect timeout and reused afterwards.
        ClientHolder clientHolder = ClientHolder.instance;
        if (clientHolder.client == null) {
            clientHolder.client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).build();
        }
        clientHolder.client.newCall(request).enqueue(callback);
    }

    /**
     * 云端获取不到广告配置,尝试从本地存储中获取
     */
    private static void initConfigFromStorage() {
        // Fallback when the request fails or is rejected. An empty or undecodable stored config,
        // or a nonzero code, reports fail and leaves isGetConfig false. Then the ad platforms are
        // never scheduled and the splash wait times out.
        try {


            if (TextUtils.isEmpty(SdkConfigStorage.getSdkConfig())) {
                if (configInitListener != null) {
                    configInitListener.fail("云端获取广告参数失败");
                    configInitListener = null;
                }
                return;
            }
            Map<String, Object> cfgMap = null;
            try {
                cfgMap = NetDataUtils.decryptNetMap(SdkConfigStorage.getSdkConfig());
            } catch (Exception e) {
                Log.e("DortatraSdk", "initConfigFromStorage getNetDecryptData2Map ", e);
                cfgMap = null;
            }
            if (cfgMap == null || !cfgMap.get("code").equals(0)) {
                if (configInitListener != null) {
                    configInitListener.fail("云端获取广告参数失败");
                    configInitListener = null;
                }
                return;
            }
            ((Map<String, Object>) cfgMap.get("data")).put("timestemp", System.currentTimeMillis());
            // The stored data map now carries a timestemp of the current time, set just before;
            // otherwise it is applied exactly like a fresh server reply.
            initData((Map<String, Object>) cfgMap.get("data"));
        } catch (Exception e) {
            // Other exceptions are only printed; the listener is not told.
            e.printStackTrace();
        }


    }
    private static void initData(Map<String, Object> data) {
        // Any exception in this block reports fail and returns before initDataAfter, so
        // isGetConfig stays false.
        try {


            // Runs before the SDK inits below, which read their keys and ids from AdConfig.
            AdConfig.applyConfig((Map<String, Object>) data.get("sdk_config"));

            //MDID 获取oaid
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // On API 28 and above, the device id lookup runs on a worker thread. Below that,
                // the launch is counted at once without it.
                ExecutorManager.getInstance().boundedExecutor.execute(DortatraSdk::initDeviceIds);
            } else {
                AdEventTracker.onLaunchCounted();
            }
            // Stored for getAndroidId; that method returns whatever AdConfig held before this
            // point if called earlier.
            AdConfig.androidId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

            // The ad platform starts with the id and key from the applied config, and its network
            // logging is off.
            ATSDK.init(getContext(), AdConfig.toponId, AdConfig.toponKey);
            ATSDK.setNetworkLogDebug(false);

            // The security SDK is set to collect APK data but not sensor data.
            WatchManConf conf = new WatchManConf();
            conf.setCollectApk(true);
            conf.setCollectSensor(false);
            // The callback is given the IxvaTecManager instance, so the security SDK's init result
            // reaches that manager.
            WatchMan.init(getContext(), AdConfig.ydProductNumber, conf, new IxvaTecInitCallback(IxvaTecManager.getInstance()));

            // Receives the whole data map, not just sdk_config.
            AdEventTracker.initSession(data);

            // umInit catches its own exceptions, so an analytics init failure does not block
            // initDataAfter.
            umInit();
        } catch (Exception e) {
            if (configInitListener != null) {
                configInitListener.fail("广告参数获取完成，在初始化sdk时异常 " + e);
                configInitListener = null;
            }
            return;
        }
        // Reached only when every init above succeeded.
        initDataAfter();
    }
    private static void initDataAfter() {
        SyAdManager.logDebug("DortatraSdk", "initDataAfter: " + AdConfig.ttAppId + " " + AdConfig.csjSplashIdA);
        // Must be set before loadAdResoures, which checks it, and before success, so a listener
        // that shows ads finds config ready.
        isGetConfig = true;
        loadAdResoures();
        if (configInitListener != null) {
            configInitListener.success();
            configInitListener = null;
        }

    }
    private static void loadAdResoures() {
        SyAdManager.logDebug("DortatraSdk", "loadAdResoures: 0");
        synchronized (DortatraSdk.class) {
            SyAdManager.logDebug("DortatraSdk", "loadAdResoures: 1");
            // Schedules initAdPlatforms at most once: the code moves from 1 to 2 under the lock.
            // With code 0, the host has not called the public loadAdResoures yet, and nothing
            // happens.
            if (isGetConfig && loadAdResouresCode == 1) {
                SyAdManager.logDebug("DortatraSdk", "loadAdResoures: 2");

                ExecutorManager.getInstance().boundedExecutor.execute(DortatraSdk::initAdPlatforms);

                loadAdResouresCode = 2;
            }
        }
    }

    private static void initAdPlatforms() {
        // Runs on the executor. If the stored activity was collected, null is passed to every
        // manager below.
        Activity activity = activityWeakReference.get();
        //集成测试
        ATSDK.integrationChecking(activity);
        //配置插屏
        if (!TextUtils.isEmpty(AdConfig.interstitialIdA)) {
            // A slot is built only if its configured id is non-empty. Keys A, B and C map to ids
            // through SyAdManager, and a put with the same key replaces the old manager.
            InterstitialAdManager.instances.put(
                    "A",
                    new InterstitialAdManager(SyAdManager.getInterstitialIdForKey("A"), activity));
        }

        if (!TextUtils.isEmpty(AdConfig.interstitialIdB)) {
            InterstitialAdManager.instances.put(
                    "B",
                    new InterstitialAdManager(SyAdManager.getInterstitialIdForKey("B"), activity));
        }
        if (!TextUtils.isEmpty(AdConfig.interstitialIdC)) {
            InterstitialAdManager.instances.put(
                    "C",
                    new InterstitialAdManager(SyAdManager.getInterstitialIdForKey("C"), activity));
        }
        //配置全屏
        if (!TextUtils.isEmpty(AdConfig.fullVideoIdA)) {
            // Same per-slot rule as interstitials, for full-screen video.
            FullVideoAdManager.instances.put(
                    "A",
                    new FullVideoAdManager(SyAdManager.getFullVideoIdForKey("A"), activity));
        }

        if (!TextUtils.isEmpty(AdConfig.fullVideoIdB)) {
            FullVideoAdManager.instances.put(
                    "B",
                    new FullVideoAdManager(SyAdManager.getFullVideoIdForKey("B"), activity));
        }
        if (!TextUtils.isEmpty(AdConfig.fullVideoIdC)) {
            FullVideoAdManager.instances.put(
                    "C",
                    new FullVideoAdManager(SyAdManager.getFullVideoIdForKey("C"), activity));
        }

        //配置激励视频
        if (!RewardVideoAdManager.enabled) {
            try {
                // Set before the work inside, so this block runs at most once per process even if
                // something in it throws.
                RewardVideoAdManager.enabled = true;
                // Keys A to F are added, in that order, only for reward ids that are non-empty.
                if (!TextUtils.isEmpty(AdConfig.rewardVideoIdA)) {
                    RewardVideoAdManager.platformKeys.add("A");
                }
                if (!TextUtils.isEmpty(AdConfig.rewardVideoIdB)) {
                    RewardVideoAdManager.platformKeys.add("B");
                }
                if (!TextUtils.isEmpty(AdConfig.rewardVideoIdC)) {
                    RewardVideoAdManager.platformKeys.add("C");
                }
                if (!TextUtils.isEmpty(AdConfig.rewardVideoIdD)) {
                    RewardVideoAdManager.platformKeys.add("D");
                }
                if (!TextUtils.isEmpty(AdConfig.rewardVideoIdE)) {
                    RewardVideoAdManager.platformKeys.add("E");
                }
                if (!TextUtils.isEmpty(AdConfig.rewardVideoIdF)) {
                    RewardVideoAdManager.platformKeys.add("F");
                }
                // Per-day counters are based on the stored config, not on AdConfig, because the
                // stored data carries the timestemp.
                Map<String, Object> data = NetDataUtils.decryptNetMap(SdkConfigStorage.getSdkConfig());
                // A missing or unreadable save_time stays 0. Example: on a first run, day 0
                // compared with today's timestemp gives a non-zero day count, so this counts as a
                // new day.
                long timestamp = 0;
                try {
                    timestamp = (long) SyAdManager.getCommonData(getContext(), "save_time", 0L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                boolean isSameDay = SyAdManager.daysBetween(SyAdManager.formatTime(timestamp),
                        SyAdManager.formatTime((Long) ((Map<String, Object>) data.get("data")).get("timestemp"))) == 0;
                if (!isSameDay) {
                    // Saving the config's timestemp means a later start on the same day skips the
                    // reset.
                    long saveTime = (long) ((Map<String, Object>) data.get("data")).get("timestemp");
                    try {
                        SyAdManager.putCommonData(getContext(), "save_time", saveTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //记录登录天数
                    int loginDays = RewardVideoAdManager.getLoginDays() + 1;
                    // Login days grow by one only on a new day, from the stored count plus one.
                    try {
                        SyAdManager.putCommonData(getContext(), "video_login_day", loginDays);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Per-key limits come from the stored sdk_config; a null map falls back to the
                // defaults below.
                Map<String, Object> sdkCfg = (Map<String, Object>) ((Map<String, Object>) data.get("data")).get("sdk_config");
                for (String platformKey : RewardVideoAdManager.platformKeys) {
                    if (!isSameDay) {
                        // On a new day, play and click counts and their limits are zeroed for
                        // every collected key before its manager is built.
                        RewardVideoAdManager.saveVideoCount(platformKey, 0);
                        RewardVideoAdManager.saveClickCount(platformKey, 0);
                        RewardVideoAdManager.savePlayLimit(platformKey, 0);
                        RewardVideoAdManager.saveClickLimit(platformKey, 0);
                    }

                    // Key B reads b_video_limit and b_click_video_limit; if a value is missing,
                    // the limit is 30 plays or 40 clicks.
                    String suffix = platformKey.toLowerCase();
                    int playCountMax;
                    if (sdkCfg != null && sdkCfg.get(suffix + "_video_limit") != null) {
                        // Parses the value's string form, so "25" gives 25; a non-numeric value
                        // throws and is caught at the end of the block.
                        playCountMax = Integer.parseInt(sdkCfg.get(suffix + "_video_limit").toString());
                    } else {
                        playCountMax = 30;
                    }
                    int clickCountMax;
                    if (sdkCfg != null && sdkCfg.get(suffix + "_click_video_limit") != null) {
                        clickCountMax = Integer.parseInt(sdkCfg.get(suffix + "_click_video_limit").toString());
                    } else {
                        clickCountMax = 40;
                    }
                    // Each key gets its own reward id. default shares A's body, but the keys
                    // collected above are only A to F.
                    switch (platformKey) {
                        default:
                        case "A":
                            RewardVideoAdManager.managersByPlatform.put(platformKey, new RewardVideoAdManager(platformKey, AdConfig.rewardVideoIdA, playCountMax, clickCountMax));
                            break;
                        case "B":
                            RewardVideoAdManager.managersByPlatform.put(platformKey, new RewardVideoAdManager(platformKey, AdConfig.rewardVideoIdB, playCountMax, clickCountMax));
                            break;
                        case "C":
                            RewardVideoAdManager.managersByPlatform.put(platformKey, new RewardVideoAdManager(platformKey, AdConfig.rewardVideoIdC, playCountMax, clickCountMax));
                            break;
                        case "D":
                            RewardVideoAdManager.managersByPlatform.put(platformKey, new RewardVideoAdManager(platformKey, AdConfig.rewardVideoIdD, playCountMax, clickCountMax));
                            break;

                        case "E":
                            RewardVideoAdManager.managersByPlatform.put(platformKey, new RewardVideoAdManager(platformKey, AdConfig.rewardVideoIdE, playCountMax, clickCountMax));
                            break;

                        case "F":
                            RewardVideoAdManager.managersByPlatform.put(platformKey, new RewardVideoAdManager(platformKey, AdConfig.rewardVideoIdF, playCountMax, clickCountMax));
                            break;
                    }


                }
            } catch (Exception e) {
                // Failures are only printed; enabled stays true, so the setup is not retried.
                e.printStackTrace();
            }
        }
        //配置原生广告
        if (!TextUtils.isEmpty(AdConfig.nativeIdA)) {
            // Native slots follow the same non-empty id rule; note that this constructor takes the
            // activity first.
            NativeAdManager.instances.put("A",
                    new NativeAdManager(activity, SyAdManager.getNativeIdForKey("A")));
        }

        if (!TextUtils.isEmpty(AdConfig.nativeIdB)) {
            NativeAdManager.instances.put("B",
                    new NativeAdManager(activity, SyAdManager.getNativeIdForKey("B")));
        }

        if (!TextUtils.isEmpty(AdConfig.nativeIdC)) {
            NativeAdManager.instances.put("C",
                    new NativeAdManager(activity, SyAdManager.getNativeIdForKey("C")));
        }
        //配置Banner广告
        BannerAdManager bannerAdManager = BannerAdManager.getInstance();
        // Both banner slots are requested whatever ids are configured.
        bannerAdManager.loadBannerA(activity, false);
        bannerAdManager.loadBannerB(activity, false);

        // The activity reference is dropped after use; this method runs only once, so nothing
        // reads it again.
        activityWeakReference.clear();
        activityWeakReference = null;
    }

    /**
     * 距上次保存配置时间不超过一天时返回true,超过一天时更新保存时间
     */
    private static boolean checkConfigTime() {
        // Returns true when the saved system_config_time is 0 or 1 day from now. When 1 day or
        // more has passed, the save time moves to now. Example: saved yesterday gives 1, so the
        // time is updated and true is returned; saved three days ago, or never, gives an updated
        // time and false.
        boolean inTime = false;
        long saveTime = 0L;
        try {
            saveTime = (long) SyAdManager.getCommonData(getContext(), "system_config_time", 0L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Log.d("RewardVideoAd:", "getSaveTime :" + saveTime);
            int days = SyAdManager.daysBetween(SyAdManager.formatTime(saveTime), SyAdManager.formatTime(System.currentTimeMillis()));
            if (days >= 1) {
                try {
                    SyAdManager.putCommonData(getContext(), "system_config_time", System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (days <= 1) {
                inTime = true;
            }
        } catch (Exception ignored) {
        }
        return inTime;
    }

    /**
     * mdid (oaid)获取
     */
    static void initDeviceIds() {
        // The return code only picks which debug message is logged; both branches just log it. Any
        // ids come through the OaidListener passed here.
        int ret = MdidSdkHelper.InitSdk(getContext().getApplicationContext(), true, new OaidListener());
        switch (ret) {
            case 1008610:
            case 1008611:
            case 1008612:
            case 1008613:
            case 1008614:
            case 1008615:
                SyAdManager.logDebug("testSdk", "getDeviceIds: " + ret);
                break;
            default:
                SyAdManager.logDebug("testSdk", "default: " + ret);
                break;
        }
    }

    /**
     * 广告是否有效性检查
     *
     * @param callBack 查询结果回调
     */
    public static void checkUserVideo(StatusCallback callBack) {
        SyAdManager.logDebug("DortatraSdk", "checkUserVideo: 00");
        // A user check of type active, with the stored user id; the result goes straight to the
        // callback.
        IxvaTecManager.getInstance().checkUser("active", AdConfig.getUserId(), callBack);
    }

    public static void checkUserCash(StatusCallback callBack) {
        // The same check, with type cash.
        IxvaTecManager.getInstance().checkUser("cash", AdConfig.getUserId(), callBack);
    }

    public static void checkUserLogin(StatusCallback callBack) {
        // Fails fast on a null callback; after this, every path ends in one callback method.
        if (callBack == null) throw new NullPointerException("callBack为空");
        try {
            IxvaTecManager ixvaTecManager = IxvaTecManager.getInstance();
            String userId = AdConfig.getUserId();
            CallBack loginCallBack = new CallBack() {
                @Override
                public void func(String str) {
                    // The status is saved before dispatch, so later calls answer from the saved
                    // value. Example: "10" is stored as 10 and calls observe.
                    int status = Integer.parseInt(str);
                    AdConfig.saveUserStatus(status);
                    SyAdManager.logDebug("testSdk", "_login: " + status);
                    switch (status) {
                        case 0:
                            //正常
                            callBack.normal();
                            break;
                        case 10:
                            //观察
                            callBack.observe();
                            break;
                        default:
                            //封禁
                            callBack.ban();
                            break;
                    }
                }
            };
            // 已有保存的状态时直接回调,否则向易盾获取token校验
            int savedStatus = AdConfig.getUserStatus();
            // -1 means no saved status. Any other value answers synchronously on the calling
            // thread without a token request.
            if (-1 != savedStatus) {
                loginCallBack.func(String.valueOf(savedStatus));
            } else {
                // Senior collection is on only for the getToken call and off again as soon as it
                // returns. The callback object carries the manager, the login check type, the user
                // id and loginCallBack.
                WatchMan.setSeniorCollectStatus(true);
                WatchMan.getToken(new ActivityTokenCallback(ixvaTecManager, "login", userId, loginCallBack));
                WatchMan.setSeniorCollectStatus(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while starting the check reports ban.
            callBack.ban();
        }
    }

    /**
     * Returns the fixed SDK version string.
     */
    public static String getVeisionName() {
        return VEISION_NAME;
    }

    public static String getAndroidId() {
        return AdConfig.androidId;
    }

    public static Context getContext() {
        if (weakReferenceContext == null || weakReferenceContext.get() == null) {
            // Throws instead of returning null, so any caller used before init or after the
            // context is collected fails here.
            throw new NullPointerException("context未初始化或被回收");
        }
        return weakReferenceContext.get();
    }

    public static String getGame() {
        return AdConfig.game;
    }

    public static String getUserChannel() {
        return AdConfig.getUserChannel();
    }

    public static void onDestroy() {
        // Same flush as onPause: periodic upload, then the async ad data upload.
        DataUploader.getInstance().uploadPeriodically();
        DataUploader.getInstance().uploadAdsDataAsync();
    }

    public static void onResume() {
        MobclickAgent.onResume(getContext());
        DataUploader dataUploader = DataUploader.getInstance();
        // Stores the resume time as DataUploader's formatted string, not as a Date.
        dataUploader.resumeTime = dataUploader.formatDate(new Date());
    }

    public static void onPause() {
        MobclickAgent.onPause(getContext());
        DataUploader.getInstance().uploadPeriodically();
        DataUploader.getInstance().uploadAdsDataAsync();
    }

    public static void uploadUserData(@NonNull String id, CallBack callBack) {
        // An empty id keeps the previous user id; a failed save is only printed.
        if (!TextUtils.isEmpty(id)) {
            AdConfig.userId = id;
            try {
                SyAdManager.putCommonData(getContext(), "user_id", AdConfig.userId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        DataUploader.getInstance().uploadUserInfoIfNeeded();
        // Marks activation once: when activation is 1 and neither the video nor the login flag is
        // set, it stores activate_login and tracks action 1.
        if (AdConfig.activation == 1
                && CustomActionManager.getActivateVideo() == 0
                && CustomActionManager.getActivateLogin() == 0) {
            try {
                SyAdManager.putSdkData(getContext(), "activate_login", 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            AdEventTracker.trackAction(1);
        }
        // A known channel is returned at once; otherwise it is fetched asynchronously, and only a
        // non-empty result is saved.
        if (TextUtils.isEmpty(getUserChannel())) {
            CallBack channelCallBack = new CallBack() {
                @Override
                public void func(String str) {
                    if (!TextUtils.isEmpty(str)) {
                        AdConfig.userChannel = str;
                        try {
                            SyAdManager.putCommonData(getContext(), "user_channel", AdConfig.userChannel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The caller gets the fetched string even when it is empty.
                    callBack.func(str);
                }
            };
            DataUploader.getInstance().fetchChannelAsync(channelCallBack);
        } else {
            callBack.func(AdConfig.getUserChannel());
        }
    }

    //----------------------------------------------------以下为广告接口---------------------------------------------------

    /**
     * banner广告
     */
    public static void showBannerAd(Activity activity, BannerAdListener bannerAdListener) {
        SyAdManager.logDebug("showBannerAd", "1");

        // Delegates to SyAdManager, which picks and shows the banner.
        SyAdManager.showBannerAd(activity, bannerAdListener);
    }

    public static void showBannerAd(Activity activity) {
        SyAdManager.logDebug("showBannerAd", "1");
        SyAdManager.showBannerAd(activity, null);
    }

    /**
     * 隐藏banner广告
     */
    public static void hideBannerAd(Activity activity) {
        SyAdManager.logDebug("hideBannerAd", "1");
        // Delegates to BannerAdManager.
        BannerAdManager.hideBannerAd(activity);
    }

    /**
     * 页面内原生广告
     */
    public static void showNativeAd(Activity activity, NativeEventListener nativeEventListener) {
        // NativeAdManager picks which loaded ad to show; the no-listener overload passes null.
        NativeAdManager.showBestAd(activity, nativeEventListener);
    }

    public static void showNativeAd(Activity activity) {
        NativeAdManager.showBestAd(activity, null);
    }

    public static void hideNativeAd() {

        NativeAdManager ad = NativeAdManager.current;
        if (ad != null) {
            // The listener is detached first, so the host gets no more events from the removed ad.
            ad.eventListener = null;
            // Removal is posted to the ad's own activity UI thread, because this method can be
            // called from any thread.
            ad.activity.runOnUiThread(new RemoveViewTask(ad));
            // Cleared, so a second call does nothing.
            NativeAdManager.current = null;
        }

    }


    /**
     * 全屏广告
     */
    public static void showFullVideoAd(Activity activity, FullVideoListener fullVideoListener) {
        SyAdManager.showFullVideoAd(activity, fullVideoListener);
    }

    public static void showFullVideoAd(Activity activity) {
        SyAdManager.showFullVideoAd(activity, null);
    }

    /**
     * 插屏广告
     */
    public static void showInterstitialAd(Activity activity, InterstitialListener interstitialListener) {
        SyAdManager.showInterstitialAd(activity, interstitialListener);
    }

    public static void showInterstitialAd(Activity activity) {
        SyAdManager.showInterstitialAd(activity, null);
    }

    /**
     * 激励视频
     *
     * @param activity       展示广告的activity
     * @param getReward      true 可获得奖励, false不可获得奖励
     * @param rewardVideoLis 激励播放回调
     */
    public static void showRewardVideoAd(Activity activity, boolean getReward, RewardVideoListener rewardVideoLis) {


        // "1" when a reward is wanted, otherwise "0"; only managers whose platformFlag matches are
        // eligible.
        String rewardType = getReward ? "1" : "0";
        SyAdManager.logDebug("RewardVideoAd::", "showRewardVideoAd: rewardType " + rewardType + " " + activity);
        RewardVideoAdManager currentAd = null;
        // Starting at 0 with a strict comparison means ads with lastEcpm of 0 or less are never
        // chosen, and on a tie the first one found wins.
        double maxEcpm = 0;
        // Picks the ready, matching manager with the highest lastEcpm, and asks managers that are
        // not ready to load again. Example: A is ready with 5 and flag "1", B is ready with 8 and
        // flag "0"; with getReward true, A is shown.
        for (String platformKey : RewardVideoAdManager.managersByPlatform.keySet()) {
            RewardVideoAdManager ad = RewardVideoAdManager.managersByPlatform.get(platformKey);
            // 未就绪的广告触发重新加载
            boolean logReady;
            if (ad.ready) {
                logReady = true;
            } else {
                ad.loadAd();
                logReady = false;
            }
            SyAdManager.logDebug("RewardVideoAd::", "showRewardVideoAd: ad " + ad + " ad.checkIsReady() " + logReady + " ecpm < ad.ecpm " + (maxEcpm < ad.lastEcpm) + " rewardType.equals(ad.rewardType) " + (rewardType.equals(ad.platformFlag)));

            boolean ready = true;
            if (!ad.ready) {
                ad.loadAd();
                ready = false;
            }
            if (ready
                    && maxEcpm < ad.lastEcpm && rewardType.equals(ad.platformFlag)) {
                maxEcpm = ad.lastEcpm;
                currentAd = ad;
            }
        }
        // No pick reports a failure with an EmptyAdInfo, if a listener was given.
        if (currentAd == null) {
            SyAdManager.logDebug("RewardVideoAd::", "showRewardVideoAd: ");
            if (rewardVideoLis != null) {
                rewardVideoLis.onRewardedVideoAdPlayFailed(NetDataUtils.createAdError("","", "", "广告未加载好"), new EmptyAdInfo());
            }
            return;

        }
        // The listener is attached to the chosen manager, then the show runs on the activity's UI
        // thread.
        currentAd.listener = rewardVideoLis;
        activity.runOnUiThread(new ShowRewardVideoTask(currentAd, activity, rewardVideoLis));
    }

    public static void showRewardVideoAd(Activity activity, boolean getReward) {
        showRewardVideoAd(activity, getReward, null);
    }

    /**
     * 初始化广告参数
     *
     * @param context            上下文
     * @param appId              游戏id
     * @param configInitListener 参数广告数据加载完成回调
     */
    public static void init(Context context, String appId, String appName, SyConfigInitListener configInitListener) {
        // Stored before init starts the request, so a fast reply cannot miss it; this replaces any
        // earlier listener.
        DortatraSdk.configInitListener = configInitListener;
        init(context, appId, appName);
    }


    /**
     * 友盟初始化
     */
    private static void umInit() {
        try {
            // The app name is used as the analytics channel, with the key from the applied config.
            String channel = AdConfig.appName;
            UMConfigure.init(getContext(), AdConfig.ymKey, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            UMConfigure.setProcessEvent(true);
            //关闭统计log
            UMConfigure.setLogEnabled(false);
        } catch (Exception e) {
            // A failure is only logged, so initData still goes on to initDataAfter.
            e.printStackTrace();
            Log.e(TAG, "umInit: 初始化友盟失败");
        }

    }

    // 上传广告曝光数据的接口
    public interface IUploadAdStartData {

        // 上传广告达到曝光时的数据
        void e(int adType, Double e_cpm, String gdtId, String adTitle);

        // 上传广告开始播放的数据
        void s(int adType, Double e_cpm, String gdtId, String adTitle);
    }
}
