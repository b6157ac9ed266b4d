/*
 * Manages one rewarded-video ad unit and keeps an ad preloaded: the constructor starts a load, and
 * every close starts the next one. Before each load, loadAd reads saved play and click counters
 * from SyAdManager's common data store. If either limit is reached it stops, and the first time
 * for a platform it stores a limit flag and sends analytics events. Listener callbacks pass events
 * to an optional outside listener, update the loading, ready and clicked state, and raise the
 * counters. Play counts are kept per platform letter, while click counts are shared by the letter
 * pairs from getPlatformGroup.
 */
package app.ads;

import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.dortatra.appssysdk.DortatraSdk;
import com.dortatra.appssysdk.topon.SyAdManager;
import com.umeng.analytics.MobclickAgent;

import app.config.AdConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频广告管理类
 */
public class RewardVideoAdManager {

    public static boolean enabled;
    public static final List<String> platformKeys = new ArrayList<>(6);
    public static Map<String, RewardVideoAdManager> managersByPlatform = new HashMap<>();
    /*客户端广告管理*/
    public ATRewardVideoAd rewardVideoAd;
    public boolean loading = false; //正在加载中
    /**
     * Set by onReward and checked then cleared on close, so a play is counted only when a reward
     * was granted before the ad closed.
     */
    public Boolean mRewarded = Boolean.FALSE;
    /**
     * Filled from checkAdStatus when a load succeeds; setReady can also overwrite it.
     */
    public boolean ready = false;
    /**
     * Makes sure each loaded ad adds at most one click to the stored counter; it is cleared
     * whenever loadAd actually starts a load.
     */
    public boolean clicked = false;
    public String platformType = "A";
    public DortatraSdk.RewardVideoListener listener;
    /**
     * The default is replaced by the constructor argument, as is clickLimits below.
     */
    public int showLimits = 30;
    public int clickLimits = 40;
    public String platformFlag = "1";
    public String mAdUnitId = null;
    /**
     * eCPM of the top ad after the last successful load; it is 0 until a load succeeds.
     */
    public double lastEcpm = 0;

    /**
     * @param showLimits   显示上限
     * @param clickLimits  点击上限
     */
    public RewardVideoAdManager(String platformType, String adUnitId, int showLimits, int clickLimits) {
        this.platformType = platformType;
        this.mAdUnitId = adUnitId;
        this.showLimits = showLimits;
        this.clickLimits = clickLimits;
        // D, E and F get flag "0", and every other type keeps "1"; a null platformType throws
        // NullPointerException here.
        if (this.platformType.equals("D") || this.platformType.equals("E") || this.platformType.equals("F")) {
            this.platformFlag = "0";
        }
        // The load starts inside the constructor, before any caller can assign listener, so
        // callbacks that arrive while it is null are not passed on.
        loadAd();
    }

    // 设置就绪状态并返回该值
    public static boolean setReady(RewardVideoAdManager manager, boolean ready) {
        manager.ready = ready;
        return ready;
    }

