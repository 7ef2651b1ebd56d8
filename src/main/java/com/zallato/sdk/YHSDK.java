/*
 * Process-wide singleton that the game activity drives. init stores the activity, starts the user
 * and pay plugins and an update check, and then reports code 1 or 2 through onResult. Plugin
 * events come back through the on... methods, which forward to the game's listener when one is
 * set; onLoginResult also posts the token for server verification. Activity lifecycle calls go to
 * the single static IActivityCallback. The listener must be set before init, or the init result is
 * dropped.
 */
package com.zallato.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.zallato.center.http.Api;
import com.zallato.center.http.HttpListener;
import com.zallato.center.http.HttpUtils;
import com.zallato.sdk.plugin.PJVersionUpdate;
import com.zallato.sdk.plugin.YinHuPay;
import com.zallato.sdk.plugin.YinHuUser;
import com.zallato.sdk.verify.UToken;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Channel-layer entry: keeps the game activity, loads the plugins and passes results to the
 * listener the game set.
 */
public class YHSDK {

    public static boolean isLogin;
    private static YHSDK sInstance;
    // One callback: when one class serves both plugin types, the later instance replaces the
    // earlier one, so lifecycle calls reach the plugin once.
    private static IActivityCallback sActivityCallback;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the game activity passed to init and stays null until init runs; PluginFactory passes
     * it to plugin constructors.
     */
    private Activity context;
    /**
     * Null until setSDKListener is called; each forwarding method checks it and drops the event
     * when it is unset.
     */
    private IYHActivitySDKListener listener;

    private YHSDK() {
    }

    public static YHSDK getInstance() {
        if (null == sInstance) {
            sInstance = new YHSDK();
        }
        return sInstance;
    }

    public static void setActivityCallback(IActivityCallback callback) {
        // Passing null stops lifecycle forwarding, because every forwarder checks for null.
        sActivityCallback = callback;
    }

    public void init(Activity activity) {
        // Set before any plugin init runs, so getContext already returns this activity while they
        // do.
        context = activity;
        try {
            YinHuUser.getInstance().init();
            YinHuPay.getInstance().init();
            // An exception from any of these three calls skips the success result and reports code
            // 2 instead; a plugin init that fails without throwing still leads to code 1.
            PJVersionUpdate.checkUpdate();
            onResult(1, "初始化成功");
        } catch (Exception e) {
            e.printStackTrace();
            YHLogger.getInstance().e("----初始化失败----" + e.getMessage());
            onResult(2, "初始化失败");
        }
    }

    public Activity getContext() {
        return context;
    }

    public void setSDKListener(IYHActivitySDKListener listener) {
        this.listener = listener;
    }

    public boolean isUserSupport(String methodName) {
        return YinHuUser.getInstance().isSupport(methodName);
    }

    public void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs inline and finishes before this returns; from any
        // other thread it is queued and this returns at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public void onResult(int code, String msg) {
        // Logged whether or not a listener is set, and only while YHLogger.DEBUG_MODES is on.
        YHLogger.getInstance().d("onResult: code = " + code + ", msg = " + msg);
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    /**
     * Tells the listener, then verifies the token with the server; the answer reaches
     * onAuthResult as a successful or failed UToken.
     */
    public void onLoginResult(String token) {
        if (listener != null) {
            listener.onLoginResult(token);
        }
        // The token is sent even when no listener is set, so verification runs anyway.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        // Each callback ends in onAuthResult: a filled UToken for a readable reply, and the empty
        // UToken() for a failure, an exception or a reply that cannot be parsed.
        HttpUtils.post(Api.TOKEN_VERIFY, params, new HttpListener() {
            @Override
            public void onSuccess(JSONObject json, String msg) {
                try {
                    // Expects data.userId as an int and data.userName and data.token as strings; a
                    // missing key or wrong type throws, and the catch sends the empty UToken.
                    JSONObject data = json.getJSONObject("data");
                    onAuthResult(new UToken(data.getInt("userId"), data.getString("userName"), data.getString("token")));
                } catch (Exception e) {
                    YHLogger.getInstance().e("----token验证解析失败----" + e.getMessage());
                    onAuthResult(new UToken());
                }
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                YHLogger.getInstance().e("----token验证失败----" + errorCode + " : " + msg);
                onAuthResult(new UToken());
            }

            @Override
            public void onExcetion(String errorMsg) {
                YHLogger.getInstance().e("----token验证异常----" + errorMsg);
                onAuthResult(new UToken());
            }
        });
    }

    /**
     * Private, so it is reached only from the verification callbacks above.
     */
    private void onAuthResult(UToken token) {
        if (listener != null) {
            listener.onAuthResult(token);
        }
    }

    public void onSwitchAccount(String result) {
        if (listener != null) {
            listener.onSwitchAccount(result);
        }
    }

    public void onSwitchAccount() {
        if (listener != null) {
            listener.onSwitchAccount();
        }
    }

    public void onLogout() {
        if (listener != null) {
            listener.onLogout();
        }
    }

    public void onSureQuitResult() {
        if (listener != null) {
            listener.onSureQuitResult();
        }
    }

    public void onCancelQuitResult() {
        if (listener != null) {
            listener.onCancelQuitResult();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each lifecycle method does nothing until setActivityCallback stores a callback, and the
        // plugin sees only the calls the game forwards from its matching Activity methods.
        if (sActivityCallback != null) {
            sActivityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onCreate() {
        if (sActivityCallback != null) {
            sActivityCallback.onCreate();
        }
    }

    public void onStart() {
        if (sActivityCallback != null) {
            sActivityCallback.onStart();
        }
    }

    public void onRestart() {
        if (sActivityCallback != null) {
            sActivityCallback.onRestart();
        }
    }

    public void onResume() {
        if (sActivityCallback != null) {
            sActivityCallback.onResume();
        }
    }

    public void onPause() {
        if (sActivityCallback != null) {
            sActivityCallback.onPause();
        }
    }

    public void onStop() {
        if (sActivityCallback != null) {
            sActivityCallback.onStop();
        }
    }

    public void onDestroy() {
        if (sActivityCallback != null) {
            sActivityCallback.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        if (sActivityCallback != null) {
            sActivityCallback.onNewIntent(intent);
        }
    }
}
