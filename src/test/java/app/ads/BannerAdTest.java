/*
 * Shows banners from the game through the SDK in two phases. With both banner eCPMs removed from
 * FillTable, a show reports failure. With them put back, one banner shows: view B, expected at
 * eCPM 16.0, is placed at the bottom while view A stays detached, and hiding detaches B again.
 */
package app.ads;

import static com.dortatra.appssysdk.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.Gravity;
import android.widget.FrameLayout;

import backend.SdkBackend;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.FillTable;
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
public class BannerAdTest {
    /**
     * Thread-safe list, since the banner callbacks and the await checks may run on different
     * threads.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private final DortatraSdk.BannerAdListener listener = new DortatraSdk.BannerAdListener() {
        public void onBannerShowSuccess(ATAdInfo info) { heard.add("shown " + info.getEcpm()); }
        public void onBannerShowFailed() { heard.add("failed"); }
        public void onBannerClose() { heard.add("closed"); }
    };

    @After
    public void stopBackend() {
        SdkBackend.stop();
    }

    @Test
    public void higherEcpmBannerIsShownAtTheBottomAndHidden() throws Exception {
        // remove returns the values, which are put back later for the second phase.
        Double ecpmA = FillTable.ECPM.remove("banner_a");
        Double ecpmB = FillTable.ECPM.remove("banner_b");
        AppActivity game = SdkTestSupport.launchGame().get();
        SDKApi.jsCallThree("sdk-key");
        // Waits for view B, so both banner views exist before the first show.
        await("the banners", () -> BannerAdManager.instance != null && BannerAdManager.instance.bannerViewB != null);

        DortatraSdk.showBannerAd(game, listener);
        await("the failure", () -> heard.contains("failed"));
        DortatraSdk.hideBannerAd(game);

        FillTable.ECPM.put("banner_a", ecpmA);
        FillTable.ECPM.put("banner_b", ecpmB);
        heard.clear();
        DortatraSdk.showBannerAd(game, listener);
        await("the banner", () -> !heard.isEmpty());
        // Exactly one event, so only one banner reported a show.
        assertEquals(Arrays.asList("shown 16.0"), heard);
        BannerAdManager banners = BannerAdManager.instance;
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banners.bannerViewB.getLayoutParams()).gravity);
        // Banner A was never attached to the layout.
        assertNull(banners.bannerViewA.getParent());

        DortatraSdk.hideBannerAd(game);
        assertNull(banners.bannerViewB.getParent());
    }
}