    public void loadAd() {
        int count = getVideoCount(platformType);
        int clickCount = getClickCount(platformType);
        // Limits are inclusive: with showLimits 30, a saved count of 30 blocks the load. Clicks
        // are counted per group, so clicks on A also count against D.
        if (showLimits <= count || clickLimits <= clickCount) {
            //达到上限打点
            int maxCount = 0;
            int maxClickCount = 0;
            if (showLimits <= count) {
                try {
                    Object o = SyAdManager.getCommonData(DortatraSdk.getContext(), "um_video_play_max_" + platformType, 0);
                    maxCount = o == null ? 0 : (int) o;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The flag stays 0 until savePlayLimit writes 1, so these events fire only once
                // for each platform unless the stored value is reset.
                if (maxCount == 0) {
                    savePlayLimit(platformType, 1);
                    HashMap<String, Object> objectHashMap = new HashMap<>();
                    objectHashMap.put("video_hy_zhanshi_xianzhi", platformType);
                    MobclickAgent.onEventObject(DortatraSdk.getContext(), "video_hy_zhanshi_xianzhi", objectHashMap);
                    int loginDays = getLoginDays();
                    // The second event is sent only when the stored login-day value is exactly 1.
                    if (1 == loginDays) {
                        HashMap<String, Object> objectHashMap1 = new HashMap<>();
                        objectHashMap1.put("video_xz_zhanshi_xianzhi", platformType);
                        MobclickAgent.onEventObject(DortatraSdk.getContext(), "video_xz_zhanshi_xianzhi", objectHashMap1);
                    }
                }
            }
            if (clickLimits <= clickCount) {
                try {
                    Object o = SyAdManager.getCommonData(DortatraSdk.getContext(), "um_video_click_max_" + platformType, 0);
                    maxClickCount = o == null ? 0 : (int) o;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (maxClickCount == 0) {
                    saveClickLimit(platformType, 1);
                    HashMap<String, Object> objectHashMap = new HashMap<>();
                    objectHashMap.put("video_hy_dianji_xianzhi", platformType);
                    MobclickAgent.onEventObject(DortatraSdk.getContext(), "video_hy_dianji_xianzhi", objectHashMap);
                    int loginDays = getLoginDays();
                    if (1 == loginDays) {
                        HashMap<String, Object> objectHashMap1 = new HashMap<>();
                        objectHashMap1.put("video_xz_dianji_xianzhi", platformType);
                        MobclickAgent.onEventObject(DortatraSdk.getContext(), "video_xz_dianji_xianzhi", objectHashMap1);
                        SyAdManager.logDebug("RewardVideoAd.class", "触发点击上限统计且是新增 platformType： " + platformType);
                    } else {
                        SyAdManager.logDebug("RewardVideoAd.class", "触发点击上限统计 platformType： " + platformType);
                    }
                }
            }
            // No load is started, and loading and rewardVideoAd keep their current values.
            return;
        }
        // Stops a second load from starting while one is already running; the loaded and failed
        // callbacks clear the flag.
        if (loading) {
            return;
        }
        loading = true;
        clicked = false;
        // Each load replaces the field, and the callbacks below read the field, so they always see
        // the newest ad object.
        rewardVideoAd = new ATRewardVideoAd(DortatraSdk.getContext(), mAdUnitId);
        rewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // The flag is cleared before the status read so that an exception there cannot
                // block later loads.
                loading = false;
                try {
                    ATAdStatusInfo atAdStatusInfo = rewardVideoAd.checkAdStatus();
                    ready = atAdStatusInfo.isReady();
                    ATAdInfo atTopAdInfo = atAdStatusInfo.getATTopAdInfo();
                    // Any failure while reading the top ad's status, such as a missing ad info,
                    // sets lastEcpm to 0.
                    lastEcpm = atTopAdInfo.getEcpm();
                } catch (Exception e) {
                    lastEcpm = 0;
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                // No retry is made here; the next load happens only when loadAd is called again,
                // for example on a later close.
                loading = false;
                SyAdManager.logDebug("RewardVideoAd::", "error:" + adError + " id：" + platformType);
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                if (null != listener) {
                    listener.onRewardedVideoAdPlayStart(atAdInfo);
                }
                // START is tracked on every play start, whether or not a reward follows.
                SyAdManager.trackAdEvent("START", 1, atAdInfo.getEcpm(), atAdInfo, platformType);

            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                if (null != listener) {
                    listener.onRewardedVideoAdPlayEnd(atAdInfo);
                }
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                if (null != listener) {
                    listener.onRewardedVideoAdPlayFailed(adError, atAdInfo);
                }
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                if (null != listener) {
                    listener.onRewardedVideoAdClosed(atAdInfo);
                }
                // Only rewarded plays count. For example, closing before onReward leaves the count
                // at n, while a rewarded close stores n+1.
                if (mRewarded) {
                    SyAdManager.trackAdEvent("END", 1, atAdInfo.getEcpm(), atAdInfo, platformType);
                    int count = getVideoCount(platformType) + 1;
                    saveVideoCount(platformType, count);
                }
                mRewarded = Boolean.FALSE;
                // The reload checks the limits again, so the close that brings the count up to
                // showLimits also ends any further loading.
                loadAd();
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                if (null != listener) {
                    listener.onRewardedVideoAdPlayClicked(atAdInfo);
                }
                // The outside listener still gets every click, but only the first click raises the
                // group counter.
                if (clicked) {
                    return;
                }
                saveClickCount(platformType, getClickCount(platformType) + 1);
                clicked = true;
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                if (null != listener) {
                    listener.onReward(atAdInfo);
                }
                mRewarded = Boolean.TRUE;
            }
        });

        HashMap<String, Object> extraInfo = new HashMap<>();
        // An empty key or channel is only logged, and the value is still put into the extras.
        if (TextUtils.isEmpty(AdConfig.sdkKey)) {
            SyAdManager.logInfo("RewardVideoAd::", "loadAd: 激励视频的用户标识为空");
        }
        if (TextUtils.isEmpty(AdConfig.channelId)) {
            SyAdManager.logInfo("RewardVideoAd::", "loadAd: 激励视频的透传为空");
        }
        extraInfo.put("user_id", AdConfig.sdkKey);
        extraInfo.put("user_custom_data", AdConfig.channelId);

        rewardVideoAd.setLocalExtra(extraInfo);
        rewardVideoAd.load();

    }

