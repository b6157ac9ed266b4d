/*
 * Drives the rewarded-video path from the game's JavaScript bridge: showRewarded sends a
 * showRewardVideoAd command through SDKApi.jsCall, and each answer comes back as a script appended
 * to Cocos2dxJavascriptJavaBridge.scripts, which lastScript reads. The test edits the backend's
 * sdk_config before the game launches, registers the user-status, show and upload callbacks, loads
 * the slots with jsCallThree, then reads each slot's RewardVideoAdManager from the static
 * managersByPlatform map. It then checks, in order, click counting, which ready slot plays for
 * each param, the play limit, the tracking and uploads, unregistering, and a video closed before
 * its reward.
 */
package app.ads;

import static com.dortatra.appssysdk.SdkTestSupport.await;
import static com.dortatra.appssysdk.SdkTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import ad.topon.EmptyAdInfo;
import app.ads.tracking.DataUploader;
import backend.SdkBackend;

import com.alibaba.fastjson.JSONObject;
import com.anythink.core.api.ATAdInfo;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.dortatra.appssysdk.DortatraSdk;
import com.dortatra.appssysdk.SdkTestSupport;
import com.dortatra.appssysdk.topon.SyAdManager;

import org.cocos2dx.javascript.SDKApi;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {
    /**
     * Static list shared with the bridge, so it holds every script sent back to JavaScript so far;
     * lastScript reads its tail, and the early-close step below clears it so only that one show's
     * answer remains.
     */
    private final List<String> js = Cocos2dxJavascriptJavaBridge.scripts;

    @After
    public void stopBackend() {
        SdkBackend.stop();
    }

    /**
     * The param is spliced into the JSON unescaped, so it must not contain quotes; the assertions
     * below expect "1" to choose among B and A (B at ecpm 50 before A at 30) and "0" to choose D
     * at 80.
     */
    private static void showRewarded(String param) {
        SDKApi.jsCall("{\"cmd\":\"showRewardVideoAd\",\"param\":\"" + param + "\"}");
    }

    /**
     * Returns null for a key whose manager is not in the map yet, so callers first wait until the
     * map holds its six entries.
     */
    private static RewardVideoAdManager slot(String key) {
        return RewardVideoAdManager.managersByPlatform.get(key);
    }

    private String lastScript() {
        return js.get(js.size() - 1);
    }

    @Test
    public void bestReadySlotOfTheAskedKindPlaysAndIsCountedTracked() throws Exception {
        // Edited in the backend's data before launchGame so that the game reads these values:
        // b_video_limit 1 stops slot B after one play, and activation 2 is what lets the first
        // video set activate_video and send the action upload checked below.
        JSONObject sdkConfig = SdkBackend.DATA.getJSONObject("config").getJSONObject("wzccka").getJSONObject("sdk_config");
        sdkConfig.put("activation", 2);
        sdkConfig.put("b_video_limit", 1);
        SdkTestSupport.launchGame();

        // Before jsCallThree no slot is loaded, so the show fails at once with videoFail and an
        // empty payload.
        showRewarded("1");
        assertEquals("sdkApi.nativeCallBack(\"videoFail\",\"\")", lastScript());

        List<String> status = new CopyOnWriteArrayList<>();
        // The test waits for exactly one status answer before going on, so the login check has
        // finished before any ad is shown.
        DortatraSdk.checkUserLogin(new DortatraSdk.StatusCallback() {
            public void normal() { status.add("normal"); }
            public void observe() { status.add("observe"); }
            public void ban() { status.add("ban"); }
        });
        await("the user status", () -> status.size() == 1);
        List<String> shows = new CopyOnWriteArrayList<>();
        DortatraSdk.registerAllAdShowStartWithEndCallback(new DortatraSdk.ShowWithEndListener() {
            public void start(ATAdInfo adInfo) { shows.add("start " + adInfo.getEcpm()); }
            public void end(ATAdInfo adInfo) { shows.add("end " + adInfo.getEcpm()); }
        });
        List<String> uploads = new CopyOnWriteArrayList<>();
        DortatraSdk.setUploadAdStartData(new DortatraSdk.IUploadAdStartData() {
            public void e(int adType, Double ecpm, String id, String title) { uploads.add("e " + adType + " " + ecpm + " " + id); }
            public void s(int adType, Double ecpm, String id, String title) { uploads.add("s " + adType + " " + ecpm + " " + id); }
        });

        // Loading creates six managers; A to E become ready, while F is expected never to be
        // ready.
        SDKApi.jsCallThree("sdk-key");
        await("slots A to E ready", () -> RewardVideoAdManager.managersByPlatform.size() == 6
                && Arrays.asList("A", "B", "C", "D", "E").stream().allMatch(k -> slot(k).ready));
        assertFalse(slot("F").ready);

        // a click is counted once for each ad, and A and D share the count
        ATAdInfo clicked = new EmptyAdInfo();
        // The same ad info is clicked twice on A and once on D; a count of 2 for A means the
        // repeat on A is not counted again, while D's click adds to A's count.
        slot("A").rewardVideoAd.listener.onRewardedVideoAdPlayClicked(clicked);
        slot("A").rewardVideoAd.listener.onRewardedVideoAdPlayClicked(clicked);
        slot("D").rewardVideoAd.listener.onRewardedVideoAdPlayClicked(clicked);
        assertEquals(2, RewardVideoAdManager.getClickCount("A"));

        // B plays first: the show listener gets start and end with ecpm 50, the upload callback
        // gets s then e with ad type 1 and id B, and the ecpm count is kept under type "1" and the
        // ecpm formatted with two decimals, "50.00".
        showRewarded("1");
        await("B's reward", () -> lastScript().equals("sdkApi.nativeCallBack(\"videoSuccess\",\"50.0\")"));
        assertEquals(1, RewardVideoAdManager.getVideoCount("B"));
        assertEquals(Arrays.asList("start 50.0", "end 50.0"), shows);
        assertEquals(Arrays.asList("s 1 50.0 B", "e 1 50.0 B"), uploads);
        assertEquals(Integer.valueOf(1), DataUploader.primaryEcpmCounts.get("1").get("50.00"));
        assertEquals(1, SyAdManager.getSdkData(DortatraSdk.getContext(), "activate_video", 0));
        await("the activation by video", () -> SdkBackend.received("action").size() == 1);
        await("the play upload", () -> SdkBackend.received("userPlay").size() == 1);
        assertEquals(50.0, SdkBackend.received("userPlay").get(0).getDoubleValue("ecpm"), 0);

        // B is at its play limit: it is not loaded again, and A plays next
        idle(500);
        assertFalse(slot("B").ready);
        assertFalse(slot("B").rewardVideoAd.checkAdStatus().isLoading());
        showRewarded("1");
        await("A's reward", () -> lastScript().equals("sdkApi.nativeCallBack(\"videoSuccess\",\"30.0\")"));
        await("A loaded again", () -> slot("A").ready);
        showRewarded("0");
        await("D's reward", () -> lastScript().equals("sdkApi.nativeCallBack(\"videoSuccess\",\"80.0\")"));

        // after unregister the show listener hears nothing
        DortatraSdk.unRegisterAllAdShowStartWithEndCallback();
        showRewarded("1");
        await("A's second reward", () -> RewardVideoAdManager.getVideoCount("A") == 2);
        assertEquals(6, shows.size());
        assertEquals(8, uploads.size());

        // a video closed before its reward is no success, and no play is counted
        await("A loaded again", () -> slot("A").ready);
        // The proxy forwards every listener call to the real listener except onReward, which it
        // drops, so A's video closes without its reward.
        ATRewardVideoListener played = slot("A").rewardVideoAd.listener;
        slot("A").rewardVideoAd.listener = (ATRewardVideoListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ATRewardVideoListener.class},
                (proxy, method, args) -> method.getName().equals("onReward") ? null : method.invoke(played, args));
        // Cleared so the assertion sees exactly the one script this show sends.
        js.clear();
        showRewarded("1");
        await("the early close", () -> !js.isEmpty());
        assertEquals(Arrays.asList("sdkApi.nativeCallBack(\"videoFail\",\"\")"), js);
        assertEquals(2, RewardVideoAdManager.getVideoCount("A"));

        // Called last, since umengEvents ends the Umeng process; the named event is expected
        // exactly once over the whole test.
        assertEquals(1, SdkTestSupport.umengEvents("video_hy_zhanshi_xianzhi"));
    }
}
