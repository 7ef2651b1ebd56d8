/*
 * Role upload outcome with two failure forms, with or without an error code; ZallaToPlugin only
 * logs them.
 */
package com.zallato.center.listener;

import com.zallato.center.bean.ZallaToRoleInfo;

public interface UploadPlayInfoListener {
    void onSuccess(ZallaToRoleInfo roleInfo);

    void onFailure(String msg);

    void onFailure(String code, String msg);
}
