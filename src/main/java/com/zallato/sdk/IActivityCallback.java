package com.zallato.sdk;

import android.content.Intent;

/**
 * Activity lifecycle calls that YHSDK passes on to the plugin registered with
 * YHSDK.setActivityCallback.
 */
public interface IActivityCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onCreate();

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);
}
