/*
 * Keeps the session's custom-action settings in a lazily created singleton and reads and writes
 * per-user counts through SyAdManager's SDK storage under fixed keys. The int getters fall back to
 * 0 when a read throws; the eCPM total is stored as text and parsed back into a double.
 */
package app.ads.tracking;

import com.dortatra.appssysdk.DortatraSdk;
import com.dortatra.appssysdk.topon.SyAdManager;

/**
 * The session's custom action: which action counts, the video threshold, and the counts kept for
 * it. AdEventTracker.initSession fills it from the config data.
 */
public class CustomActionManager {
    public static volatile CustomActionManager instance;

    public volatile boolean configLoaded;
    public int actionType;
    public int videoThreshold;

    /**
     * Double-checked locking: the volatile instance field lets the unlocked first check see a
     * fully built object.
     */
    public static CustomActionManager getInstance() {
        if (instance == null) {
            synchronized (CustomActionManager.class) {
                if (instance == null) {
                    instance = new CustomActionManager();
                }
            }
        }
        return instance;
    }

    public static int getActivateVideo() {
        return getInt("activate_video");
    }

    public static int getActivateLogin() {
        return getInt("activate_login");
    }

    public static int getVideo() {
        return getInt("custom_action_video");
    }

    public static void setVideo(int video) {
        SyAdManager.putSdkData(DortatraSdk.getContext(), "custom_action_video", video);
    }

    public static double getAllEcpm() {
        // The default "0" parses to 0.0; a stored value that is not a String throws
        // ClassCastException here, which is not caught.
        return Double.parseDouble((String) SyAdManager.getSdkData(DortatraSdk.getContext(), "custom_action_all_ecpm", "0"));
    }

    public static void setAllEcpm(double allEcpm) {
        SyAdManager.putSdkData(DortatraSdk.getContext(), "custom_action_all_ecpm", String.valueOf(allEcpm));
    }

    private static int getInt(String key) {
        try {
            // Any exception while reading or casting, for example a value stored as another type,
            // gives 0.
            return (int) SyAdManager.getSdkData(DortatraSdk.getContext(), key, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
