/*
 * Loads native slots A and B, then drives showNativeAd and hideNativeAd through SDKApi.jsCall. The
 * first show renders B's title, text and button into the game, and one eCPM count is recorded
 * under ad type "4". A second show while B is up changes nothing; the close button detaches B and
 * starts a reload. After hiding, a show brings B back, and a final hide clears the current ad.
 */
package app.ads;

import static com.dortatra.appssysdk.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.widget.TextView;

import app.ads.tracking.DataUploader;
import backend.SdkBackend;

import com.example.sysdk.R;
import com.dortatra.appssysdk.SdkTestSupport;

import org.cocos2dx.javascript.SDKApi;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {

    @After
    public void stopBackend() {
        SdkBackend.stop();
    }

    /**
     * Reads one text view of the rendered ad layout by its resource id.
     */
    private static String text(NativeAdManager ad, int id) {
        return ((TextView) ad.adView.findViewById(id)).getText().toString();
    }

    @Test
    public void bestNativeAdIsRenderedOnTheGameAndTakenDown() throws Exception {
        SdkTestSupport.launchGame();
        SDKApi.jsCallThree("sdk-key");
        await("native A and B loaded", () -> NativeAdManager.instances.size() == 2
                && NativeAdManager.instances.get("A").loaded && NativeAdManager.instances.get("B").loaded);
        NativeAdManager a = NativeAdManager.instances.get("A");
        NativeAdManager b = NativeAdManager.instances.get("B");

        SDKApi.jsCall("{\"cmd\":\"showNativeAd\",\"param\":\"\"}");
        assertNotNull(b.adView.getParent());
        assertEquals("Ad native_b", text(b, R.id.native_ad_title));
        assertEquals("An ad at eCPM 35.0", text(b, R.id.native_ad_desc));
        assertEquals("Install", text(b, R.id.native_ad_install_btn));
        // Counts are keyed by ad type and by the eCPM written with two decimals, here 35.0 as
        // "35.00".
        assertEquals(Integer.valueOf(1), DataUploader.primaryEcpmCounts.get("4").get("35.00"));
        // a second show while one is up does nothing
        SDKApi.jsCall("{\"cmd\":\"showNativeAd\",\"param\":\"\"}");
        // A stays detached and B stays current, so the second show did nothing.
        assertNull(a.adView.getParent());
        assertSame(b, NativeAdManager.current);

        // the close button takes it down and loads again
        b.nativeAd.dislikeListener.onAdCloseButtonClick(b.adView, b.nativeAd.getAdInfo());
        assertNull(b.adView.getParent());
        // The close button also starts a new load of B.
        await("native B loaded again", () -> b.loaded);

        // Hiding first makes sure no ad is current before the next show.
        SDKApi.jsCall("{\"cmd\":\"hideNativeAd\",\"param\":\"\"}");
        SDKApi.jsCall("{\"cmd\":\"showNativeAd\",\"param\":\"\"}");
        assertNotNull(b.adView.getParent());
        SDKApi.jsCall("{\"cmd\":\"hideNativeAd\",\"param\":\"\"}");
        assertNull(b.adView.getParent());
        // Hiding clears current as well as detaching the view.
        assertNull(NativeAdManager.current);
    }
}
