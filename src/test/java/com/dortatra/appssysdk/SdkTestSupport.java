package com.dortatra.appssysdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import app.ads.tracking.CustomActionManager;
import backend.SdkBackend;

import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.javascript.AppActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
        // Each 20 ms step of looper time is followed by a 5 ms real sleep, so background threads
        // can answer; idle(300) is 15 steps, about 75 ms of real time.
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
        // The 3000 tries of 20 ms each give up to 60 s of looper time.
        for (int i = 0; i < 3000; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            idle(20);
        }
        // The condition is checked once more after the loop, so a condition met on the last step
        // still passes.
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** The backend up, the phone-state permission granted, AppActivity launched and resumed, its config in, its splash started. */
    public static ActivityController<AppActivity> launchGame() throws IOException {
        SdkBackend.start();
        // The permission is granted before the activity is built, so the game sees it from its
        // first start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        // the session is the last part of the config before Umeng starts
        await("the config", () -> CustomActionManager.getInstance().configLoaded);
        await("the splash", () -> shadowOf(game.get()).peekNextStartedActivity() != null);
        idle(500);
        return game;
    }

    /**
     * How many times the named event reached Umeng. Umeng writes the events it holds to its store
     * when the process ends, once for each background marker that it writes with them, so call
     * this once, at the end of a test.
     */
    public static int umengEvents(String name) {
        MobclickAgent.onKillProcess(RuntimeEnvironment.getApplication());
        idle(500);
        // Each background marker writes the held events again, so the stored count is divided by
        // the number of markers; Math.max keeps the divisor at 1 when there is no marker.
        return storedUmengEvents(name) / Math.max(1, storedUmengEvents("$$_onUMengEnterBackground"));
    }

    private static int storedUmengEvents(String name) {
        String path = RuntimeEnvironment.getApplication().getDatabasePath("ua.db").getPath();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("select count(*) from __et where __e = ?", new String[]{name})) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    /**
     * This listener counts its calls, so tests can check that success or fail came exactly once.
     */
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
