// Stand-in for AnyThink/TopOn's ATAdStatusInfo (not served by any registry): whether a load is out,
// whether an ad is ready, and that ad. FillTable sets it.
package com.anythink.core.api;

public class ATAdStatusInfo {
    boolean loading;
    boolean ready;
    ATAdInfo topAdInfo;

    public boolean isLoading() {
        return loading;
    }

    public boolean isReady() {
        return ready;
    }

    public ATAdInfo getATTopAdInfo() {
        return topAdInfo;
    }
}
