// Stand-in for NetEase's WatchMan risk SDK (not served by any registry): init answers its callback,
// and getToken answers on another thread with a new token each time.
package com.netease.mobsec;

import android.content.Context;

import java.util.UUID;

public class WatchMan {

    public static void init(Context context, String productNumber, WatchManConf conf, InitCallback callback) {
        callback.onResult(200, "init ok " + productNumber);
    }

    public static void getToken(GetTokenCallback callback) {
        String token = UUID.randomUUID().toString();
        new Thread(() -> callback.onResult(200, "ok", token)).start();
    }

    public static void setSeniorCollectStatus(boolean status) {
    }
}
