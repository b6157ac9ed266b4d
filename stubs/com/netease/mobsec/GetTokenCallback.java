// Stand-in for NetEase WatchMan's GetTokenCallback (not served by any registry).
package com.netease.mobsec;

public interface GetTokenCallback {
    void onResult(int code, String msg, String token);
}
