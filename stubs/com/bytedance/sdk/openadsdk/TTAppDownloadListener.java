// Stand-in for Pangle's TTAppDownloadListener (not served by any registry).
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {
    void onIdle();

    void onDownloadActive(long current, long total, String fileName, String extra);

    void onDownloadPaused(long current, long total, String fileName, String extra);

    void onDownloadFailed(long current, long total, String fileName, String extra);

    void onDownloadFinished(long total, String fileName, String extra);

    void onInstalled(String fileName, String extra);
}
