/*
 * Runs the one-time cash status check: it sends the WatchMan token under the fixed activity
 * "cash", parses user_status from the reply, saves it, records that the check is done, and maps
 * the status to one of the callback's three methods.
 */
package app.ixvatec;

import android.util.Log;

import com.netease.mobsec.GetTokenCallback;
import com.dortatra.appssysdk.DortatraSdk;
import com.dortatra.appssysdk.topon.SyAdManager;

import app.config.AdConfig;
import app.util.NetDataUtils;

import java.util.HashMap;
import java.util.Map;

public class CashCheckCallback implements GetTokenCallback {
    public final String openid;
    public final DortatraSdk.StatusCallback callback;
    public final IxvaTecManager mManager;

    /**
     * activityId is ignored; onResult always uses "cash".
     */
    public CashCheckCallback(IxvaTecManager manager, String activityId, String openId,  DortatraSdk.StatusCallback callback) {
        this.mManager = manager;
        this.openid = openId;
        this.callback = callback;
    }

    @Override
    public void onResult(int code, String msg, String token) {
        String activityid = "cash"; //提现 activity
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("activityid", activityid);
        params.put("openid", openid);
        IxvaTecManager.runAsync(params, new IxvaTecManager.ResultCallback() {
            @Override
            public void func(String json) {
                try {
                    Map<String, String> data = NetDataUtils.parseHttpDataMap(json);

                    if (!data.isEmpty()){
                        // A reply without user_status leaves the check unmarked and the callback
                        // uncalled, so checkUser will try again next time.
                        if (data.get("user_status") == null) return;
                        int user_status = Integer.parseInt(data.get("user_status").toString());
                        // Setting ixvatec_cash_check to 1 makes checkUser skip every later cash
                        // check; a failure to write it is only logged.
                        try {
                            // 标记提现检测已完成
                            SyAdManager.putCommonData(DortatraSdk.getContext(),"ixvatec_cash_check", 1);
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        SyAdManager.logDebug(IxvaTecManager.TAG, "提现检测成功  "+"activityid："+ activityid +" status: "+ user_status);
                        AdConfig.saveUserStatus(user_status);
                        // 0 calls normal and 10 calls observe; 20 and any other value fall into
                        // the shared default branch and call ban.
                        switch (user_status) {
                            //正常
                            case 0: {
                                callback.normal();
                                break;
                            }
                            //封禁
                            case 20:
                            default: {
                                callback.ban();
                                break;
                            }
                            //观察
                            case 10: {
                                callback.observe();
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    // A parse or callback failure is logged and the status callback is not called.
                    Log.e(IxvaTecManager.TAG, "uploadCash:", e);
                }
            }
        });
    }
}
