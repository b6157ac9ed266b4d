// Stand-in for AnyThink/TopOn's ATSDK (not served by any registry): the calls the SDK makes, which
// only log here.
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

public class ATSDK {

    public static void init(Context context, String appId, String appKey) {
        Log.i("ATSDK", "init " + appId);
    }

    /**
     * Does nothing in this stub; in TopOn it turns on the SDK's debug logs.
     */
    public static void setNetworkLogDebug(boolean debug) {
    }

    public static void integrationChecking(Context context) {
    }
}
