// Stand-in for Pangle's TTSplashAd (not served by any registry): its splash view is a plain view;
// once shown it reports onAdShow, and onAdTimeOver when its countdown ends on the main looper's
// clock. The interaction listener is kept in a public field so that a test can skip as a user would.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTSplashAd {
    public static final long COUNTDOWN_MILLIS = 3000;
    public final String codeId;
    public final View splashView;
    public AdInteractionListener interactionListener;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    TTSplashAd(Context context, String codeId) {
        this.codeId = codeId;
        splashView = new View(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> interactionListener.onAdShow(this, 0));
                handler.postDelayed(() -> interactionListener.onAdTimeOver(), COUNTDOWN_MILLIS);
            }
        };
        splashView.setBackgroundColor(Color.DKGRAY);
    }

    public View getSplashView() {
        return splashView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.interactionListener = listener;
    }

    public void setSplashClickEyeListener(ISplashClickEyeListener listener) {
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public int getInteractionType() {
        return 0;
    }

    public int[] getSplashClickEyeSizeToDp() {
        return null;
    }

    public void splashClickEyeAnimationFinish() {
    }
}