    /**
     * Pairs each letter with its partner (A/D, B/E, C/F) for shared click counting; any other type
     * gives "", so its key becomes "click_video_".
     */
    public static String getPlatformGroup(String type) {
        switch (type) {
            case "D": {
                return "A_and_D";
            }
            case "E": {
                return "B_and_E";
            }
            case "F": {
                return "C_and_F";
            }
            case "A": {
                return "A_and_D";
            }
            case "B": {
                return "B_and_E";
            }
            case "C": {
                return "C_and_F";
            }
            default: {
                return "";
            }
        }
    }

    public static void savePlayLimit(String type, int count) {
        try {
            SyAdManager.putCommonData(DortatraSdk.getContext(), "um_video_play_max_" + type, count);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Play counts use a per-letter key, unlike click counts, which use the group key.
     */
    public static void saveVideoCount(String type, int count) {
        try {
            SyAdManager.putCommonData(DortatraSdk.getContext(), "video_" + type, count);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * A null or missing value gives 0. A stored value that is not an Integer throws on the cast,
     * is caught, and also gives 0.
     */
    public static int getVideoCount(String type) {
        int v = 0;
        try {
            Object videoCount = SyAdManager.getCommonData(DortatraSdk.getContext(), "video_" + type, 0);
            videoCount = videoCount == null ? 0 : videoCount;
            v = (int) videoCount;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return v;
    }

    public static void saveClickLimit(String type, int count) {
        try {
            SyAdManager.putCommonData(DortatraSdk.getContext(), "um_video_click_max_" + type, count);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void saveClickCount(String type, int count) {
        try {
            SyAdManager.putCommonData(DortatraSdk.getContext(), "click_video_" + getPlatformGroup(type), count);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Reads the shared group counter; with the same null and cast handling as getVideoCount, it
     * returns 0 when it fails.
     */
    public static int getClickCount(String type) {
        int v = 0;
        try {
            Object clickCount = SyAdManager.getCommonData(DortatraSdk.getContext(), "click_video_" + getPlatformGroup(type), 0);
            clickCount = clickCount == null ? 0 : clickCount;
            v = (int) clickCount;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return v;
    }

    /**
     * Returns the stored login-day value, or 0 when it is missing or cannot be read.
     */
    public static int getLoginDays() {
        int v = 0;
        try {
            Object loginDays = SyAdManager.getCommonData(DortatraSdk.getContext(), "video_login_day", 0);
            loginDays = loginDays == null ? 0 : loginDays;
            v = (int) loginDays;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return v;
    }

}
