package app.util;

import android.util.Log;

import com.dortatra.appssysdk.DortatraSdk;
import com.dortatra.appssysdk.topon.SyAdManager;

public class SdkConfigStorage {
    //系统SDK配置
    public static String getSdkConfig() {
        String config = "";
        try {
            Object object = SyAdManager.getCommonData(DortatraSdk.getContext(), "system_sdk_config", "");
            config = (String) object;
            Log.d("StorageUtil", "StorageUtil :" + config);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }
}
