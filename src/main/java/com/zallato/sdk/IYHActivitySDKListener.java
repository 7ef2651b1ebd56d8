/*
 * Callbacks the game implements and passes to YHSDK.setSDKListener; YHSDK calls them with init,
 * login, token-check, account-switch, logout and quit results.
 */
package com.zallato.sdk;

import android.view.KeyEvent;

import com.zallato.sdk.verify.UToken;

public interface IYHActivitySDKListener {
    void onResult(int code, String msg);

    void onLoginResult(String msg);

    void onSwitchAccount();

    void onSwitchAccount(String result);

    void onLogout();

    void onPayResult(YHPayResult result);

    void onInitResult(InitResult result);

    void onAuthResult(UToken token);

    void onSureQuitResult();

    void onCancelQuitResult();

    void onKeyDowns(int keyCode, KeyEvent event);
}
