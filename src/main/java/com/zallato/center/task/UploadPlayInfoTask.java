/*
 * Sends a game role's name, level, server and money, together with the current user's stored
 * token, to Api.EXIT_STAT_URL, and reports the outcome to an optional listener; start() builds and
 * posts the request.
 */
package com.zallato.center.task;

import com.zallato.center.Consts;
import com.zallato.center.bean.ZallaToRoleInfo;
import com.zallato.center.http.Api;
import com.zallato.center.http.HttpListener;
import com.zallato.center.http.HttpUtils;
import com.zallato.center.listener.UploadPlayInfoListener;
import com.zallato.center.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 提交角色数据请求
 */
public class UploadPlayInfoTask implements BaseTask {
    /**
     * May be null; each callback checks it before use.
     */
    UploadPlayInfoListener mListener;
    private ZallaToRoleInfo mRoleInfo;

    public UploadPlayInfoTask(ZallaToRoleInfo roleInfo,UploadPlayInfoListener listener) {
        mRoleInfo=roleInfo;
        mListener=listener;
    }
    
    @Override
    public void start() {
        Map<String, String> params = new HashMap<String, String>();

        params.put("roleName",mRoleInfo.getRoleName());
        // Level and money are turned into strings by concatenation, and the level goes under the
        // key roleLever.
        params.put("roleLever",""+mRoleInfo.getRoleLevel());
        params.put("roleServer",mRoleInfo.getRoleServer());
        params.put("roleMoney",""+mRoleInfo.getRoleMoney());
        params.put("extra","");

        // The token is looked up by Consts.CUR_USERNAME, which a successful login sets, so it
        // belongs to the account that last logged in.
        params.put("token", Utils.getTokenByUserName(Consts.CUR_USERNAME));
        HttpUtils.post(Api.EXIT_STAT_URL, params, new HttpListener(){
            @Override
            public void onSuccess(JSONObject json, String msg) {
                super.onSuccess(json, msg);
                if (mListener!=null) {
                    // Success hands back the same role info object that was sent.
                    mListener.onSuccess(mRoleInfo);
                }
            }

            @Override
            public void onExcetion(String errorMsg) {
                if (mListener!=null) {
                    // An exception carries no code, so -1 is reported with its message.
                    mListener.onFailure("-1",errorMsg);
                }
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                if (mListener!=null) {
                    mListener.onFailure(errorCode,msg);
                }
            }
        });
    }
}
