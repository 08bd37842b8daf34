// Stand-in for SafeDK's DexBridge (com.safedk.android.internal), which is not served here: the application
// hook has no SDK to start, so it only logs.
package com.safedk.android.internal;

import android.content.Context;
import android.util.Log;

public class DexBridge {
    public static void appClassOnCreateBefore(Context context) {
        Log.d("SafeDK", "appClassOnCreateBefore " + context.getClass().getName());
    }
}
