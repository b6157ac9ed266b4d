/*
 * Keeps one native ad per placement, loads it, renders it into a reusable ad view and shows the
 * loaded ad with the highest eCPM at the bottom of an activity. The constructor calls setup, which
 * builds the layout params, creates the view and the request object, and starts the first load.
 * The load callback sets loaded and ecpm and installs the event and dislike forwarders. showBestAd
 * claims the static current slot and posts AddViewTask. Closing the ad posts RemoveViewTask, which
 * detaches the view and reloads. The loading flag stops a new request from starting while one is
 * in flight.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.dortatra.appssysdk.DortatraSdk;

import java.util.HashMap;
import java.util.Map;

public class NativeAdManager {
    public final NativeAdViewRenderer adRenderer = new NativeAdViewRenderer(DortatraSdk.getContext());
    public static final Map<String, NativeAdManager> instances = new HashMap<>();

    /**
     * Chooses among registered managers by eCPM, and sends a load request to any manager that is
     * not loaded yet. maxEcpm starts at 0 and the test is strict, so an ad with eCPM 0 is never
     * chosen: with eCPMs 0, 1.5 and 2.0 the third wins, and with all 0 nothing is shown.
     */
    public static void showBestAd(Activity activity, DortatraSdk.NativeEventListener listener) {
        // Only one ad is shown at a time, so while current is set every call returns at once.
        if (current != null) return;
        NativeAdManager bestAd = null;
        double maxEcpm = 0;
        for (String key : instances.keySet()) {
            NativeAdManager adManager = instances.get(key);
            if (!adManager.loaded) {
                adManager.loadNativeAd();
                continue;
            }
            if (maxEcpm < adManager.ecpm) {
                maxEcpm = adManager.ecpm;
                bestAd = adManager;
            }
        }
        if (bestAd == null) return;
        current = bestAd;
        bestAd.eventListener = listener;
        bestAd.activity = activity;
        activity.runOnUiThread(new AddViewTask(bestAd, activity));
    }

    public ATNativeAdView adView;
    public FrameLayout.LayoutParams layoutParams;
    public String placementId = null;
    public Activity activity;
    public ATNative atNative;
    public NativeAd nativeAd;
    public double ecpm = 0;
    public boolean loading = false;
    public boolean loaded = false;
    public DortatraSdk.NativeEventListener eventListener;

    public NativeAdManager(Activity activity, String placementId) {
        this.placementId = placementId;
        setup(activity);
    }

    public static boolean setLoaded(NativeAdManager manager, boolean loaded) {
        manager.loaded = loaded;
        return loaded;
    }

    public static NativeAdManager current = null;


    public final void setup(Activity activity) {
        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;

        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        // Fixed height of 300 dp converted to pixels, so a density of 2.0 gives 600 px.
        layoutParams.height = (int) (300 * outMetrics.density);

        // The null checks keep the existing view and request object if setup runs again on the
        // same manager.
        if (adView == null) adView = new ATNativeAdView(activity);

        if (atNative == null) {
            atNative = new ATNative(activity, placementId, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    loading = false;
                    NativeAd nativeAd = atNative.getNativeAd();
                    if (nativeAd != null) {
                        loaded = true;
                        // A replaced ad is destroyed first, so only the newest one stays bound to
                        // the view.
                        if (NativeAdManager.this.nativeAd != null) {
                            NativeAdManager.this.nativeAd.destory();
                        }
                        NativeAdManager.this.nativeAd = nativeAd;

                        nativeAd.setNativeEventListener(new NativeEventForwarder(NativeAdManager.this));
                        nativeAd.setDislikeCallbackListener(new DislikeForwarder(NativeAdManager.this));
                        try {
                            // If reading the eCPM or rendering throws, ecpm becomes 0, which keeps
                            // this ad out of showBestAd even though loaded stays true.
                            ecpm = NativeAdManager.this.nativeAd.getAdInfo().getEcpm();
                            nativeAd.renderAdView(adView, adRenderer);
                            adView.setVisibility(View.VISIBLE);
                            nativeAd.prepare(adView, adRenderer.clickableViews, null);
                        } catch (Exception e) {
                            ecpm = 0;
                        }
                    }
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    // Clearing loading lets the next loadNativeAd call send a new request; loaded
                    // is left unchanged.
                    loading = false;
                }
            });
        }
        loadNativeAd();
    }

    public void loadNativeAd() {
        // While a request is in flight, further calls do nothing until one of the load callbacks
        // clears the flag.
        if (loading) return;
        loading = true;
        if (atNative != null) {
            Log.i("NativeAd::", "loadNativeAd placementId: " + placementId);
            WindowManager windowManager = (WindowManager) DortatraSdk.getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
            int width = outMetrics.widthPixels;
            Map<String, Object> localParams = new HashMap<>();
            // The requested ad size is the full screen width in pixels with a height of 0.
            localParams.put("key_width", width);  // px
            localParams.put("key_height", 0);  // px
            atNative.setLocalExtra(localParams);
            atNative.makeAdRequest();
        } else
            Log.i("NativeAd::", "loadNativeAd atNatives is null placementId: " + placementId);
    }
}
