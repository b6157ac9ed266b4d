/*
 * Moves a splash ad view into a small floating frame once a shrink animation ends. On end it
 * detaches the view from its current parent, resets its scale and position, and places it full
 * size inside clickEyeLayout. It then adds that layout to container at the configured width and
 * height and translates it to the start point, made relative to the container and shifted by
 * offset. Finally it tells the splash ad that the click-eye animation finished, reaching the ad
 * through the callback cast to SplashFinishBridge.
 */
package ad.splash;

import app.ads.SplashFinishBridge;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTSplashAd;

public class ClickEyeAnimatorListener implements Animator.AnimatorListener {
    /**
     * Two-element shift for the destination: index 0 is added to x and index 1 to y.
     */
    public final int[] offset;
    public final FrameLayout clickEyeLayout;
    public final View clickEyeView;
    public final ViewGroup container;
    /**
     * startX and startY are treated as screen coordinates, since the container's on-screen
     * position is subtracted from them.
     */
    public final float startX;
    public final float startY;
    public final ClickEyeConfig.ClickEyeCallback callback;
    public final ClickEyeConfig config;

    public ClickEyeAnimatorListener(ClickEyeConfig config, ClickEyeConfig.ClickEyeCallback callback,
                                    View clickEyeView, ViewGroup container,
                                    float startX, int[] offset, float startY,
                                    FrameLayout clickEyeLayout) {
        this.config = config;
        this.callback = callback;
        this.clickEyeView = clickEyeView;
        this.container = container;
        this.startX = startX;
        this.offset = offset;
        this.startY = startY;
        this.clickEyeLayout = clickEyeLayout;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        if (clickEyeView != null) {
            // The view must leave its old parent first, because ViewGroup.addView throws
            // IllegalStateException for a child that already has a parent.
            ViewParent parent = clickEyeView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(clickEyeView);
            }
        }
        // The animation leaves the view scaled and moved; resetting both lets it fill
        // clickEyeLayout instead of keeping the shrunken transform.
        clickEyeView.setScaleX(1);
        clickEyeView.setScaleY(1);
        clickEyeView.setX(0);
        clickEyeView.setY(0);
        int[] clickEyeContainerLocation = new int[2];
        container.getLocationOnScreen(clickEyeContainerLocation);
        float destinationX;
        float destinationY;
        // Example: startX 900, container on screen at x 100 and offset[0] 24 give a destinationX
        // of 900 - 100 + 24 = 824.
        destinationX = startX - clickEyeContainerLocation[0] + offset[0];
        destinationY = startY - clickEyeContainerLocation[1] + offset[1];
        // The view stretches to whatever size clickEyeLayout gets.
        clickEyeLayout.addView(clickEyeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The container gives the layout config.width by config.height pixels, and the view inside
        // stretches to that size.
        FrameLayout.LayoutParams clickEyeLayoutParams =
                new FrameLayout.LayoutParams(config.width,config.height);
        container.addView(clickEyeLayout, clickEyeLayoutParams);
        clickEyeLayout.setTranslationX(destinationX);
        clickEyeLayout.setTranslationY(destinationY);
        if (callback != null) {
            // The cast requires callback to be a SplashFinishBridge; any other ClickEyeCallback
            // implementation throws ClassCastException here.
            TTSplashAd splashAd = ((SplashFinishBridge) callback).callback.ad;
            if (splashAd != null) {
                splashAd.splashClickEyeAnimationFinish();
            }
        }
    }
    @Override public void onAnimationCancel(Animator animation) {}
    @Override public void onAnimationRepeat(Animator animation) {}
}
