package app.ads.tracking;

import static com.dortatra.appssysdk.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ad.topon.EmptyAdInfo;
import backend.SdkBackend;

import com.alibaba.fastjson.JSONObject;
import com.dortatra.appssysdk.DortatraSdk;
import com.dortatra.appssysdk.SdkTestSupport;
import com.dortatra.appssysdk.topon.SyAdManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    @After
    public void stopBackend() {
        SdkBackend.stop();
    }

    @Test
    public void pauseAndDestroyUploadTheForegroundTimeAndTheEcpmCounts() throws Exception {
        SdkTestSupport.launchGame();
        DortatraSdk.onResume();
        String resumed = DataUploader.getInstance().resumeTime;
        SyAdManager.trackAdEvent("START", 3, 25.0, new EmptyAdInfo(), "inter_b");
        SyAdManager.trackAdEvent("START", 3, 25.0, new EmptyAdInfo(), "inter_b");

        DortatraSdk.onPause();
        // counts made while the first map uploads go to the other one
        assertTrue(DataUploader.useSecondaryCounts);
        assertTrue(DataUploader.primaryEcpmCounts.isEmpty());
        SyAdManager.trackAdEvent("START", 4, 15.0, new EmptyAdInfo(), "native_a");
        assertEquals(Integer.valueOf(1), DataUploader.secondaryEcpmCounts.get("4").get("15.00"));
        await("the foreground time", () -> SdkBackend.received("foregroundTime").size() == 1);
        assertEquals(resumed, SdkBackend.received("foregroundTime").get(0).getString("start_time"));
        await("the ads data", () -> SdkBackend.received("adsData").size() == 1);
        JSONObject counts = SdkBackend.received("adsData").get(0).getJSONObject("counts");
        assertEquals(2, counts.getJSONObject("3").getIntValue("25.00"));

        DortatraSdk.onDestroy();
        await("the second ads data", () -> SdkBackend.received("adsData").size() == 2);
        assertEquals(1, SdkBackend.received("adsData").get(1).getJSONObject("counts").getJSONObject("4").getIntValue("15.00"));
        assertEquals(2, SdkBackend.received("foregroundTime").size());
        assertTrue(DataUploader.secondaryEcpmCounts.isEmpty());
    }
}
