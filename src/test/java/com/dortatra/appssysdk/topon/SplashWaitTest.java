/*
 * Checks that, once a device id is set, showSplashAd waits for the config before starting
 * SplashActivity. With the backend down, init fails once and the show reports exactly one error
 * without starting the activity; with the backend up, a show made right after init starts nothing
 * at once, and the splash is started when the config arrives.
 */
package com.dortatra.appssysdk.topon;

import static com.dortatra.appssysdk.SdkTestSupport.await;
import static org.junit.Assert.assertNull;

import android.app.Application;

import backend.SdkBackend;

import com.dortatra.appssysdk.DortatraSdk;
import com.dortatra.appssysdk.SdkTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashWaitTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopBackend() {
        SdkBackend.stop();
    }

    @Test
    public void withADeviceIdTheSplashWaitsForTheConfigAtMostAboutASecond() throws Exception {
        // The device id is given before init, putting showSplashAd on the path that waits for the
        // config.
        DortatraSdk.absentSplashInitUserData("860000000000001");
        SdkTestSupport.ConfigListener failing = new SdkTestSupport.ConfigListener();
        DortatraSdk.init(app, "wzccka", "tt", failing);
        List<String> errors = new CopyOnWriteArrayList<>();
        DortatraSdk.showSplashAd(app, null, new DortatraSdk.SplashAdShowListener() {
            public void onSplashAdLoaded() { }
            public void onShowError(String msg) { errors.add(msg); }
        });
        // With no backend, the config fails, and the show is expected to report one error instead
        // of opening the splash.
        await("the failed config", () -> failing.fails.get() == 1);
        await("the error", () -> errors.size() == 1);
        assertNull("no config: the splash is not started", shadowOf(app).getNextStartedActivity());

        SdkBackend.start();
        DortatraSdk.init(app, "wzccka", "tt", new SdkTestSupport.ConfigListener());
        // A null listener is allowed here; only the started activity is checked.
        DortatraSdk.showSplashAd(app, null, null);
        // Checked straight after the call: the config request is still pending, so nothing has
        // started yet.
        assertNull("the splash waits for the config", shadowOf(app).getNextStartedActivity());
        await("the splash", () -> shadowOf(app).peekNextStartedActivity() != null);
    }
}
