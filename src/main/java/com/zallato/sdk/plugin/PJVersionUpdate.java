/*
 * Runs the game's version check and builds the update prompt. checkUpdate posts an empty parameter
 * map to Api.GAMEUPDATE and reads the reply's "data" object. It acts only when a non-empty
 * downloadUrl is present: it packs updateLog, the URL and isForce into a PJVersionUpdateBean and
 * hands an UpgradeTask to YHSDK's main-thread runner. Failures and exceptions are only logged.
 * showUpdateDialog builds its AlertDialog on YHSDK's context and needs no earlier call.
 */
package com.zallato.sdk.plugin;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;

import com.zallato.center.http.Api;
import com.zallato.center.http.HttpListener;
import com.zallato.center.http.HttpUtils;
import com.zallato.sdk.YHLogger;
import com.zallato.sdk.YHSDK;
import com.zallato.sdk.bean.PJVersionUpdateBean;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Version check started by YHSDK.init; a reply with a download URL opens the update dialog.
 */
public class PJVersionUpdate {

    private PJVersionUpdate() {
    }

    public static void checkUpdate() {
        YHLogger.getInstance().setTesting(4086, Log.DEBUG, "-----------检查更新-----------");
        HttpUtils.post(Api.GAMEUPDATE, new HashMap<String, String>(), new HttpListener() {
            @Override
            public void onSuccess(JSONObject json, String msg) {
                JSONObject data = json.optJSONObject("data");
                // A missing "data" gives a null url, and a missing key gives an empty string from
                // optString, so both end at the early return; past that check data is known to be
                // non-null.
                String url = data == null ? null : data.optString("downloadUrl");
                if (TextUtils.isEmpty(url)) {
                    YHLogger.getInstance().d("-----------无需更新-----------");
                    return;
                }
                // isForce comes from optInt, so a reply without that key gives 0 and a non-forced
                // update.
                YHSDK.getInstance().runOnMainThread(new UpgradeTask(
                        new PJVersionUpdateBean(data.optString("updateLog"), url, data.optInt("isForce"))));
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                YHLogger.getInstance().e("检查更新失败：" + errorCode + " , " + msg);
            }

            @Override
            public void onExcetion(String errorMsg) {
                YHLogger.getInstance().e("检查更新异常：" + errorMsg);
            }
        });
    }

    /**
     * A forced update (isForce == 1) has no cancel button and cannot be cancelled.
     */
    public static void showUpdateDialog(String log, String url, int isForce) {
        AlertDialog.Builder builder = new AlertDialog.Builder(YHSDK.getInstance().getContext());
        builder.setTitle("版本更新");
        builder.setMessage(log);
        builder.setPositiveButton("更新", new OpenUrlListener(url));
        if (isForce != 1) {
            builder.setNegativeButton("取消", new DismissListener());
        }
        // With isForce 1 both the back key and an outside touch are blocked, so the update button
        // is the only way out of the dialog.
        builder.setCancelable(isForce != 1);
        builder.show();
    }
}
