// Stand-in for NetEase WatchMan's InitCallback (not served by any registry).
package com.netease.mobsec;

public interface InitCallback {
    void onResult(int code, String msg);
}
