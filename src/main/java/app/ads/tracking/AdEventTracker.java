/*
 * Sends the session's reports to the server under a path named by the event, such as launch,
 * action, ecpm, or names chosen by callers. postAsync hands the work to the shared bounded
 * executor; post adds the os, game and user id, encrypts the JSON with NetDataUtils, sends it with
 * the shared OkHttpClient or a new one, and decrypts the answer. initSession copies action_type
 * and video_threshold into the CustomActionManager singleton before marking its config loaded.
 * onLaunchCounted reports the launch only on its second call.
 */
package app.ads.tracking;

import app.config.AdConfig;
import app.config2.ClientHolder;
import app.util.ExecutorManager;
import app.util.NetDataUtils;

import com.dortatra.appssysdk.topon.SyAdManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Reports the session's events to the SDK server: the launch, actions and eCPMs.
 */
public class AdEventTracker {
    private static final String TAG = "AdEventTracker";
    private static final String SERVER_PATH = "http://sdk-server.example:81/api/sdk/";

    /**
     * The device-id path and the IMEI path each count once; the launch is reported on the second.
     */
    private static final AtomicInteger launchCounts = new AtomicInteger();

    public static void initSession(Map<String, Object> data) {
        CustomActionManager manager = CustomActionManager.getInstance();
        // A missing key gives 0; a non-numeric value throws NumberFormatException out of
        // initSession before configLoaded is set.
        manager.actionType = toInt(data.get("action_type"));
        manager.videoThreshold = toInt(data.get("video_threshold"));
        // Set last: because configLoaded is volatile, a thread that reads it as true also sees the
        // two ints written before it.
        manager.configLoaded = true;
    }

    public static void onLaunchCounted() {
        // incrementAndGet lets exactly one caller see 2 even when the two paths run on different
        // threads; the first call and any third or later call send nothing.
        if (launchCounts.incrementAndGet() != 2) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("imei", AdConfig.imei);
        params.put("oaid", AdConfig.oaid);
        params.put("android_id", AdConfig.androidId);
        postAsync("launch", params);
    }

    public static void trackAction(int action) {
        Map<String, Object> params = new HashMap<>();
        params.put("action", action);
        postAsync("action", params);
    }

    public static void trackEcpm(int eventType, double ecpm) {
        Map<String, Object> params = new HashMap<>();
        params.put("event_type", eventType);
        params.put("ecpm", ecpm);
        postAsync("ecpm", params);
    }

    /**
     * Parses the text form, so "3" gives 3 but a Double 3.0 becomes "3.0" and throws
     * NumberFormatException.
     */
    private static int toInt(Object value) {
        return value == null ? 0 : Integer.parseInt(value.toString());
    }

    /**
     * post adds keys to the same map on the executor thread, so a caller must not reuse or change
     * params after handing it over.
     */
    static void postAsync(String name, Map<String, Object> params) {
        ExecutorManager.getInstance().boundedExecutor.execute(() -> post(name, params));
    }

    /**
     * Posts the params, with the game and the user, in the protocol of IxvaTecManager.requestNtesCheck
     * and returns the decrypted answer, or "null" when the request fails.
     */
    static String post(String name, Map<String, Object> params) {
        // These three keys overwrite any keys of the same name the caller put in params.
        params.put("os", 0);
        params.put("config_game", AdConfig.appId);
        params.put("openid", AdConfig.getUserId());
        try {
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    NetDataUtils.encryptNetRequest(new JSONObject(params).toString()));
            Request request = new Request.Builder().url(SERVER_PATH + name).post(body).build();
            OkHttpClient client = ClientHolder.instance.client;
            // Uses a new OkHttpClient for this call while the shared holder has no client yet.
            Response response = (client == null ? new OkHttpClient() : client).newCall(request).execute();
            // Network errors, a null body or a decrypt failure all land in the catch below.
            String json = NetDataUtils.decryptNetString(response.body().string());
            SyAdManager.logDebug(TAG, name + " => " + json);
            return json;
        } catch (Exception e) {
            e.printStackTrace();
            // The four-letter string "null", not a null reference, so callers can pass the answer
            // on without a null check.
            return "null";
        }
    }
}
