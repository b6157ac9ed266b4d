/*
 * Turns a WatchMan token into a status check: it sends the token, activity id and openid through
 * IxvaTecManager.runAsync, then passes the parsed user_status to the callback as a string.
 */
package app.ixvatec;

import com.netease.mobsec.GetTokenCallback;
import com.dortatra.appssysdk.DortatraSdk;
import com.dortatra.appssysdk.topon.SyAdManager;

import app.util.NetDataUtils;

import java.util.HashMap;
import java.util.Map;

public class ActivityTokenCallback implements GetTokenCallback {
    public final DortatraSdk.CallBack callback;
    public final String activityid;
    public final String openid;

    /**
     * The manager argument is accepted but not stored.
     */
    public ActivityTokenCallback(IxvaTecManager ixvaTecManager, String activityid, String openid, DortatraSdk.CallBack callback) {
        this.activityid = activityid;
        this.openid = openid;
        this.callback = callback;
    }

    @Override
    public void onResult(int code, String msg, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("activityid", activityid);
        params.put("openid", openid);
        IxvaTecManager.runAsync(params, new IxvaTecManager.ResultCallback() {
            @Override
            public void func(String json) {
                SyAdManager.logDebug(IxvaTecManager.TAG, "登录检测 success： " + json);
                Map<String, String> data = NetDataUtils.parseHttpDataMap(json);
                // Falls back to 20 when the reply parses to an empty map or has no user_status
                // key, for example after a failed request delivers "null".
                int user_status = 20;
                if (!data.isEmpty()){
                    if (data.get("user_status") != null)
                        user_status = Integer.parseInt(data.get("user_status").toString());
                }
                // Always called exactly once per reply, with the default or the parsed number as
                // text.
                callback.func(String.valueOf(user_status));
            }
        });
    }
}
