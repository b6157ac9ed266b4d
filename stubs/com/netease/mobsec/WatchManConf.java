// Stand-in for NetEase WatchMan's WatchManConf (not served by any registry).
package com.netease.mobsec;

public class WatchManConf {

    public void setCollectApk(boolean collect) {
    }

    public void setCollectSensor(boolean collect) {
    }
}
