package com.dortatra.appssysdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.text.TextUtils;

import app.config.AdConfig;
import backend.SdkBackend;

import org.cocos2dx.javascript.AppActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Runs the main looper while background work (requests, the executor) goes on, and starts the game
 * as Android would.
 */
public final class SdkTestSupport {

    private SdkTestSupport() {
    }

    /** Runs the main looper for the given time of its clock, letting other threads work meanwhile. */
    public static void idle(long millis) {
        for (long done = 0; done < millis; done += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void await(String what, BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            idle(20);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** The backend up, the phone-state permission granted, AppActivity launched, its config in. */
    public static AppActivity launchGame() throws IOException {
        SdkBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        await("the config", () -> !TextUtils.isEmpty(AdConfig.ttAppId));
        return game;
    }

    public static class ConfigListener implements DortatraSdk.SyConfigInitListener {
        public final AtomicInteger successes = new AtomicInteger();
        public final AtomicInteger fails = new AtomicInteger();

        @Override
        public void success() {
            successes.incrementAndGet();
        }

        @Override
        public void fail(String msg) {
            fails.incrementAndGet();
        }
    }
}
