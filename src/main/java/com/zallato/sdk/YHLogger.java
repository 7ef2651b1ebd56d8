package com.zallato.sdk;

import android.util.Log;

/**
 * d and e log only while DEBUG_MODES is on; setTesting always logs at the given level.
 */
public class YHLogger {

    public static boolean DEBUG_MODES = true;
    private static final String TAG = "YHSDK";
    private static YHLogger sInstance;

    private YHLogger() {
    }

    public static YHLogger getInstance() {
        if (null == sInstance) {
            sInstance = new YHLogger();
        }
        return sInstance;
    }

    public void d(String msg) {
        if (DEBUG_MODES) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public void e(String msg) {
        if (DEBUG_MODES) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public void setTesting(int code, int level, String msg) {
        Log.println(level, TAG + code, String.valueOf(msg));
    }
}
