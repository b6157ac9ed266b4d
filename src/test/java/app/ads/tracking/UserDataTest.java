/*
 * Checks uploadUserData: the first call with an id stores it as user_id, fetches the channel from
 * the backend and stores it as user_channel, answers the callback with it, and uploads the id as
 * openid in userInfo plus an action with value 1. Later calls are answered from the kept channel
 * without new requests; an empty id leaves the stored id unchanged, and the same id again sends
 * nothing.
 */
package app.ads.tracking;

import static com.dortatra.appssysdk.SdkTestSupport.await;
import static com.dortatra.appssysdk.SdkTestSupport.idle;
import static org.junit.Assert.assertEquals;

import app.config.AdConfig;
import backend.SdkBackend;

import com.dortatra.appssysdk.DortatraSdk;
import com.dortatra.appssysdk.SdkTestSupport;
import com.dortatra.appssysdk.topon.SyAdManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class UserDataTest {

    @After
    public void stopBackend() {
        SdkBackend.stop();
    }

    @Test
    public void userIdIsKeptUploadedOnceAndAnsweredWithItsChannel() throws Exception {
        SdkTestSupport.launchGame();
        List<String> channels = new CopyOnWriteArrayList<>();

        // The method reference is the channel callback; each call is expected to add one channel
        // to the list.
        DortatraSdk.uploadUserData("user-observed", channels::add);
        await("the channel", () -> channels.size() == 1);
        assertEquals("channel-observed", channels.get(0));
        assertEquals("user-observed", SyAdManager.getCommonData(DortatraSdk.getContext(), "user_id", ""));
        assertEquals("channel-observed", SyAdManager.getCommonData(DortatraSdk.getContext(), "user_channel", ""));
        await("the user info", () -> SdkBackend.received("userInfo").size() == 1);
        assertEquals("user-observed", SdkBackend.received("userInfo").get(0).getString("openid"));
        await("the activation", () -> SdkBackend.received("action").size() == 1);
        assertEquals(1, SdkBackend.received("action").get(0).getIntValue("action"));
        // Lets the first call's uploads settle so the counts below show only what later calls add.
        idle(300);

        // a second call is answered at once from the kept channel, and an empty id keeps the last one
        DortatraSdk.uploadUserData("", channels::add);
        // Read without waiting: the second answer arrives synchronously from the kept channel.
        assertEquals("channel-observed", channels.get(1));
        assertEquals("user-observed", AdConfig.getUserId());
        DortatraSdk.uploadUserData("user-observed", channels::add);
        // After the wait the backend still holds one request of each kind, so neither the empty id
        // nor the repeated id caused an upload.
        idle(300);
        assertEquals(3, channels.size());
        assertEquals(1, SdkBackend.received("channel").size());
        assertEquals(1, SdkBackend.received("userInfo").size());
        assertEquals(1, SdkBackend.received("action").size());
    }
}
