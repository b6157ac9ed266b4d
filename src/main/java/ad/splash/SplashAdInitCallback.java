/*
 * Logs the outcome of ad SDK initialization under the tag "TTAdManagerHolder"; a failure logs its
 * code and message and nothing else.
 */
package ad.splash;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdSdk;

public final class SplashAdInitCallback implements TTAdSdk.InitCallback {

    @Override
    public void success() {
        Log.i("TTAdManagerHolder", "success: ");
    }

    @Override
    public void fail(int code, String msg) {
        Log.i("TTAdManagerHolder", "fail:  code = " + code + " msg = " + msg);
    }
}
