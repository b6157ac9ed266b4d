/*
 * Runs WatchMan-based user status checks for an activity and sends their tokens to the SDK server.
 * checkUser first reads a stored done-marker for the activity and, if it is not set, asks WatchMan
 * for a token with high-level collection switched on only around that call. The token callback
 * then calls runAsync, which moves the blocking HTTP request onto a shared bounded executor. The
 * request's reply is given to the ResultCallback as decrypted JSON, or as the string "null" when
 * it fails.
 */
package app.ixvatec;

import app.config.AdConfig;
import app.util.ExecutorManager;
import app.util.NetDataUtils;

import com.netease.mobsec.WatchMan;
import com.dortatra.appssysdk.DortatraSdk;
import com.dortatra.appssysdk.topon.SyAdManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 网易配套的业务逻辑
 */
public class IxvaTecManager {

    public static final String TAG = "IxvaTecManager";
    /**
     * Created on the first getInstance call and reused after that.
     */
    public static IxvaTecManager instance;

    public interface ResultCallback {
        void func(String json);
    }

    public static IxvaTecManager getInstance() {
        if (instance == null) {
            instance = new IxvaTecManager();
        }
        return instance;
    }

    /**
     * Queues requestNtesCheck on the bounded executor. If getting the executor throws
     * NullPointerException, the callback gets "null" right away on the caller's thread.
     */
    public static void runAsync(Map<String, String> params, ResultCallback callback) {
        try {
            ExecutorManager.getInstance().boundedExecutor.execute(() -> requestNtesCheck(params, callback));
        } catch (NullPointerException e) {
            e.printStackTrace();
            callback.func("null");
        }
    }

    /**
     * 按 activityId 检测用户状态，每项检测只执行一次
     *
     * @param activityId activity 传递参数，不能乱传
     * @param openid     用户 openid
     * @param callback   检测的结果
     */
    public void checkUser(String activityId, String openid, DortatraSdk.StatusCallback callback) {
        // A null callback fails fast, before any token is requested.
        if (null == callback) {
            throw new NullPointerException("callBack为空");
        }
        // Only "active" and "cash" start a check; any other activityId does nothing.
        if (("active").equals(activityId)) {
            SyAdManager.logDebug(TAG, "checkUserVideo: " + 0);
            int ixvatec_video_check = 0; // 默认值
            try {
                // 读取是否已检测过的标记
                Object object = SyAdManager.getCommonData(DortatraSdk.getContext(), "ixvatec_video_check", 0);
                // A missing stored value counts as 0, so the check runs.
                if (object == null) object = 0;
                ixvatec_video_check = Integer.parseInt(object.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The marker becomes 1 only after a reply with a parsed status, so this check runs
            // until one succeeds.
            if (1 > ixvatec_video_check){
                // High-level collection is switched on just for this token request and switched
                // off right after getToken returns.
                WatchMan.setSeniorCollectStatus(true);
                WatchMan.getToken(new VideoCheckCallback(this,"active", openid, callback));
                WatchMan.setSeniorCollectStatus(false);
            }
        } else if ("cash".equals(activityId)) {
            SyAdManager.logDebug(TAG, "checkUserVideo: " + -1);
            int ixvatec_cash_check = 0;
            try {
                // 读取是否已检测过的标记
                Object object = SyAdManager.getCommonData(DortatraSdk.getContext(), "ixvatec_cash_check", 0);
                if (object == null) object = 0;
                ixvatec_cash_check = Integer.parseInt(object.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The cash branch follows the same steps as the active branch, using its own marker
            // key and CashCheckCallback.
            if (1 > ixvatec_cash_check){
                WatchMan.setSeniorCollectStatus(true);
                WatchMan.getToken(new CashCheckCallback(this, "cash", openid, callback));
                WatchMan.setSeniorCollectStatus(false);
            }
        }
    }

    /**
     * 请求接口
     *
     * @param params {token,activityid}
     * @param call   网络请求回调
     */
    public static void requestNtesCheck(Map<String, String> params, ResultCallback call) {
        // Runs on an executor thread, and each call builds a new OkHttp client.
        OkHttpClient client = new OkHttpClient();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        String traceId = UUID.randomUUID().toString();

        Map<String, Object> postParam = new HashMap<>();
        postParam.put("game", AdConfig.game);
        postParam.put("channel", AdConfig.getUserChannel());
        postParam.put("os", 0);
        postParam.put("openid", params.get("openid"));
        postParam.put("config_game", AdConfig.appId);
        postParam.put("businessid", AdConfig.ydId);
        postParam.put("token", params.get("token"));
        postParam.put("activityid", params.get("activityid"));
        postParam.put("traceid", traceId);
        boolean answered = false;
        try {
            JSONObject paramsJSON = new JSONObject(postParam);
            // The JSON body is encrypted by NetDataUtils before it is sent.
            RequestBody body = RequestBody.create(JSON, NetDataUtils.encryptNetRequest(paramsJSON.toString()));
            String strUrl = "http://sdk-server.example:81/api/sdk/" + "sdkNtesCheck";
            Request request = new Request.Builder()
                    .url(strUrl)
                    .post(body)
                    .build();
            // A synchronous call, so this thread waits until the response or an IOException.
            Response response = client.newCall(request).execute();
            if (null != response.body()) {
                String json = response.body().string();
                json = NetDataUtils.decryptNetString(json);
                SyAdManager.logDebug(TAG, "ntesCheck json => " + json);
                // Set before the callback so that an exception thrown inside it does not lead to a
                // second "null" call below.
                answered = true;
                call.func(json);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A network or read failure gives the callback "null", which the callers parse to an
            // empty map.
            call.func("null");
        } catch (Exception e) {
            e.printStackTrace();
            if (!answered) {
                call.func("null");
            }
        }
    }


}
