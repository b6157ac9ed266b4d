/*
 * Static helpers for an ad layer: dp-to-pixel and date arithmetic, key-to-placement lookups, typed
 * SharedPreferences storage, AES string encryption, debug logging, and starting the splash screen
 * or showing banner, interstitial and full-video ads. The show methods work on static state held
 * by the ad manager classes (BannerAdManager.activities and the instances maps). Interstitial and
 * full-video selection picks the loaded instance with the highest eCPM and starts a load on every
 * instance that is not ready. trackAdEvent reports the START and END of an ad show: it updates
 * per-type eCPM counters, activation flags and video counts, then forwards to the static
 * showWithEndListener and DortatraSdk.iUploadAdStartData hooks when they are set.
 */
package com.dortatra.appssysdk.topon;

import app.ads.BannerAdManager;
import app.ads.FullVideoShowTask;
import app.ads.FullVideoAdManager;
import app.ads.InterstitialAdManager;
import app.ads.InterstitialShowTask;
import app.config.AdConfig;
import app.ads.tracking.AdEventTracker;
import app.ads.tracking.CustomActionManager;
import app.ads.tracking.DataUploader;
import sdk.core.internal.util.CodecUtils;
import app.util.NetDataUtils;
import app.util.SharedPrefsApplyHolder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.dortatra.appssysdk.DortatraSdk;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 工具类
 */
public class SyAdManager {

    /**
     * Receives start and end callbacks from trackAdEvent for every tracked show; while it is null,
     * no callback is made.
     */
    public static DortatraSdk.ShowWithEndListener showWithEndListener;
    public static boolean initialized;

    public interface CallBack {
        void onPlayComplete(String str);
    }

