/*
 * Eager singleton logger that writes to logcat under the tag "ZallaToSDK"; d and e always log, and
 * String.valueOf turns null messages into "null".
 */
package com.zallato.center.utils;

import android.util.Log;

public class ZallaToLogger {
    private static final String TAG = "ZallaToSDK";
    private static final ZallaToLogger INSTANCE = new ZallaToLogger();

    private ZallaToLogger() {
    }

    public static ZallaToLogger getInstance() {
        return INSTANCE;
    }

    public void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /** level 为 android.util.Log 的级别 (2 VERBOSE ~ 7 ASSERT) */
    public void setTesting(int code, int level, String msg) {
        // The code is appended to the tag, so code 7 logs under "ZallaToSDK_7".
        Log.println(level, TAG + "_" + code, String.valueOf(msg));
    }
}
