package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import backend.SdkBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Starts the app as Android would, with Robolectric as the host and the backend replacement up:
 * the game is launched twice, since a splash shows the ads of the config that the last launch kept.
 * Each launch runs until the splash it asked for has closed, shows an interstitial and goes to the background.
 * Not a test: it asserts nothing.
 * Run: mvn test -Dtest=AppStart -Drobolectric.logging=stdout
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        SdkBackend.start();
        // The permission is granted up front, so no splash stops to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        for (int launch = 1; launch <= 2; launch++) {
            System.out.println("==== launch " + launch);
            ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
            Intent started = null;
            // This waits up to 100 × 50 ms, about 5 s, for the game to start its splash.
            for (int i = 0; i < 100 && started == null; i++) {
                started = shadowOf(game.get()).getNextStartedActivity();
                run(50);
            }
            if (started != null) {
                // the splash covers the game until it closes
                game.pause();
                // The started class is built from its intent, as Android would build it.
                Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> splash = Robolectric.buildActivity(type, started).setup();
                // The splash gets up to 200 × 50 ms, about 10 s, to finish by itself.
                for (int i = 0; i < 200 && !splash.get().isFinishing(); i++) {
                    run(50);
                }
                // This follows Android's order when a finished activity uncovers another: pause
                // the top one, resume the one below, then stop and destroy the top one.
                splash.pause();
                game.resume();
                splash.stop().destroy();
            }
            // the game's JavaScript loads the ads and shows an interstitial, then the game goes to the background
            SDKApi.jsCallThree("sdk-key");
            run(2000);
            SDKApi.jsCall("{\"cmd\":\"showInterstitialAd\",\"param\":\"\"}");
            run(1000);
            game.pause().stop();
            run(1000);
            game.destroy();
            run(1000);
        }
        // The backend is stopped here because this class has no @After.
        SdkBackend.stop();
    }

    private static void run(long millis) throws InterruptedException {
        // Unlike SdkTestSupport.idle, the looper jumps the whole span at once, and then the same
        // real time is slept for other threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Thread.sleep(millis);
    }
}
