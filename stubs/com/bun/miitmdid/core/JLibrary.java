// Stand-in for the MSA device-id SDK's JLibrary (not served by any registry).
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
