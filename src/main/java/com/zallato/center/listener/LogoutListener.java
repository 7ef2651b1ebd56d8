/*
 * ZallaToPlugin registers one that forwards SDK logouts to YHSDK.onLogout.
 */
package com.zallato.center.listener;

public interface LogoutListener {
    void onLogout();
}
