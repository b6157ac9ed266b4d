/*
 * Builds user-level reports and sends them through AdEventTracker: eCPM counts taken from two
 * alternating maps, foreground time measured from resumeTime, user info once per user id, rewarded
 * plays, and a channel lookup answered through a callback. The fire-and-forget uploads use
 * postAsync; uploadUserInfoIfNeeded and fetchChannelAsync call post directly on the bounded
 * executor because they need the answer. The uploaded user id is kept in common storage so later
 * calls with the same id skip the upload.
 */
package app.ads.tracking;

import app.config.AdConfig;
import app.util.ExecutorManager;
import app.util.NetDataUtils;

import android.text.TextUtils;

import com.dortatra.appssysdk.DortatraSdk;
import com.dortatra.appssysdk.topon.SyAdManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads the user's data: the foreground time, the eCPM counts per ad type, the user info, the
 * rewarded plays, and fetches the user's channel.
 */
public class DataUploader {
    public static volatile DataUploader instance;

    /**
     * Ad type -> eCPM text -> count, filled by SyAdManager.trackAdEvent. New counts go to the
     * secondary map while useSecondaryCounts is set, so one map can upload while the other fills.
     */
    public static final Map<String, Map<String, Integer>> primaryEcpmCounts = new HashMap<>();
    public static final Map<String, Map<String, Integer>> secondaryEcpmCounts = new HashMap<>();
    public static volatile boolean useSecondaryCounts;

    /**
     * Text of the last resume time; uploadPeriodically parses it as yyyy-MM-dd HH:mm:ss, and while
     * it is null or empty nothing is sent.
     */
    public volatile String resumeTime;

    public static DataUploader getInstance() {
        if (instance == null) {
            synchronized (DataUploader.class) {
                if (instance == null) {
                    instance = new DataUploader();
                }
            }
        }
        return instance;
    }

    public String formatDate(Date date) {
        return SyAdManager.formatTime(date.getTime());
    }

    public void uploadAdsDataAsync() {
        // The flag flips before the chosen map is read, so new counts go to the other map while
        // this one is copied and cleared; with the flag false, primary is uploaded and secondary
        // takes the next counts.
        boolean uploadSecondary = useSecondaryCounts;
        useSecondaryCounts = !uploadSecondary;
        Map<String, Map<String, Integer>> filled = uploadSecondary ? secondaryEcpmCounts : primaryEcpmCounts;
        // An empty map still flips the flag, so the next call looks at the other map.
        if (filled.isEmpty()) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // A shallow copy: the inner count maps stay reachable through it after clear empties the
        // outer map.
        params.put("counts", new HashMap<>(filled));
        filled.clear();
        AdEventTracker.postAsync("adsData", params);
    }

    /**
     * Uploads the foreground time since the last onResume.
     */
    public void uploadPeriodically() {
        String start = resumeTime;
        if (TextUtils.isEmpty(start)) {
            return;
        }
        Date now = new Date();
        Map<String, Object> params = new HashMap<>();
        params.put("start_time", start);
        params.put("end_time", formatDate(now));
        try {
            // Whole seconds since start: with start ten minutes before now, 600000 ms divided by
            // 1000 gives 600, and integer division drops any part of a second. A start in another
            // format skips the upload.
            params.put("seconds", (now.getTime() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(start).getTime()) / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }
        AdEventTracker.postAsync("foregroundTime", params);
    }

    /**
     * Uploads the user id with the device ids, once for each user id.
     */
    public void uploadUserInfoIfNeeded() {
        String userId = AdConfig.getUserId();
        // Skips a missing user id and the id whose upload was already recorded in storage.
        if (TextUtils.isEmpty(userId) || userId.equals(SyAdManager.getCommonData(DortatraSdk.getContext(), "uploaded_user_id", ""))) {
            return;
        }
        ExecutorManager.getInstance().boundedExecutor.execute(() -> {
            Map<String, Object> params = new HashMap<>();
            params.put("imei", AdConfig.imei);
            params.put("oaid", AdConfig.oaid);
            params.put("android_id", AdConfig.androidId);
            // The id is stored only when the parsed answer has entries, so after a failed post the
            // next call tries again.
            if (!NetDataUtils.parseHttpData(AdEventTracker.post("userInfo", params)).isEmpty()) {
                SyAdManager.putCommonData(DortatraSdk.getContext(), "uploaded_user_id", userId);
            }
        });
    }

    public void fetchChannelAsync(DortatraSdk.CallBack callBack) {
        ExecutorManager.getInstance().boundedExecutor.execute(() -> {
            Map data = NetDataUtils.parseHttpData(AdEventTracker.post("channel", new HashMap<>()));
            Object channel = data.get("channel");
            // A missing channel gives an empty string; the callback runs on the executor thread,
            // not the caller's.
            callBack.func(channel == null ? "" : channel.toString());
        });
    }

    public void uploadUserPlayAsync(double ecpm) {
        Map<String, Object> params = new HashMap<>();
        params.put("ecpm", ecpm);
        AdEventTracker.postAsync("userPlay", params);
    }
}
