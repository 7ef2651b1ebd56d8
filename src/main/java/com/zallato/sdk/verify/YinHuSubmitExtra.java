/*
 * Reports role data to the server in one fire-and-forget call. submitExtraY turns the type and
 * each UserExtraData field into string parameters and posts them to SUBMIT_URL. Success, failure
 * and exceptions are only logged, both through YHLogger and through setTesting, and the caller
 * gets no result back.
 */
package com.zallato.sdk.verify;

import android.util.Log;

import com.zallato.center.http.Api;
import com.zallato.center.http.HttpListener;
import com.zallato.center.http.HttpUtils;
import com.zallato.sdk.UserExtraData;
import com.zallato.sdk.YHLogger;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 角色数据上报到服务器
 */
public class YinHuSubmitExtra {
    /**
     * Built from Api.BASE_URL, so the endpoint moves along with that base.
     */
    static final String SUBMIT_URL = Api.BASE_URL + "sdk/submitExtraData.do";

    private YinHuSubmitExtra() {
    }

    /**
     * data has to be non-null, because its getters are called without a check. Numbers become
     * strings through + "", so a serverID of 12 is sent as "12".
     */
    public static void submitExtraY(int type, UserExtraData data) {
        HashMap<String, String> params = new HashMap<>();
        params.put("dataType", type + "");
        params.put("serverID", data.getServerID() + "");
        params.put("serverName", data.getServerName());
        params.put("roleID", data.getRoleID());
        params.put("roleName", data.getRoleName());
        params.put("roleLevel", data.getRoleLevel());
        params.put("moneyNum", data.getMoneyNum() + "");
        params.put("roleGameName", data.getRoleGameName());
        params.put("others", data.getOthers());
        params.put("gameName", data.getGameName());
        // The result goes only to the log; a failed report is not retried.
        HttpUtils.post(SUBMIT_URL, params, new HttpListener() {
            @Override
            public void onSuccess(JSONObject json, String msg) {
                YHLogger.getInstance().setTesting(4086, Log.DEBUG, "数据上报成功：" + json);
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                YHLogger.getInstance().e("数据上报失败：" + errorCode + " , " + msg);
                YHLogger.getInstance().setTesting(4086, Log.DEBUG, "数据上报失败：" + errorCode + " , " + msg);
            }

            @Override
            public void onExcetion(String errorMsg) {
                YHLogger.getInstance().e("数据上报异常：" + errorMsg);
                YHLogger.getInstance().setTesting(4086, Log.DEBUG, "数据上报异常：" + errorMsg);
            }
        });
    }
}
