// Stand-in for the channel host's log helper (not served by any registry).
package com.ijunhai.sdk.common.util;

public class Log {
    private static final String TAG = "channel";

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }
}
