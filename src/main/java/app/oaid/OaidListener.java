/*
 * Receives the device identifier callback, stores a non-empty OAID in AdConfig.oaid, and then
 * calls AdEventTracker.onLaunchCounted.
 */
package app.oaid;

import app.ads.tracking.AdEventTracker;
import app.config.AdConfig;

import android.text.TextUtils;
import android.util.Log;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.dortatra.appssysdk.topon.SyAdManager;

public class OaidListener implements IIdentifierListener {

    @Override
    public void OnSupport(boolean isSupported, IdSupplier idSupplier) {
        try {
            SyAdManager.logDebug("testSdk", "OnSupport: "+isSupported);
            // A null supplier or an empty OAID leaves AdConfig.oaid unchanged.
            if (idSupplier != null && !TextUtils.isEmpty(idSupplier.getOAID())) {
                String oaid = idSupplier.getOAID();
                if (!TextUtils.isEmpty(oaid)) {
                    AdConfig.oaid = oaid;
                }
            }
            AdEventTracker.onLaunchCounted();
        } catch (Exception e) {
            // Called again in the catch, so the tracker is still reached when reading the id
            // throws.
            AdEventTracker.onLaunchCounted();
            Log.e("MiitHelper","OnSupport",e);
        }
    }
}
