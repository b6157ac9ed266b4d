// Stand-in for the MSA device-id SDK's MdidSdkHelper (not served by any registry): hands the
// listener an OAID made once for this install and kept in the app's storage.
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.supplier.IIdentifierListener;

import java.util.UUID;

public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        SharedPreferences prefs = context.getSharedPreferences("msa_stand_in", Context.MODE_PRIVATE);
        String oaid = prefs.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            prefs.edit().putString("oaid", oaid).commit();
        }
        String id = oaid;
        listener.OnSupport(true, () -> id);
        return 0;
    }
}
