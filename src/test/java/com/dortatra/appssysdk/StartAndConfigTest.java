/*
 * Covers how the SDK starts and loads its config against SdkBackend: the game activity's launch,
 * DortatraSdk.init applying the answer to AdConfig and keeping it through SdkConfigStorage, the
 * kept answer being used when the backend is down, single failures when no config can be had, and
 * NetDataUtils' handling of answers it cannot read. Robolectric gives each test fresh application
 * storage, so only the test that calls init twice sees a kept answer.
 */
package com.dortatra.appssysdk;

import static com.dortatra.appssysdk.SdkTestSupport.await;
import static com.dortatra.appssysdk.SdkTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.config.AdConfig;
import app.util.NetDataUtils;
import app.util.SdkConfigStorage;
import backend.SdkBackend;

import com.alibaba.fastjson.JSON;

import com.dortatra.appssysdk.topon.SplashActivity;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.SDKApi;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StartAndConfigTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopBackend() {
        SdkBackend.stop();
    }

    @Test
    public void appActivityStartsTheSdk() throws Exception {
        // Launching the game is expected to create the API object, send the app-register
        // broadcast, turn on debug mode, start SplashActivity and send a config request with the
        // game key.
        AppActivity game = SdkTestSupport.launchGame().get();

        assertNotNull(SDKApi.mWXapi);
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER".equals(i.getAction())));
        assertTrue(DortatraSdk.isDebug());
        Intent splash = shadowOf(game).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("wzccka", SdkBackend.received("config").get(0).getString("config_game"));
    }

    @Test
    public void configFromTheBackendIsAppliedKeptAndReportedOnce() throws Exception {
        SdkBackend.start();
        SdkTestSupport.ConfigListener listener = new SdkTestSupport.ConfigListener();
        DortatraSdk.init(app, "wzccka", "tt", listener);
        // After the first success the looper runs on so that a second success or a failure would
        // be counted.
        await("success", () -> listener.successes.get() == 1);
        idle(300);

        assertEquals(1, listener.successes.get());
        assertEquals(0, listener.fails.get());
        assertEquals(0, SdkBackend.received("config").get(0).getIntValue("os"));
        assertEquals("5000001", AdConfig.ttAppId);
        assertEquals("reward_f", AdConfig.rewardVideoIdF);
        assertEquals(1, AdConfig.activation);
        assertEquals("", AdConfig.nativeIdC);
        // The kept config is the encrypted answer; decrypting it gives the whole response, with
        // sdk_config under data.
        Map kept = NetDataUtils.decryptNetMap(SdkConfigStorage.getSdkConfig());
        assertEquals("topon0000000000000000000000000001",
                ((Map) ((Map) kept.get("data")).get("sdk_config")).get("topon_key"));
        // the kept splash and banner ids answer while the fields are empty
        AdConfig.csjSplashIdC = null;
        AdConfig.bannerIdB = "";
        assertEquals("splash_c", AdConfig.getCsjSplashIdC());
        assertEquals("banner_b", AdConfig.getBannerB());
    }

    @Test
    public void keptAnswerRebuildsTheConfigWhenTheBackendIsDown() throws Exception {
        SdkBackend.start();
        SdkTestSupport.ConfigListener first = new SdkTestSupport.ConfigListener();
        DortatraSdk.init(app, "wzccka", "tt", first);
        await("first success", () -> first.successes.get() == 1);
        // Stopping the backend and clearing ttAppId means the second success and the restored id
        // can only come from the kept answer.
        SdkBackend.stop();
        AdConfig.ttAppId = null;

        SdkTestSupport.ConfigListener second = new SdkTestSupport.ConfigListener();
        DortatraSdk.init(app, "wzccka", "tt", second);
        await("success from the kept answer", () -> second.successes.get() == 1);
        assertEquals("5000001", AdConfig.ttAppId);
        assertEquals(0, second.fails.get());
    }

    @Test
    public void nothingKeptAndNoBackendFailsOnce() {
        // No backend is started and nothing is kept, so init has nothing to build from and must
        // fail exactly once.
        SdkTestSupport.ConfigListener listener = new SdkTestSupport.ConfigListener();
        DortatraSdk.init(app, "wzccka", "tt", listener);
        await("fail", () -> listener.fails.get() == 1);
        idle(300);
        assertEquals(1, listener.fails.get());
        assertEquals(0, listener.successes.get());
    }

    @Test
    public void unknownGameFails() throws Exception {
        SdkBackend.start();
        SdkTestSupport.ConfigListener listener = new SdkTestSupport.ConfigListener();
        DortatraSdk.init(app, "no-such-game", "tt", listener);
        await("fail", () -> listener.fails.get() == 1);
        assertEquals(0, listener.successes.get());
    }

    @Test
    public void protocolAnswersThatCannotBeReadGiveNothing() {
        // An answer without a code, with a non-zero code, or with a traceid and data that do not
        // decrypt gives null.
        assertNull(NetDataUtils.decryptNetMap("{\"data\":\"x\"}"));
        assertNull(NetDataUtils.decryptNetMap("{\"code\":1}"));
        assertNull(NetDataUtils.decryptNetMap("{\"code\":0,\"traceid\":\"bm90IGEga2V5\",\"data\":\"x\"}"));
        // decryptNetString answers a non-zero code with the text "null", not a null reference.
        assertEquals("null", NetDataUtils.decryptNetString("{\"code\":3}"));
        // parseHttpData gives an empty map for both a non-zero code and text that is not JSON.
        assertTrue(NetDataUtils.parseHttpData("{\"code\":2,\"data\":{\"a\":1}}").isEmpty());
        assertTrue(NetDataUtils.parseHttpData("not json").isEmpty());
        // The request envelope carries traceid and data, and netDecrypt given both restores the
        // original JSON.
        String request = NetDataUtils.encryptNetRequest("{\"a\":1}");
        Map envelope = JSON.parseObject(request);
        assertEquals("{\"a\":1}", NetDataUtils.netDecrypt((String) envelope.get("traceid"), (String) envelope.get("data")));
    }
}
