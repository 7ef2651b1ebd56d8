/*
 * SDK login outcome; ZallaToPlugin forwards the user's token on success.
 */
package com.zallato.center.listener;

import com.zallato.center.bean.ZallaToUserBean;

public interface LoginListener {
    void onSuccess(ZallaToUserBean user);

    void onFailure();
}
