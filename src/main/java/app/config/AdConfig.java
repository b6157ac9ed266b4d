/*
 * Holds the host's settings, the device ids and the values of the config answer's sdk_config part
 * in static fields. applyConfig fills the config fields, writing splash and banner ids through to
 * common storage as well; the getters for those ids and for the user id and channel return the
 * field while it is set and otherwise the stored value. That is how a splash shown before this
 * launch's config arrives gets the last config's ids. The user status lives only in storage, with
 * -1 while none has been saved.
 */
package app.config;

import android.text.TextUtils;

import com.dortatra.appssysdk.DortatraSdk;
import com.dortatra.appssysdk.topon.SyAdManager;

import java.util.Map;

/**
 * The SDK's settings: what the host passes in, the device ids, and the "sdk_config" part of the
 * config answer. The splash and banner ids are also kept in storage, so a splash shown before this
 * launch's config arrives uses the last config's ids.
 */
public class AdConfig {
    public static String appId;
    public static String appName;
    public static String sdkKey;
    public static String channelId;
    public static String imei;
    public static String oaid;
    public static String androidId;
    /**
     * Read through getUserId, which falls back to the value stored under user_id while this field
     * is empty.
     */
    public static String userId;
    public static String userChannel;

    public static String game;
    /**
     * 0 when the config gives no activation value.
     */
    public static int activation;
    public static String ymKey;
    public static String toponId;
    public static String toponKey;
    public static String ydProductNumber;
    public static String ydId;
    public static String ttAppId;
    public static String csjSplashIdA;
    public static String csjSplashIdB;
    public static String csjSplashIdC;
    public static String csjSplashIdD;
    public static String csjSplashIdE;
    public static String interstitialIdA;
    public static String interstitialIdB;
    public static String interstitialIdC;
    public static String fullVideoIdA;
    public static String fullVideoIdB;
    public static String fullVideoIdC;
    public static String rewardVideoIdA;
    public static String rewardVideoIdB;
    public static String rewardVideoIdC;
    public static String rewardVideoIdD;
    public static String rewardVideoIdE;
    public static String rewardVideoIdF;
    public static String nativeIdA;
    public static String nativeIdB;
    public static String nativeIdC;
    public static String bannerIdA;
    public static String bannerIdB;

    /**
     * Reads the keys of "sdk_config"; a missing key leaves its field empty.
     */
    public static void applyConfig(Map<String, Object> cfg) {
        // Each field is overwritten on every call, so a key missing from a later config clears the
        // earlier value.
        game = text(cfg, "game");
        String activationText = text(cfg, "activation");
        // Empty text gives 0; text that is not an integer throws NumberFormatException and stops
        // applyConfig, leaving the later fields unchanged.
        activation = TextUtils.isEmpty(activationText) ? 0 : Integer.parseInt(activationText);
        ymKey = text(cfg, "ym_key");
        toponId = text(cfg, "topon_id");
        toponKey = text(cfg, "topon_key");
        ydProductNumber = text(cfg, "yd_product_number");
        ydId = text(cfg, "yd_id");
        ttAppId = text(cfg, "tt_app_id");
        // These ids also go to storage so the next launch can use them before its own config
        // arrives.
        csjSplashIdA = keep(cfg, "csj_splash_id_a");
        csjSplashIdB = keep(cfg, "csj_splash_id_b");
        csjSplashIdC = keep(cfg, "csj_splash_id_c");
        csjSplashIdD = keep(cfg, "csj_splash_id_d");
        csjSplashIdE = keep(cfg, "csj_splash_id_e");
        interstitialIdA = text(cfg, "interstitial_id_a");
        interstitialIdB = text(cfg, "interstitial_id_b");
        interstitialIdC = text(cfg, "interstitial_id_c");
        fullVideoIdA = text(cfg, "full_video_id_a");
        fullVideoIdB = text(cfg, "full_video_id_b");
        fullVideoIdC = text(cfg, "full_video_id_c");
        rewardVideoIdA = text(cfg, "reward_video_id_a");
        rewardVideoIdB = text(cfg, "reward_video_id_b");
        rewardVideoIdC = text(cfg, "reward_video_id_c");
        rewardVideoIdD = text(cfg, "reward_video_id_d");
        rewardVideoIdE = text(cfg, "reward_video_id_e");
        rewardVideoIdF = text(cfg, "reward_video_id_f");
        nativeIdA = text(cfg, "native_id_a");
        nativeIdB = text(cfg, "native_id_b");
        nativeIdC = text(cfg, "native_id_c");
        bannerIdA = keep(cfg, "banner_id_a");
        bannerIdB = keep(cfg, "banner_id_b");
    }

    /**
     * A null map or a missing key gives an empty string, never null.
     */
    private static String text(Map<String, Object> cfg, String key) {
        Object value = cfg == null ? null : cfg.get(key);
        return value == null ? "" : value.toString();
    }

    /**
     * An empty value is stored too, so a config without the key also clears the stored fallback; a
     * failed write is logged and the value is still returned.
     */
    private static String keep(Map<String, Object> cfg, String key) {
        String value = text(cfg, key);
        try {
            SyAdManager.putCommonData(DortatraSdk.getContext(), key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * The field while it is set, else the value kept in storage under the key.
     */
    private static String orStored(String value, String key) {
        // Null or empty both count as unset.
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        try {
            // A stored value that is not a String throws ClassCastException, which is caught here
            // and gives an empty string.
            return (String) SyAdManager.getCommonData(DortatraSdk.getContext(), key, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getCsjSplashIdA() {
        return orStored(csjSplashIdA, "csj_splash_id_a");
    }

    public static String getCsjSplashIdB() {
        return orStored(csjSplashIdB, "csj_splash_id_b");
    }

    public static String getCsjSplashIdC() {
        return orStored(csjSplashIdC, "csj_splash_id_c");
    }

    public static String getCsjSplashIdD() {
        return orStored(csjSplashIdD, "csj_splash_id_d");
    }

    public static String getCsjSplashIdE() {
        return orStored(csjSplashIdE, "csj_splash_id_e");
    }

    public static String getBannerA() {
        return orStored(bannerIdA, "banner_id_a");
    }

    public static String getBannerB() {
        return orStored(bannerIdB, "banner_id_b");
    }

    /**
     * Returns an empty string when neither the field nor storage holds an id.
     */
    public static String getUserId() {
        return orStored(userId, "user_id");
    }

    public static String getUserChannel() {
        return orStored(userChannel, "user_channel");
    }

    /**
     * A failed write is only logged, so getUserStatus may then still report an older value or -1.
     */
    public static void saveUserStatus(int status) {
        try {
            SyAdManager.putCommonData(DortatraSdk.getContext(), "user_status", status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * -1 while no status is kept.
     */
    public static int getUserStatus() {
        try {
            // Missing key gives -1; any read or cast failure also gives -1.
            return (int) SyAdManager.getCommonData(DortatraSdk.getContext(), "user_status", -1);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
