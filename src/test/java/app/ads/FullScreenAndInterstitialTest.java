/*
 * Loads the game, waits until there are three full-screen managers with A and B ready and both
 * interstitials loaded, then shows full-screen ads three times. The order is B at 40.0, A at 12.0,
 * and then an immediate error callback, since no awaited full-screen ad is left ready. An
 * interstitial show follows and plays B at 25.0, after which B is expected to load again.
 */
package app.ads;

import static com.dortatra.appssysdk.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;

import backend.SdkBackend;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.dortatra.appssysdk.DortatraSdk;
import com.dortatra.appssysdk.SdkTestSupport;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.SDKApi;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class FullScreenAndInterstitialTest {
    /**
     * Shared by every Recorder and read by await, so it must be thread-safe.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();

    @After
    public void stopBackend() {
        SdkBackend.stop();
    }

    /**
     * One recorder serves both listener types because they declare the same callback methods.
     */
    private class Recorder implements DortatraSdk.FullVideoListener, DortatraSdk.InterstitialListener {
        public void onInterstitialAdClicked(ATAdInfo info) { heard.add("clicked"); }
        public void onInterstitialAdShow(ATAdInfo info) { heard.add("show " + info.getEcpm()); }
        public void onInterstitialAdClose(ATAdInfo info) { heard.add("close"); }
        public void onInterstitialAdVideoStart(ATAdInfo info) { heard.add("video start"); }
        public void onInterstitialAdVideoEnd(ATAdInfo info) { heard.add("video end"); }
        public void onInterstitialAdVideoError(AdError error) { heard.add("error"); }
    }

    @Test
    public void theReadyAdWithTheHighestEcpmShows() throws Exception {
        AppActivity game = SdkTestSupport.launchGame().get();
        SDKApi.jsCallThree("sdk-key");
        await("full-screen A and B and the interstitials loaded", () -> FullVideoAdManager.instances.size() == 3
                && FullVideoAdManager.instances.get("A").isAdReady && FullVideoAdManager.instances.get("B").isAdReady
                && InterstitialAdManager.instances.size() == 2
                && InterstitialAdManager.instances.get("A").loaded && InterstitialAdManager.instances.get("B").loaded);

        DortatraSdk.showFullVideoAd(game, new Recorder());
        await("full-screen B", () -> heard.contains("close"));
        // The whole callback order of one full-screen show, from show to close.
        assertEquals(Arrays.asList("show 40.0", "video start", "video end", "close"), heard);
        heard.clear();
        DortatraSdk.showFullVideoAd(game, new Recorder());
        await("full-screen A", () -> heard.contains("close"));
        // The second show plays A at 12.0, because B was used up by the first.
        assertEquals("show 12.0", heard.get(0));
        heard.clear();
        DortatraSdk.showFullVideoAd(game, new Recorder());
        // Checked without awaiting: the error must arrive during the call itself.
        assertEquals(Arrays.asList("error"), heard);

        heard.clear();
        DortatraSdk.showInterstitialAd(game, new Recorder());
        await("interstitial B", () -> heard.contains("close"));
        assertEquals(Arrays.asList("show 25.0", "video start", "video end", "close"), heard);
        // After closing, interstitial B must load again by itself.
        await("interstitial B loaded again", () -> InterstitialAdManager.instances.get("B").loaded);
    }
}
