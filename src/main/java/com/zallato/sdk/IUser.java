package com.zallato.sdk;

/**
 * User plugin, created by PluginFactory for type 1.
 */
public interface IUser {
    boolean isSupportMethod(String methodName);

    void login();

    void loginCustom(String token);

    void logout();

    void showAccountCenter();

    void switchLogin();

    void exit();

    void exitGameOnExit();

    void submitExtraData(UserExtraData data);
}
