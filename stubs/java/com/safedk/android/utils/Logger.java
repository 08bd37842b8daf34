// Stand-in for SafeDK's Logger (com.safedk.android.utils), which is not served here: the start wrappers'
// trace lines go to the Android log.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