    /**
     * Adds 0.5 before truncating, which rounds positive results to the nearest pixel; for example,
     * 10dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }
    /**
     * Returns the difference in calendar days from start to end, ignoring the time of day; the
     * result is negative when end is earlier. Both strings must match the pattern, or
     * ParseException is thrown.
     */
    public static int daysBetween(String startTime, String endTime) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date startDate = sdf.parse(startTime);
        Date endDate = sdf.parse(endTime);
        int day1;
        int day2;
        int year;
        int endYear;
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        Calendar endCal = Calendar.getInstance();
        endCal.setTime(endDate);
        day1 = cal.get(Calendar.DAY_OF_YEAR);
        day2 = endCal.get(Calendar.DAY_OF_YEAR);
        year = cal.get(Calendar.YEAR);
        endYear = endCal.get(Calendar.YEAR);
        if (year != endYear) {
            int timeDistance = 0;
            // Sums the length of each whole year from the earlier year up to, but not including,
            // the later one, then corrects by the day-of-year difference. For example, start on
            // day 365 of a 365-day year and end on day 2 of the next gives 365 + (2 - 365) = 2.
            for (int i = Math.min(year, endYear); i < Math.max(year, endYear); i++) {
                // Gregorian rule: divisible by 4 but not by 100, or divisible by 400.
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) {
                    // 闰年
                    timeDistance += 366;
                } else {
                    // 不是闰年
                    timeDistance += 365;
                }
            }
            // Negating keeps the sign as end minus start; the reversed example gives -365 + (365 -
            // 2) = -2.
            if (year > endYear) {
                timeDistance = -timeDistance;
            }
            return timeDistance + (day2 - day1);
        } else {
            // Prints to standard output even when debug logging is off.
            System.out.println("判断day2 - day1 : " + (day2 - day1));
            return (day2 - day1);
        }

    }

    /**
     * Maps "A", "B" and "C" to the matching AdConfig full-video placement, and any other key to A.
     * Matching on hashCode first and then equals behaves like a switch on the string. A null key
     * throws NullPointerException.
     */
    public static String getFullVideoIdForKey(String key) {
        // 65535 is a no-match marker that reaches the default branch.
        char c = 65535;
        switch (key.hashCode()) {
            case 65:
                if (key.equals("A")) {
                    c = 0;
                    break;
                }
                break;
            case 66:
                if (key.equals("B")) {
                    c = 1;
                    break;
                }
                break;
            case 67:
                if (key.equals("C")) {
                    c = 2;
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
                return AdConfig.fullVideoIdA;
            case 1:
                return AdConfig.fullVideoIdB;
            case 2:
                return AdConfig.fullVideoIdC;
            default:
                return AdConfig.fullVideoIdA;
        }
    }

    /**
     * Same key matching as getFullVideoIdForKey, returning AdConfig native placements, with A as
     * the fallback.
     */
    public static String getNativeIdForKey(String key) {
        char c = 65535;
        switch (key.hashCode()) {
            case 65:
                if (key.equals("A")) {
                    c = 0;
                    break;
                }
                break;
            case 66:
                if (key.equals("B")) {
                    c = 1;
                    break;
                }
                break;
            case 67:
                if (key.equals("C")) {
                    c = 2;
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
                return AdConfig.nativeIdA;
            case 1:
                return AdConfig.nativeIdB;
            case 2:
                return AdConfig.nativeIdC;
            default:
                return AdConfig.nativeIdA;
        }
    }

    /**
     * Same key matching as getFullVideoIdForKey, returning AdConfig interstitial placements, with
     * A as the fallback.
     */
    public static String getInterstitialIdForKey(String key) {
        char c = 65535;
        switch (key.hashCode()) {
            case 65:
                if (key.equals("A")) {
                    c = 0;
                    break;
                }
                break;
            case 66:
                if (key.equals("B")) {
                    c = 1;
                    break;
                }
                break;
            case 67:
                if (key.equals("C")) {
                    c = 2;
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
                return AdConfig.interstitialIdA;
            case 1:
                return AdConfig.interstitialIdB;
            case 2:
                return AdConfig.interstitialIdC;
            default:
                return AdConfig.interstitialIdA;
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Writes into the "common_data" preferences file, choosing the typed setter from the value's
     * runtime type. Other types are stored as their toString(), so a null value throws
     * NullPointerException.
     */
    public static void putCommonData(Context context, String key, Object value) {
        SharedPreferences.Editor edit = context.getSharedPreferences("common_data", Context.MODE_PRIVATE).edit();
        if (value instanceof String) {
            edit.putString(key, (String) value);
        } else if (value instanceof Integer) {
            edit.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            edit.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            edit.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            edit.putLong(key, (Long) value);
        } else {
            edit.putString(key, value.toString());
        }
        // Uses the reflected apply method when SharedPrefsApplyHolder provides one. If it is
        // absent or its invocation throws, the write falls through to a synchronous commit, so the
        // value is still saved.
        if (SharedPrefsApplyHolder.applyMethod != null) {
            try {
                SharedPrefsApplyHolder.applyMethod.invoke(edit);
                return;
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException unused) {
            }
        }
        edit.commit();
    }

    /**
     * The runtime type of defaultValue selects the getter, so callers must pass a default of the
     * stored type. Android's getters throw ClassCastException if the stored value has another
     * type. A null or unsupported default returns null without reading.
     */
    public static Object getCommonData(Context context, String key, Object defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("common_data", Context.MODE_PRIVATE);
        if (defaultValue instanceof String) {
            return sharedPreferences.getString(key, (String) defaultValue);
        }
        if (defaultValue instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) defaultValue);
        }
        if (defaultValue instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultValue);
        }
        if (defaultValue instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) defaultValue);
        }
        if (defaultValue instanceof Long) {
            return sharedPreferences.getLong(key, (Long) defaultValue);
        }
        return null;
    }

    /**
     * Same write logic as putCommonData, but into the "apps_sy_sdk_data" file; trackAdEvent stores
     * activate_video here.
     */
    public static void putSdkData(Context context, String key, Object value) {
        SharedPreferences.Editor edit = context.getSharedPreferences("apps_sy_sdk_data", Context.MODE_PRIVATE).edit();
        if (value instanceof String) {
            edit.putString(key, (String) value);
        } else if (value instanceof Integer) {
            edit.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            edit.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            edit.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            edit.putLong(key, (Long) value);
        } else {
            edit.putString(key, value.toString());
        }
        if (SharedPrefsApplyHolder.applyMethod != null) {
            try {
                SharedPrefsApplyHolder.applyMethod.invoke(edit);
                return;
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException unused) {
            }
        }
        edit.commit();
    }

    /**
     * Reader for the "apps_sy_sdk_data" file, with the same type rules as getCommonData.
     */
    public static Object getSdkData(Context context, String key, Object defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("apps_sy_sdk_data", Context.MODE_PRIVATE);
        if (defaultValue instanceof String) {
            return sharedPreferences.getString(key, (String) defaultValue);
        }
        if (defaultValue instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) defaultValue);
        }
        if (defaultValue instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultValue);
        }
        if (defaultValue instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) defaultValue);
        }
        if (defaultValue instanceof Long) {
            return sharedPreferences.getLong(key, (Long) defaultValue);
        }
        return null;
    }

    /**
     * Encrypts with AES/CBC/PKCS5Padding and returns the ciphertext encoded through
     * CodecUtils.encode. Both the key and the IV are derived from the key string's default-charset
     * bytes, so only decryptAes with the same key string reverses the result.
     */
    public static String encryptAes(String key, String data) throws InvalidKeyException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] dataBytes = data.getBytes();
        byte[] keyBytes = key.getBytes();
        // Arrays.copyOf truncates long keys and pads short ones with zeros, so keyBytes is exactly
        // 16 bytes from here on; a 5-byte key gains 11 trailing zero bytes.
        if (keyBytes.length != 16) {
            keyBytes = Arrays.copyOf(keyBytes, 16);
        }
        byte[] paddedKey = new byte[16];
        // keyBytes is already 16 long, so this copies all 16 bytes and paddedKey equals keyBytes.
        System.arraycopy(keyBytes, 0, paddedKey, 0, keyBytes.length <= 16 ? 16 : keyBytes.length);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(paddedKey, "AES"), new IvParameterSpec(keyBytes));
        return CodecUtils.encode(cipher.doFinal(dataBytes));
    }

    /**
     * Reverses encryptAes: it decodes with CodecUtils, builds the key and IV the same way, and
     * turns the plaintext into a String in the default charset. Padding or key mismatches surface
     * as the declared cipher exceptions.
     */
    public static String decryptAes(String key, String data) throws InvalidKeyException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException {
        byte[] encrypted;
        try {
            encrypted = CodecUtils.decode(data);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // A decode failure does not propagate; the stack trace is printed and an empty array
            // goes to the cipher instead.
            encrypted = new byte[0];
        }
        byte[] keyBytes = key.getBytes();
        if (keyBytes.length != 16) {
            keyBytes = Arrays.copyOf(keyBytes, 16);
        }
        byte[] paddedKey = new byte[16];
        System.arraycopy(keyBytes, 0, paddedKey, 0, keyBytes.length <= 16 ? 16 : keyBytes.length);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(paddedKey, "AES"), new IvParameterSpec(keyBytes));
        return new String(cipher.doFinal(encrypted));
    }

    /**
     * This and logDebug drop the message unless DortatraSdk.isDebug() returns true.
     */
    public static void logInfo(String tag, String msg) {
        if (DortatraSdk.isDebug()) {
            Log.i(tag, msg);
        }
    }

    public static void logDebug(String tag, String msg) {
        if (DortatraSdk.isDebug()) {
            Log.d(tag, msg);
        }
    }

    /**
     * Stores the listener in the static SplashActivity.showListener before launching, and passes
     * layoutId as the "layout" extra only when it is non-null.
     */
    public static void startSplashActivity(Context context, Integer layoutId, DortatraSdk.SplashAdShowListener splashAdShowListener) {
        Intent intent = new Intent(context, SplashActivity.class);
        // A null listener leaves any previously stored listener in place.
        if (splashAdShowListener != null) {
            SplashActivity.showListener = splashAdShowListener;
        }
        if (layoutId != null) {
            intent.putExtra("layout", layoutId);
        }
        // From an Activity, the splash opens in the same task with the transition animation set to
        // none.
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(0, 0);
            return;
        }
        // A non-Activity context cannot start an activity without FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    /**
     * Works under the BannerAdManager class lock, so concurrent calls cannot both register.
     * Nothing happens if banner A or B is already loaded, or if this activity is already
     * registered. Otherwise it registers the activity, stores the listener, resets showCounter and
     * starts loading both banners.
     */
    public static void showBannerAd(Activity activity, DortatraSdk.BannerAdListener bannerAdListener) {
        synchronized (BannerAdManager.class) {
            logDebug("BannerAd::", "showBannerAd showAdPlacementIsA" + BannerAdManager.getInstance().isBannerALoaded  + " showAdPlacementIsB " + BannerAdManager.getInstance().isBannerBLoaded);
            if (!BannerAdManager.getInstance().isBannerALoaded && !BannerAdManager.getInstance().isBannerBLoaded) {
                // A match breaks out with no change. Running off the end of the list without a
                // match takes the registration branch, which also exits the loop.
                Iterator<WeakReference<Activity>> it = BannerAdManager.activities.iterator();
                while (true) {
                    if (it.hasNext()) {
                        if (activity == it.next().get()) {
                            logDebug("BannerAd::", "showBannerAd activityList");
                            break;
                        }
                    } else {
                        BannerAdManager.getInstance().isShowAdBanner = true;
                        BannerAdManager bannerAdManager = BannerAdManager.getInstance();
                        bannerAdManager.bannerAdListener = bannerAdListener;
                        // A weak reference keeps the static list from holding a finished activity
                        // in memory.
                        WeakReference<Activity> weakReference  = new WeakReference<>(activity);
                        BannerAdManager.activities.add(weakReference);
                        bannerAdManager.showCounter.set(0);
                        bannerAdManager.loadBannerA(activity, true);
                        bannerAdManager.loadBannerB(activity, true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Starts loadAd on each instance that is not loaded, so it may be ready on a later call. Among
     * the loaded instances it shows the one with the highest ecpm. Because the comparison is
     * strict and starts from 0, an instance with ecpm 0 or less is never chosen, and a tie keeps
     * whichever comes first in map order. For example, loaded 1.2 and 3.5 with an unloaded 9.0
     * shows 3.5 and starts loading 9.0. If nothing is chosen, the listener is not called.
     */
    public static void showInterstitialAd(Activity activity, DortatraSdk.InterstitialListener interstitialListener) {
        InterstitialAdManager best = null;
        double maxEcpmValue = 0;
        for (String key : InterstitialAdManager.instances.keySet()) {
            InterstitialAdManager instance = InterstitialAdManager.instances.get(key);
            boolean isInterstitialLoadedSuccess = false;
            if (instance.loaded) {
                isInterstitialLoadedSuccess = true;
            } else {
                instance.loadAd(activity);
            }

            if (isInterstitialLoadedSuccess) {
                if (maxEcpmValue < instance.ecpm) {
                    maxEcpmValue = instance.ecpm;
                    best = instance;
                }
            }
        }
        if (best != null) {
            // The listener is attached to the chosen instance before the show task is posted to
            // the UI thread.
            best.listener = interstitialListener;
            activity.runOnUiThread(
                    new InterstitialShowTask(best, activity)
            );
        }
    }

    /**
     * Uses the same highest-eCPM selection as showInterstitialAd, based on isAdReady. When nothing
     * qualifies, a non-null listener receives onInterstitialAdVideoError with an error built by
     * NetDataUtils.
     */
    public static void showFullVideoAd(Activity activity, DortatraSdk.FullVideoListener fullVideoListener) {
        FullVideoAdManager best = null;
        double maxEcpmValue = 0;
        for (String key : FullVideoAdManager.instances.keySet()) {
            FullVideoAdManager instance = FullVideoAdManager.instances.get(key);
            boolean isFullVideoLoaded = false;
            if (instance.isAdReady) {
                isFullVideoLoaded = true;
            } else {
                instance.loadAd(activity);
            }

            if (isFullVideoLoaded) {
                if (maxEcpmValue < instance.ecpm) {
                    maxEcpmValue = instance.ecpm;
                    best = instance;
                }
            }
        }
        if (best == null && fullVideoListener != null) {
            fullVideoListener.onInterstitialAdVideoError(NetDataUtils.createAdError("","","","广告未加载好"));
        } else if (best != null) {
            // The listener is also handed to FullVideoShowTask along with the chosen instance.
            best.listener = fullVideoListener;
            activity.runOnUiThread(
                    new FullVideoShowTask(best, activity, fullVideoListener)
            );
        }
    }
    /**
     * Formats in the default time zone with the same pattern daysBetween parses, so its output can
     * be passed back into daysBetween.
     */
    public static String formatTime(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(timestamp);
        return sdf.format(date);
    }

    /**
     * Handles only "END" and "START"; any other event returns at once. Both branches unbox eCPM,
     * so a null eCPM throws NullPointerException. atAdInfo is dereferenced whenever
     * iUploadAdStartData is set.
     */
    public static void trackAdEvent(String event, int adNetworkType, Double eCPM, ATAdInfo atAdInfo, String placementId) {
        switch (event) {
            case "END":
                double endEcpm = eCPM;
                // For type 1, the same eCPM is passed to AdEventTracker.trackEcpm three times,
                // with codes 1, 5 and 7.
                if (adNetworkType == 1) {
                    AdEventTracker.trackEcpm(1, endEcpm);
                    AdEventTracker.trackEcpm(5, endEcpm);
                    AdEventTracker.trackEcpm(7, endEcpm);
                }
                if (SyAdManager.showWithEndListener != null) {
                    SyAdManager.showWithEndListener.end(atAdInfo);
                }
                // The upload hook also gets a channel name looked up from the ad's network firm
                // id.
                if (DortatraSdk.iUploadAdStartData != null) {
                    DortatraSdk.iUploadAdStartData.e(adNetworkType, eCPM, placementId, NetDataUtils.getChannelName(atAdInfo.getNetworkFirmId()));
                    return;
                }
                return;
            case "START":
                double startEcpm = eCPM;
                DataUploader.getInstance();
                String typeKey = "" + adNetworkType;
                // Rounds to two decimals in the default locale, so 3.456 and 3.459 both count
                // under "3.46".
                String ecpmKey = String.format("%.2f", startEcpm);
                // count how often each eCPM value was shown per ad type
                if (!DataUploader.useSecondaryCounts) {
                    // useSecondaryCounts chooses the target map. The inner map is fetched or
                    // created, its counter incremented and the map put back, which also stores a
                    // newly created one. The first START for type 1 at 2.5 sets ["1"]["2.50"] to
                    // 1, and the next sets it to 2.
                    Map map = DataUploader.primaryEcpmCounts.get(typeKey);
                    if (map == null) {
                        map = new HashMap<>();
                    }
                    Integer count = (Integer) map.get(ecpmKey);
                    if (count == null) {
                        map.put(ecpmKey, 1);
                    } else {
                        map.put(ecpmKey, count + 1);
                    }
                    DataUploader.primaryEcpmCounts.put(typeKey, map);
                } else {
                    Map map = DataUploader.secondaryEcpmCounts.get(typeKey);
                    if (map == null) {
                        map = new HashMap<>();
                    }
                    Integer count = (Integer) map.get(ecpmKey);
                    if (count == null) {
                        map.put(ecpmKey, 1);
                    } else {
                        map.put(ecpmKey, count + 1);
                    }
                    DataUploader.secondaryEcpmCounts.put(typeKey, map);
                }
                if (adNetworkType == 1) {
                    // Runs only when activation mode is 2 and neither login nor video activation
                    // is recorded yet. It writes activate_video = 1 and, for user status 0, tracks
                    // action 1. A failed write is printed and skipped so tracking continues.
                    if (AdConfig.activation == 2 && CustomActionManager.getActivateLogin() == 0 && CustomActionManager.getActivateVideo() == 0) {
                        CustomActionManager.getInstance();
                        try {
                            putSdkData(DortatraSdk.getContext(), "activate_video", 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (AdConfig.getUserStatus() == 0) {
                            AdEventTracker.trackAction(1);
                        }
                    }
                    CustomActionManager instance = CustomActionManager.getInstance();
                    // For action types 2 and 4, each START adds one to the video count and adds
                    // the eCPM to the running total while the count is at most videoThreshold. A
                    // threshold of 3 lets the count reach 4.
                    if (instance.configLoaded && (2 == instance.actionType || 4 == instance.actionType)) {
                        try {
                            int video = CustomActionManager.getVideo();
                            if (instance.videoThreshold >= video) {
                                CustomActionManager.setVideo(video + 1);
                                CustomActionManager.setAllEcpm(CustomActionManager.getAllEcpm() + startEcpm);
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    // Only type 1 shows trigger the asynchronous per-play upload.
                    DataUploader.getInstance().uploadUserPlayAsync(startEcpm);
                }
                // Every START, of any type, reports code 2 and then notifies the start hooks.
                AdEventTracker.trackEcpm(2, startEcpm);
                if (SyAdManager.showWithEndListener != null) {
                    SyAdManager.showWithEndListener.start(atAdInfo);
                }
                if (DortatraSdk.iUploadAdStartData != null) {
                    DortatraSdk.iUploadAdStartData.s(adNetworkType, eCPM, placementId, NetDataUtils.getChannelName(atAdInfo.getNetworkFirmId()));
                    return;
                }
                return;
            default:
                return;
        }
    }
}
