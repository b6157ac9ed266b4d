/*
 * Checks what pausing and destroying the game upload: each pause sends the foreground time, whose
 * start_time is the resumeTime recorded at the last resume, and the ecpm counts made by
 * trackAdEvent as adsData. The counts are double-buffered: at pause useSecondaryCounts flips and
 * the primary map is emptied for upload, so events tracked meanwhile go to the secondary map,
 * which the next pause uploads and empties. Destroy sends a foreground time but no adsData when no
 * counts are held.
 */
package app.ads.tracking;

import static com.dortatra.appssysdk.SdkTestSupport.await;
import static com.dortatra.appssysdk.SdkTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ad.topon.EmptyAdInfo;
import backend.SdkBackend;

import com.alibaba.fastjson.JSONObject;
import com.dortatra.appssysdk.SdkTestSupport;
import com.dortatra.appssysdk.topon.SyAdManager;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    @After
    public void stopBackend() {
        SdkBackend.stop();
    }

    @Test
    public void pauseAndDestroyUploadTheForegroundTimeAndTheEcpmCounts() throws Exception {
        ActivityController<AppActivity> game = SdkTestSupport.launchGame();
        String resumed = DataUploader.getInstance().resumeTime;
        // Two START events of ad type 3 at ecpm 25.0 give a count of 2 under "3" and "25.00" in
        // the first upload.
        SyAdManager.trackAdEvent("START", 3, 25.0, new EmptyAdInfo(), "inter_b");
        SyAdManager.trackAdEvent("START", 3, 25.0, new EmptyAdInfo(), "inter_b");

        game.pause();
        // counts made while the first map uploads go to the other one
        assertTrue(DataUploader.useSecondaryCounts);
        assertTrue(DataUploader.primaryEcpmCounts.isEmpty());
        // Tracked during the first upload, so this type 4 event lands in the secondary map under
        // "15.00".
        SyAdManager.trackAdEvent("START", 4, 15.0, new EmptyAdInfo(), "native_a");
        assertEquals(Integer.valueOf(1), DataUploader.secondaryEcpmCounts.get("4").get("15.00"));
        await("the foreground time", () -> SdkBackend.received("foregroundTime").size() == 1);
        assertEquals(resumed, SdkBackend.received("foregroundTime").get(0).getString("start_time"));
        await("the ads data", () -> SdkBackend.received("adsData").size() == 1);
        JSONObject counts = SdkBackend.received("adsData").get(0).getJSONObject("counts");
        assertEquals(2, counts.getJSONObject("3").getIntValue("25.00"));

        game.resume();
        // Resuming records a new resumeTime, which the second foreground time must carry as its
        // start_time.
        String resumedAgain = DataUploader.getInstance().resumeTime;
        game.pause();
        // The second pause uploads the secondary map's single count and leaves that map empty.
        await("the second ads data", () -> SdkBackend.received("adsData").size() == 2);
        assertEquals(1, SdkBackend.received("adsData").get(1).getJSONObject("counts").getJSONObject("4").getIntValue("15.00"));
        assertTrue(DataUploader.secondaryEcpmCounts.isEmpty());
        await("the second foreground time", () -> SdkBackend.received("foregroundTime").size() == 2);
        assertEquals(resumedAgain, SdkBackend.received("foregroundTime").get(1).getString("start_time"));

        // Destroy adds a third foreground time; the pause inside stop() finds no counts, so
        // adsData stays at two.
        game.stop().destroy();
        await("the foreground time at destroy", () -> SdkBackend.received("foregroundTime").size() == 3);
        idle(300);
        assertEquals("no counts, no ads data", 2, SdkBackend.received("adsData").size());
    }
}
