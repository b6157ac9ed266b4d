// Stand-in for Pangle's TTAdSdk (not served by any registry): init answers success, and the ad
// manager makes the TTAdNative that loads splash ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager adManager = new TTAdManager();

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        callback.success();
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
