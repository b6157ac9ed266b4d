/*
 * Robolectric tests that send JSON command messages to SDKApi.jsCall and check two outputs: the
 * scripts the Cocos bridge records for JavaScript, and the decoded requests the local SdkBackend
 * received. Most tests launch the game through SdkTestSupport, log a user in with
 * DortatraSdk.uploadUserData, wait for its channel callback and clear the script list before
 * issuing commands. Status checks are expected to reach the backend once per check kind and to be
 * answered without a new request when repeated. The backend is stopped after each test, so a later
 * start begins with an empty request record.
 */
package org.cocos2dx.javascript;

import static com.dortatra.appssysdk.SdkTestSupport.await;
import static com.dortatra.appssysdk.SdkTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.ads.FullVideoAdManager;
import app.ads.InterstitialAdManager;
import app.ads.tracking.DataUploader;
import backend.SdkBackend;

import com.alibaba.fastjson.JSONObject;
import com.dortatra.appssysdk.DortatraSdk;
import com.dortatra.appssysdk.SdkTestSupport;
import com.dortatra.appssysdk.topon.SyAdManager;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SDKApiTest {
    /**
     * This is the bridge's own static list, so clearing js clears what the bridge has recorded.
     */
    private final List<String> js = Cocos2dxJavascriptJavaBridge.scripts;

    @After
    public void stopBackend() {
        SdkBackend.stop();
    }

    /**
     * Wraps cmd with an empty param and does not escape it: call("auth") sends
     * {"cmd":"auth","param":""}.
     */
    private static int call(String cmd) {
        return SDKApi.jsCall("{\"cmd\":\"" + cmd + "\",\"param\":\"\"}");
    }

    /**
     * The exact script expected when native code reports a status; for example, status("1") gives
     * sdkApi.nativeCallBack("updateUserStatus","1").
     */
    private static String status(String code) {
        return "sdkApi.nativeCallBack(\"updateUserStatus\",\"" + code + "\")";
    }

    /** Logs the user in, asks for the login status, and asks again once it is kept. */
    private void loginStatusIsHeardAndKept(String user, String code) throws Exception {
        SdkTestSupport.launchGame();
        List<String> channels = new CopyOnWriteArrayList<>();
        DortatraSdk.uploadUserData(user, channels::add);
        // Waiting for the channel callback makes sure the login is done before the script list is
        // cleared, so only the command's own scripts are counted.
        await("the login", () -> channels.size() == 1);
        js.clear();

        call("checkUserStaus");
        // The answer comes back from the backend asynchronously, so the test waits for the one
        // script.
        await("the status", () -> js.size() == 1);
        assertEquals(status(code), js.get(0));
        JSONObject check = SdkBackend.received("sdkNtesCheck").get(0);
        assertEquals("login", check.getString("activityid"));
        assertEquals(user, check.getString("openid"));
        assertTrue(check.getString("token").length() > 0);

        // A repeat must post the same status again without a second sdkNtesCheck request;
        // idle(500) leaves time for a stray request or script to show up.
        call("checkUserStaus");
        idle(500);
        assertEquals(Arrays.asList(status(code), status(code)), js);
        assertEquals(1, SdkBackend.received("sdkNtesCheck").size());
    }

    @Test
    public void normalUserIsHeardAsOne() throws Exception {
        loginStatusIsHeardAndKept("user-normal", "1");
    }

    @Test
    public void observedUserIsHeardAsThree() throws Exception {
        loginStatusIsHeardAndKept("user-observed", "3");
    }

    @Test
    public void bannedUserIsHeardAsZero() throws Exception {
        loginStatusIsHeardAndKept("user-banned", "0");
    }

    @Test
    public void videoAndCashChecksRunOnce() throws Exception {
        SdkTestSupport.launchGame();
        List<String> channels = new CopyOnWriteArrayList<>();
        DortatraSdk.uploadUserData("user-banned", channels::add);
        await("the login", () -> channels.size() == 1);
        js.clear();

        call("checkUserVideo");
        // The "10" status is read with no wait before it, so it is posted at once; the backend's
        // answer follows as a second script.
        assertEquals(status("10"), js.get(0));
        await("the video check", () -> js.size() == 2);
        assertEquals(status("0"), js.get(1));
        assertEquals("active", SdkBackend.received("sdkNtesCheck").get(0).getString("activityid"));
        call("checkUserVideo");
        idle(500);
        // Unlike checkUserStaus, a repeated video check posts only "10", and it neither repeats
        // the kept "0" nor asks the backend again.
        assertEquals(Arrays.asList(status("10"), status("0"), status("10")), js);

        List<String> cash = new CopyOnWriteArrayList<>();
        DortatraSdk.StatusCallback callback = new DortatraSdk.StatusCallback() {
            public void normal() { cash.add("normal"); }
            public void observe() { cash.add("observe"); }
            public void ban() { cash.add("ban"); }
        };
        DortatraSdk.checkUserCash(callback);
        await("the cash check", () -> cash.size() == 1);
        assertEquals("ban", cash.get(0));
        assertEquals("cash", SdkBackend.received("sdkNtesCheck").get(1).getString("activityid"));
        DortatraSdk.checkUserCash(callback);
        idle(500);
        // Two requests in all, one "active" and one "cash", so the second cash check made no
        // request.
        assertEquals(2, SdkBackend.received("sdkNtesCheck").size());
    }

    @Test
    public void jsCallIgnoresBadMessagesAndHandsTheAdCommandsToTheSdk() throws Exception {
        SdkTestSupport.launchGame();
        js.clear();
        // Each of these returns 0 and posts no script: input that is not JSON, a message without
        // param, an unknown command and an empty command.
        assertEquals(0, SDKApi.jsCall("not json"));
        assertEquals(0, SDKApi.jsCall("{\"cmd\":\"checkUserStaus\"}"));
        assertEquals(0, call("noSuchCommand"));
        assertEquals(0, call(""));
        assertTrue(js.isEmpty());

        call("registerAllAdShowStartWithEndCallback");
        assertNotNull(SyAdManager.showWithEndListener);
        call("unRegisterAllAdShowStartWithEndCallback");
        assertNull(SyAdManager.showWithEndListener);

        // After jsCallThree, the test waits until three full-screen managers and two interstitial
        // managers exist and the ones under "B" are ready, so both show calls have an ad to show.
        SDKApi.jsCallThree("sdk-key");
        await("full-screen B and interstitial B", () -> FullVideoAdManager.instances.size() == 3
                && FullVideoAdManager.instances.get("B").isAdReady
                && InterstitialAdManager.instances.size() == 2 && InterstitialAdManager.instances.get("B").loaded);
        call("showFullVideoAd");
        call("showInterstitialAd");
        await("both shown", () -> DataUploader.primaryEcpmCounts.containsKey("2") && DataUploader.primaryEcpmCounts.containsKey("3"));
        // Each show records one count under its key, at the eCPM written with two decimals: 40.00
        // and 25.00.
        assertEquals(Integer.valueOf(1), DataUploader.primaryEcpmCounts.get("2").get("40.00"));
        assertEquals(Integer.valueOf(1), DataUploader.primaryEcpmCounts.get("3").get("25.00"));
    }

    @Test
    public void authSendsAWeChatLoginRequest() throws Exception {
        AppActivity game = SdkTestSupport.launchGame().get();
        // Drains the activity started at launch, so the next one read is the one that auth
        // started.
        shadowOf(game).getNextStartedActivity();
        call("auth");
        Intent wechat = shadowOf(game).getNextStartedActivity();
        // auth must start an activity in WeChat's package that carries the SendAuth scope and
        // state extras.
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", wechat.getStringExtra("_wxapi_sendauth_req_scope"));
        assertEquals("wx_login_ybh", wechat.getStringExtra("_wxapi_sendauth_req_state"));
    }
}
