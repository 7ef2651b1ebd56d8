/*
 * Adapts ZallaToSDK to the channel layer's user, pay and activity-callback interfaces: each
 * channel call becomes an SDK call, and each SDK callback becomes a YHSDK result. The constructor
 * initialises the SDK from manifest meta-data, forwards SDK logouts to YHSDK and registers this
 * object for activity lifecycle events, so the SDK is set up before any other method runs. The
 * floating icon follows the activity's resume and pause, and onDestroy tears the SDK down.
 */
package com.zallato.center;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.zallato.center.bean.ZallaToPayBean;
import com.zallato.center.bean.ZallaToRoleInfo;
import com.zallato.center.bean.ZallaToUserBean;
import com.zallato.center.listener.LoginListener;
import com.zallato.center.listener.LogoutListener;
import com.zallato.center.listener.PayListener;
import com.zallato.center.listener.UploadPlayInfoListener;
import com.zallato.center.utils.Utils;
import com.zallato.sdk.IActivityCallback;
import com.zallato.sdk.IPay;
import com.zallato.sdk.IUser;
import com.zallato.sdk.UserExtraData;
import com.zallato.sdk.YHLogger;
import com.zallato.sdk.YHPayParams;
import com.zallato.sdk.YHSDK;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * ZallaTo user and pay plugin for the channel layer, created by PluginFactory with the game
 * activity. Exit is left to the channel layer's own dialog.
 */
public class ZallaToPlugin implements IUser, IPay, IActivityCallback {

    /**
     * Only these seven names report as supported; exit and exitGameOnExit are not among them.
     */
    private static final List<String> SUPPORTED = Arrays.asList("login", "loginCustom", "logout",
            "showAccountCenter", "switchLogin", "submitExtraData", "pay");

    public ZallaToPlugin(Activity activity) {
        ZallaToSDK.initialize(activity, (Integer) Utils.getMetaData(activity, "ZALLATO_APP_ID"),
                Utils.getChannelIdFromManifest(activity) + "", (String) Utils.getMetaData(activity, "ZALLATO_APP_KEY"));
        ZallaToSDK.setLogoutListener(new LogoutListener() {
            @Override
            public void onLogout() {
                YHSDK.getInstance().onLogout();
            }
        });
        // Registering here lets the channel layer deliver the lifecycle callbacks below to this
        // plugin.
        YHSDK.setActivityCallback(this);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return SUPPORTED.contains(methodName);
    }

    @Override
    public void login() {
        ZallaToSDK.doLogin(new LoginListener() {
            @Override
            public void onSuccess(ZallaToUserBean user) {
                // The token is handed to the channel layer first, then the success result code
                // follows.
                YHSDK.getInstance().onLoginResult(user.getToken());
                YHSDK.getInstance().onResult(4, "登录成功");
            }

            @Override
            public void onFailure() {
                YHSDK.getInstance().onResult(5, "登录失败");
            }
        });
    }

    @Override
    public void loginCustom(String token) {
        // Uses the given token as the login result directly, without opening the SDK's login.
        YHSDK.getInstance().onLoginResult(token);
    }

    @Override
    public void logout() {
        ZallaToSDK.doLogout();
    }

    @Override
    public void showAccountCenter() {
        ZallaToSDK.doUCenter();
    }

    @Override
    public void switchLogin() {
        // The SDK session is logged out before the channel layer is told to switch accounts.
        ZallaToSDK.doLogout();
        YHSDK.getInstance().onSwitchAccount();
    }

    @Override
    public void exit() {
        // Not supported: YinHuUser shows its own exit dialog.
    }

    @Override
    public void exitGameOnExit() {
        // Not supported.
    }

    @Override
    public void submitExtraData(UserExtraData data) {
        int level = 0;
        try {
            // Role levels arrive as text: " 12 " becomes 12 after trimming, while "abc" or a null
            // level throws, is logged, and leaves level at 0.
            level = Integer.parseInt(data.getRoleLevel().trim());
        } catch (Exception e) {
            YHLogger.getInstance().e("角色等级不是数字：" + data.getRoleLevel());
        }
        // The balance from getMoneyNum is passed as the role money.
        ZallaToRoleInfo roleInfo = new ZallaToRoleInfo(data.getRoleName(), level, data.getServerName(), data.getMoneyNum());
        // The upload outcome is only logged; nothing is reported back to the game.
        ZallaToSDK.uploadPlayInfo(roleInfo, new UploadPlayInfoListener() {
            @Override
            public void onSuccess(ZallaToRoleInfo info) {
                YHLogger.getInstance().setTesting(4086, Log.DEBUG, "角色信息上传成功：" + info.getRoleName());
            }

            @Override
            public void onFailure(String msg) {
                YHLogger.getInstance().setTesting(4086, Log.DEBUG, "角色信息上传失败：" + msg);
            }

            @Override
            public void onFailure(String code, String msg) {
                YHLogger.getInstance().setTesting(4086, Log.DEBUG, "角色信息上传失败：" + code + " , " + msg);
            }
        });
    }

    @Override
    public void pay(YHPayParams params) {
        ZallaToPayBean bean = new ZallaToPayBean();
        bean.setCpOrderID(params.getExtension());
        bean.setExtension(params.getExtension());
        bean.setGameId(ZallaToSDK.getAppId());
        // The channel price is passed to the SDK as the money value unchanged.
        bean.setMoney(params.getPrice());
        bean.setProductName(params.getProductName());
        bean.setProductDesc(params.getProductDesc());
        bean.setRoleID(params.getRoleId());
        bean.setRoleName(params.getRoleName());
        bean.setServerID(params.getServerId());
        bean.setServerName(params.getServerName());
        // Success reports the payment JSON as a string; failure reports the SDK's message.
        ZallaToSDK.doZallaToPay(bean, new PayListener() {
            @Override
            public void onSuccess(JSONObject json) {
                YHSDK.getInstance().onResult(10, json.toString());
            }

            @Override
            public void onFailure(String msg) {
                YHSDK.getInstance().onResult(11, msg);
            }
        });
    }

    @Override
    public void onResume() {
        // Resume shows the floating icon and pause hides it, so the icon tracks whether the game
        // activity is in front.
        ZallaToSDK.showFloatingView();
    }

    @Override
    public void onPause() {
        ZallaToSDK.hideFloatingView();
    }

    @Override
    public void onDestroy() {
        ZallaToSDK.destroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }
}
