/*
 * Shows SplashActivity through DortatraSdk.showSplashAd after @Before has loaded the config, by
 * taking the intent the call started and building the activity from it. The tests check which view
 * fills the container, what no fill does, how the phone-state permission request is handled, and
 * that skipping or coming back after a stop closes the splash. The listener records each callback
 * into heard, which the tests await.
 */
package com.dortatra.appssysdk.topon;

import static com.dortatra.appssysdk.SdkTestSupport.await;
import static com.dortatra.appssysdk.SdkTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import backend.SdkBackend;

import com.anythink.core.api.FillTable;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.dortatra.appssysdk.DortatraSdk;
import com.dortatra.appssysdk.SdkTestSupport;
import com.example.sysdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private final DortatraSdk.SplashAdShowListener listener = new DortatraSdk.SplashAdShowListener() {
        public void onSplashAdLoaded() { heard.add("loaded"); }
        public void onShowError(String msg) { heard.add("error"); }
    };

    @Before
    public void initSdk() throws Exception {
        SdkBackend.start();
        SdkTestSupport.ConfigListener config = new SdkTestSupport.ConfigListener();
        DortatraSdk.init(app, "wzccka", "tt", config);
        await("the config", () -> config.successes.get() == 1);
    }

    @After
    public void stopBackend() {
        SdkBackend.stop();
    }

    /**
     * A null layoutId shows no custom view before the ad; the asserted intent is the one
     * showSplashAd just started.
     */
    private ActivityController<SplashActivity> showSplash(Integer layoutId) {
        DortatraSdk.showSplashAd(app, layoutId, listener);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    @Test
    public void firstFilledSlotIsShownAndTimeOverClosesIt() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // With the permission granted beforehand, the ad loads without a request; B's splash view
        // ends up as the container's only child and the half-size layout stays hidden.
        SplashActivity splash = showSplash(null).get();
        await("the splash", () -> heard.contains("loaded"));
        assertSame(splash.csjAdB.getSplashView(), splash.container.getChildAt(0));
        assertEquals(1, splash.container.getChildCount());
        assertEquals(View.GONE, splash.halfSizeLayout.getVisibility());
        assertFalse(splash.isFinishing());
        // Runs past the ad's countdown, with a margin, so that its time-over finishes the
        // activity.
        idle(TTSplashAd.COUNTDOWN_MILLIS + 200);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noFillReportsAnErrorAndCloses() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Removing both fill entries leaves no splash to fill; they are put back in finally
        // because FillTable.ECPM is shared static state that other tests depend on.
        Double b = FillTable.ECPM.remove("splash_b");
        Double c = FillTable.ECPM.remove("splash_c");
        try {
            SplashActivity splash = showSplash(null).get();
            await("the error", () -> heard.contains("error"));
            assertTrue(splash.isFinishing());
        } finally {
            FillTable.ECPM.put("splash_b", b);
            FillTable.ECPM.put("splash_c", c);
        }
    }

    @Test
    public void customLayoutShowsUntilTheAdComesAndADeniedPermissionStillLoads() {
        // No permission is granted in this test, so the activity requests READ_PHONE_STATE while
        // the custom layout fills the container.
        SplashActivity splash = showSplash(R.layout.native_ad_item).get();
        assertSame(splash.inflatedView, splash.container.getChildAt(0));
        assertEquals(View.GONE, splash.halfSizeLayout.getVisibility());
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);

        // A denied result still leads to a load, and the ad's view then replaces the custom layout
        // as the only child.
        splash.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        await("the splash", () -> heard.contains("loaded"));
        assertSame(splash.csjAdB.getSplashView(), splash.container.getChildAt(0));
        assertEquals(1, splash.container.getChildCount());
    }

    @Test
    public void anInterruptedPermissionRequestStillLoads() {
        SplashActivity splash = showSplash(null).get();
        // Empty arrays are what an interrupted request returns; loading must go on anyway.
        splash.onRequestPermissionsResult(1, new String[0], new int[0]);
        await("the splash", () -> heard.contains("loaded"));
    }

    @Test
    public void skipClosesItAndSoDoesAReturnAfterStop() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SplashActivity skipped = showSplash(null).get();
        await("the splash", () -> heard.contains("loaded"));
        // Skipping finishes the activity at once.
        skipped.csjAdB.interactionListener.onAdSkip();
        assertTrue(skipped.isFinishing());

        // Stopping alone does not finish this second splash; returning to it through restart,
        // start and resume does.
        ActivityController<SplashActivity> left = showSplash(null);
        left.pause().stop();
        assertFalse(left.get().isFinishing());
        left.restart().start().resume();
        assertTrue(left.get().isFinishing());
    }
}
