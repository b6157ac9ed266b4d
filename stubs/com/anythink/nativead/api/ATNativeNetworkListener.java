// Stand-in for AnyThink/TopOn's ATNativeNetworkListener (not served by any registry).
package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

public interface ATNativeNetworkListener {
    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError adError);
}
