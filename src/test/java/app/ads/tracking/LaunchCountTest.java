/*
 * Checks that the launch upload needs both the oaid found during init and a device id from
 * absentSplashInitUserData, and that it is sent only once. The first half waits for the oaid, lets
 * the looper run, and expects no launch; the second half supplies the device id, waits for one
 * launch, runs again to catch any duplicate, and checks that the upload carries both ids.
 */
package app.ads.tracking;

import static com.dortatra.appssysdk.SdkTestSupport.await;
import static com.dortatra.appssysdk.SdkTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import app.config.AdConfig;
import backend.SdkBackend;

import com.alibaba.fastjson.JSONObject;
import com.dortatra.appssysdk.DortatraSdk;
import com.dortatra.appssysdk.SdkTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchCountTest {

    @After
    public void stopBackend() {
        SdkBackend.stop();
    }

    @Test
    public void launchIsReportedOnceWhenBothPathsHaveCounted() throws Exception {
        SdkBackend.start();
        SdkTestSupport.ConfigListener listener = new SdkTestSupport.ConfigListener();
        DortatraSdk.init(RuntimeEnvironment.getApplication(), "wzccka", "tt", listener);
        await("the oaid", () -> !TextUtils.isEmpty(AdConfig.oaid));
        // Gives any upload time to arrive before asserting that none did.
        idle(300);
        assertTrue("the device-id path alone sends nothing", SdkBackend.received("launch").isEmpty());

        // Supplying the device id completes the second condition, so the single launch upload is
        // sent now.
        DortatraSdk.absentSplashInitUserData("860000000000001");
        await("the launch", () -> SdkBackend.received("launch").size() == 1);
        // Runs on after the first launch so that a second send, if one happened, would show up in
        // the count.
        idle(300);
        assertEquals(1, SdkBackend.received("launch").size());
        JSONObject launch = SdkBackend.received("launch").get(0);
        assertEquals("860000000000001", launch.getString("imei"));
        assertEquals(AdConfig.oaid, launch.getString("oaid"));
    }
}
