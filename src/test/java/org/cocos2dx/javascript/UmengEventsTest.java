package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import backend.SdkBackend;

import com.dortatra.appssysdk.SdkTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Umeng starts once in a process, so its events are read in a class of their own. */
@RunWith(RobolectricTestRunner.class)
public class UmengEventsTest {

    @After
    public void stopBackend() {
        SdkBackend.stop();
    }

    @Test
    public void eventsReachUmeng() throws Exception {
        SdkTestSupport.launchGame();
        SDKApi.onEvent("level_up");
        // One key and value still make one event under its name.
        SDKApi.onEventObject("buy_item", "gold", "100");
        assertEquals(1, SdkTestSupport.umengEvents("level_up"));
        assertEquals(1, SdkTestSupport.umengEvents("buy_item"));
    }
}
