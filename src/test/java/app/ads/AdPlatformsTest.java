/*
 * Checks slot setup against the local backend: a loadAdResoures call before any config creates no
 * slots, then init brings six rewarded slots, two native, interstitials A and B and full-screen A,
 * B and C. Because the stored save time is a day old, the stored counts are reset and the
 * login-day count goes from 1 to 2. A second loadAdResoures call keeps the same managers and does
 * not count the day again.
 */
package app.ads;

import static com.dortatra.appssysdk.SdkTestSupport.await;
import static com.dortatra.appssysdk.SdkTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import backend.SdkBackend;

import com.dortatra.appssysdk.DortatraSdk;
import com.dortatra.appssysdk.SdkTestSupport;
import com.dortatra.appssysdk.topon.SyAdManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class AdPlatformsTest {

    @After
    public void stopBackend() {
        // Stops the local backend so the next test starts without one.
        SdkBackend.stop();
    }

    @Test
    public void configArrivingSecondStartsTheConfiguredSlotsOnceOnANewDay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // yesterday's counts and one login day are kept
        SyAdManager.putCommonData(app, "save_time", System.currentTimeMillis() - 24 * 3600 * 1000L);
        SyAdManager.putCommonData(app, "video_login_day", 1);
        SyAdManager.putCommonData(app, "video_A", 7);
        SyAdManager.putCommonData(app, "click_video_A_and_D", 3);
        SyAdManager.putCommonData(app, "um_video_play_max_A", 1);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        DortatraSdk.loadAdResoures(activity, "sdk-key", "{'bgid':4163}");
        idle(300);
        // No config has arrived yet, so no interstitial slot may exist.
        assertTrue(InterstitialAdManager.instances.isEmpty());

        SdkBackend.start();
        SdkTestSupport.ConfigListener listener = new SdkTestSupport.ConfigListener();
        DortatraSdk.init(app, "wzccka", "tt", listener);
        await("the rewarded slots", () -> RewardVideoAdManager.managersByPlatform.size() == 6);
        await("the native slots", () -> NativeAdManager.instances.size() == 2);
        assertEquals(new HashSet<>(Arrays.asList("A", "B")), InterstitialAdManager.instances.keySet());
        assertEquals(new HashSet<>(Arrays.asList("A", "B", "C")), FullVideoAdManager.instances.keySet());
        // The counts seeded as 7 and 3 were reset for the new day.
        assertEquals(0, RewardVideoAdManager.getVideoCount("A"));
        assertEquals(0, RewardVideoAdManager.getClickCount("D"));
        // Reading 0 rather than the default 9 shows the key was reset to 0, not removed.
        assertEquals(0, SyAdManager.getCommonData(app, "um_video_play_max_A", 9));
        assertEquals(2, RewardVideoAdManager.getLoginDays());
        await("slot A ready", () -> RewardVideoAdManager.managersByPlatform.get("A").ready);

        InterstitialAdManager interstitialA = InterstitialAdManager.instances.get("A");
        DortatraSdk.loadAdResoures(activity, "other-key", "other");
        idle(300);
        // The same object proves the second loadAdResoures call did not rebuild the slots.
        assertSame(interstitialA, InterstitialAdManager.instances.get("A"));
        assertEquals(2, RewardVideoAdManager.getLoginDays());
    }
}
