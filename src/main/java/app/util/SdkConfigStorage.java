/*
 * Reads the stored "system_sdk_config" string through SyAdManager.getCommonData with the SDK
 * Context and logs it. Any exception, including a stored value that is not a String failing the
 * cast, is printed and an empty string is returned.
 */
package app.util;

import android.util.Log;

import com.dortatra.appssysdk.DortatraSdk;
import com.dortatra.appssysdk.topon.SyAdManager;

public class SdkConfigStorage {
    //系统SDK配置
    public static String getSdkConfig() {
        String config = "";
        try {
            config = (String) SyAdManager.getCommonData(DortatraSdk.getContext(), "system_sdk_config", "");
            Log.d("StorageUtil", "StorageUtil :" + config);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }
}
