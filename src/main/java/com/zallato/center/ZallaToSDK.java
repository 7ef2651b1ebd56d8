/*
 * Serves as the static entry point a host game calls to set up the SDK, log players in and out,
 * start payments, open the user centre and report role data. initialize stores the activity and
 * app parameters in static fields. It then, in order, resolves a device id, optionally shows a
 * splash, gathers device values, checks for a forced update and asks the server for configuration.
 * Only a successful configuration reply binds FloatViewService. Two pieces of shared state gate
 * most calls: mLogined, made true only through setLogined, and mFloatViewService, filled by the
 * service connection. Pay, user-centre and role-upload calls made while not logged in open the
 * login dialog instead.
 */
package com.zallato.center;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zallato.center.bean.ZallaToPayBean;
import com.zallato.center.bean.ZallaToRoleInfo;
import com.zallato.center.dialog.MainDialog;
import com.zallato.center.dialog.SplashDialog;
import com.zallato.center.dialog.UpdateDialog;
import com.zallato.center.http.Api;
import com.zallato.center.http.HttpListener;
import com.zallato.center.http.HttpUtils;
import com.zallato.center.listener.LoginListener;
import com.zallato.center.listener.LogoutListener;
import com.zallato.center.listener.PayListener;
import com.zallato.center.listener.SplashListener;
import com.zallato.center.listener.UploadPlayInfoListener;
import com.zallato.center.service.FloatViewService;
import com.zallato.center.task.UploadPlayInfoTask;
import com.zallato.center.utils.AppCacheUtils;
import com.zallato.center.utils.ZallaToLogger;
import com.zallato.center.utils.StringUtils;
import com.zallato.center.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;

public class ZallaToSDK {
    /**
     * Reported as productVersion in the map statSDK builds.
     */
    public static final String SDK_VERSION = "1.9.5";
    /**
     * Request code handed to requestPermissions, so the activity's onRequestPermissionsResult can
     * tell this request apart from its own.
     */
    private static final int PERMISSION_CODE = 0x16;
    /**
     * Non-null from the first initialize until destroy; doLogin refuses to open the dialog while
     * it is null.
     */
    private static ZallaToSDK mZallaToSDK;
    private static int mAppId;
    private static String mChannelId;
    private static String mAppKey;
    /**
     * Made true only by setLogined and cleared by loginout and destroy; it gates payments, the
     * user centre, role upload and showing the floating view.
     */
    private static boolean mLogined;
    /**
     * These three start empty and are filled by setLoginedInfo; loginout and destroy leave them as
     * they are.
     */
    private static String mToken = "";
    private static String mUserID = "";
    private static String mUserName = "";
    /**
     * Filled lazily by initUDID, from initialize or from the first getUDID that finds it empty.
     */
    private static String mUDID;
    private static LogoutListener mLogoutListener;
    private static PayListener mPayListener;
    private static SplashListener mSplashListener;
    private static boolean mShowSplash;
    /**
     * The activity from the first initialize; device lookups, dialogs, activity starts and service
     * binding all go through it.
     */
    static Activity mContext;
    /**
     * Non-null only between onServiceConnected and either onServiceDisconnected or destroy;
     * payments and the user centre need it.
     */
    static FloatViewService mFloatViewService;
    /**
     * One static connection object is used both to bind in openGame and to unbind in destroy,
     * because Android only unbinds the same connection instance that was bound.
     */
    static final ServiceConnection mServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast expects the binder that FloatViewService returns; any other binder throws
            // ClassCastException here.
            mFloatViewService = ((FloatViewService.FloatViewServiceBinder) iBinder).getService();
        }

        public void onServiceDisconnected(ComponentName componentName) {
            // After an unexpected disconnect, pay calls do nothing and doUCenter falls back to the
            // login dialog until the service connects again.
            mFloatViewService = null;
        }
    };
    private LoginListener mLoginListener;

    /**
     * Private, so the only instance is the one initialize creates.
     */
    private ZallaToSDK() {
    }

    /**
     * Below Android 6.0 permissions are granted at install, so it returns true without asking;
     * from 6.0 on it checks against mContext, which initialize must have set.
     */
    public static boolean checkPermission(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Runs once from initialize; a failed or malformed reply only affects this check and never
     * stops the later openGame call.
     */
    private void checkUpdate() {
        ZallaToLogger.getInstance().d("------SONGSHUSDK checkUpdate()-------");
        ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "-------------checkUpdate()--------------");
        ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "checkUpdate_url : " + Api.GAMEUPDATE);
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            // The request carries an empty parameter map.
            HttpUtils.checkUpdate(Api.GAMEUPDATE, hashMap, new HttpListener() {

                @Override
                public void onFailure(String errCode, String errorMsg) {
                    super.onFailure(errCode, errorMsg);
                    ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "----》checkUpdate onFailure errorMsg：" + errorMsg);
                    // A failed check only shows a short toast on mContext.
                    Toast.makeText(mContext, "检查更新失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(JSONObject json, String msg) {
                    super.onSuccess(json, msg);
                    ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "----》checkUpdate onSuccess json：" + json.toString());
                    try {
                        JSONObject data = json.getJSONObject("data");
                        // getInt and getString throw JSONException when data, isForce or
                        // downloadUrl is missing; the catch below swallows it silently.
                        int isForce = data.getInt("isForce");
                        String downloadUrl = data.getString("downloadUrl");
                        // Only isForce equal to 1 opens the update dialog; 0 or any other value
                        // leaves the game running with no prompt.
                        if (isForce == 1) {
                            new UpdateDialog(mContext, downloadUrl);
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ZallaToLogger.getInstance().e("----》checkUpdate()发生异常 ：" + e.getMessage());
            ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "----》checkUpdate()发生异常 ：" + e.getMessage());
        }
    }

    /**
     * Clears mZallaToSDK so a later initialize call sets everything up again. mContext, app id,
     * key, channel and the user fields keep their values.
     */
    public static void destroy() {
        mPayListener = null;
        mLogined = false;
        Utils.closeAllPjActivity();
        try {
            // unbindService throws when the connection was never bound, for example after
            // openGame's request failed; the catch logs that case.
            mContext.unbindService(mServiceConnection);
        } catch (Exception e) {
            e.printStackTrace();
            ZallaToLogger.getInstance().e("----》destroy()发生异常 ：" + e.getMessage());
            ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "----》destroy()发生异常 ：" + e.getMessage());
        } finally {
            // The finally block clears the service and the instance even when unbinding failed, so
            // pay calls stop and the next initialize starts over.
            mFloatViewService = null;
            mZallaToSDK = null;
        }
    }

    /**
     * Opens the login dialog only when the context is set, appId is non-zero, key and channel are
     * non-empty, and an instance exists. In every other case it only logs, and the listener is
     * never called.
     */
    public static void doLogin(LoginListener loginListener) {
        ZallaToLogger.getInstance().d("------SONGSHUSDK doLogin()-------");
        ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "-------------doLogin()--------------");
        try {
            // With no context (initialize never ran), nothing is logged beyond the two entry lines
            // above.
            if (mContext != null) {
                if (mAppId == 0) {
                    ZallaToLogger.getInstance().d("游戏参数appid有误，请联系技术人员");
                    ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "游戏参数appid有误，请联系技术人员");
                } else if (StringUtils.isEmpty(mAppKey) || StringUtils.isEmpty(mChannelId)) {
                    ZallaToLogger.getInstance().d("游戏参数mAppKey及mChannelId有误，请联系技术人员");
                    ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "游戏参数mAppKey及mChannelId有误，请联系技术人员");
                } else if (mZallaToSDK != null) {
                    new MainDialog(mContext, loginListener).show(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ZallaToLogger.getInstance().e("----》doLogin()发生异常 ：" + e.getMessage());
            ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "----》doLogin()发生异常 ：" + e.getMessage());
        }
    }

    /**
     * Has the same effect as loginout, which it wraps.
     */
    public static void doLogout() {
        loginout();
    }

    @Deprecated
    public static void doPay(String subject, float price, String remark, String ext, PayListener payListener) {
        // When not logged in, the request is dropped after opening login: payListener is neither
        // stored nor called. When logged in but the service is not yet connected, nothing happens
        // at all.
        if (!mLogined) {
            doLogin(null);
        } else if (mFloatViewService != null) {
            // Stored so other code can read it back through getPayListener.
            mPayListener = payListener;
            if (!TextUtils.isEmpty(remark)) {
                // Each '#' becomes a ',', so "a#b" is sent as "a,b"; an empty or null remark is
                // left as it is.
                remark = remark.replace("#", ",");
            }

            // The price is written without grouping and with a '.' whatever the locale, for
            // example 1234.5f as "1234.5"; the text fields are URL-encoded.
            String params = new MessageFormat("?subject={0}&price={1,number,0.##}&ext={2}&remark={3}&", Locale.ROOT).format(
                    new Object[]{Uri.encode(subject), Float.valueOf(price), Uri.encode(ext), Uri.encode(remark)});
            Intent intent = new Intent(mContext, H5WebViewActivity.class);
            intent.putExtra("url", "https://uc.vendor.example/uc/pay/getOrder.do");
            intent.putExtra("params", params);
            // Type 1 marks the payment page; doUCenter passes 2 for the user centre.
            intent.putExtra("url_type", 1);
            intent.putExtra("title", "");
            // NEW_TASK lets the web activity start from the stored context in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    /**
     * Callbacks report to this request's payListener, also after destroy() or a later pay call.
     */
    public static void doZallaToPay(ZallaToPayBean zallaToPayBean, final PayListener payListener) {
        try {
            ZallaToLogger.getInstance().d("------SONGSHUSDK doZallaToPay()-------");
            ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "-------------doZallaToPay()--------------");
            ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "doZallaToPay_url : https://uc.vendor.example/uc/pay/getOrder.do");
            // Gated like doPay: no login opens login and drops the request, and no connected
            // service makes the call return without any callback.
            if (!mLogined) {
                doLogin(null);
            } else if (mFloatViewService != null) {
                mPayListener = payListener;
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("cpOrderID", zallaToPayBean.getCpOrderID());
                hashMap.put("extension", zallaToPayBean.getExtension());
                // Appending "" turns each getter's value into text; for userId it also turns a
                // null id into the four letters "null".
                hashMap.put("gameId", zallaToPayBean.getGameId() + "");
                hashMap.put("money", zallaToPayBean.getMoney() + "");
                hashMap.put("productName", zallaToPayBean.getProductName());
                hashMap.put("productDesc", zallaToPayBean.getProductDesc());
                hashMap.put("roleID", zallaToPayBean.getRoleID());
                hashMap.put("roleName", zallaToPayBean.getRoleName());
                hashMap.put("serverID", zallaToPayBean.getServerID());
                hashMap.put("serverName", zallaToPayBean.getServerName());
                hashMap.put("token", getmToken());
                hashMap.put("userId", getmUserID() + "");
                ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "doZallaToPay_cpOrderID : " + zallaToPayBean.getCpOrderID());
                // The token is masked so it never reaches the test log.
                ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "doZallaToPay_token : ***");
                ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "doZallaToPay_userID : " + getmUserID());
                HttpUtils.pay("https://uc.vendor.example/uc/pay/getOrder.do", hashMap, new HttpListener() {

                    @Override
                    public void onFailure(String errCode, String errorMsg) {
                        super.onFailure(errCode, errorMsg);
                        ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "支付onFailure_errCode：" + errCode + " , errorMsg :" + errorMsg);
                        // Only the message reaches the caller; the error code is just logged.
                        payListener.onFailure(errorMsg);
                    }

                    @Override
                    public void onSuccess(JSONObject json, String msg) {
                        super.onSuccess(json, msg);
                        ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "支付onSuccess_msg：" + msg + " , json :" + json.toString());
                        try {
                            // Only the "data" object is passed on; when it is missing or not an
                            // object, the caller gets onFailure("-1") instead.
                            payListener.onSuccess(json.getJSONObject("data"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            payListener.onFailure("-1");
                        }
                    }
                });
            }
        } catch (Exception e) {
            // A null bean throws at its first getter and ends here; payListener is then never
            // called.
            e.printStackTrace();
            ZallaToLogger.getInstance().e("----》doZallaToPay()发生异常 ：" + e.getMessage());
            ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "----》doZallaToPay()发生异常 ：" + e.getMessage());
        }
    }

    public static void doUCenter() {
        ZallaToLogger.getInstance().d("------SONGSHUSDK doUCenter()-------");
        ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "-------------doUCenter()--------------");
        try {
            // Both checks must pass: a logged-in player whose service has not yet connected is
            // also sent to the login dialog.
            if (mFloatViewService != null && mLogined) {
                Intent intent = new Intent(mContext, H5WebViewActivity.class);
                intent.putExtra("url", "https://uc.vendor.example/wap/index.do");
                // A lone "?" means no query fields are added.
                intent.putExtra("params", "?");
                intent.putExtra("url_type", 2);
                intent.putExtra("title", "用户中心");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {
                doLogin(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ZallaToLogger.getInstance().e("----》doUCenter()发生异常 ：" + e.getMessage());
            ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "----》doUCenter()发生异常 ：" + e.getMessage());
        }
    }

    public static int getAppId() {
        return mAppId;
    }

    public static String getAppVersion() {
        // Before initialize there is no context, so fixed defaults are returned: "1.0" here and 1
        // for the version code.
        if (mContext == null) {
            return "1.0";
        }
        return Utils.getVersionName(mContext);
    }

    public static int getAppVersionCode() {
        if (mContext == null) {
            return 1;
        }
        return Utils.getVersionCode(mContext);
    }

    public static String getAppkey() {
        // Returns the text "null", not a null reference, when the key is unset or empty;
        // getZallaToChannelId does the same.
        return !StringUtils.isEmpty(mAppKey) ? mAppKey : "null";
    }

    public static String getChannel() {
        // Before initialize these fall back to a fixed channel name and id 1 instead of reading
        // the manifest.
        return mContext == null ? "vendor" : Utils.getChannelFromManifest(mContext);
    }

    public static int getChannelId() {
        return mContext == null ? 1 : Utils.getChannelIdFromManifest(mContext);
    }

    public static Activity getContext() {
        return mContext;
    }

    public static String getIMEI() {
        // Empty text before initialize; getMAC does the same.
        return mContext == null ? "" : Utils.getIMEI(mContext);
    }

    public static LogoutListener getLogoutListener() {
        return mLogoutListener;
    }

    public static String getMAC() {
        return mContext == null ? "" : Utils.getMac(mContext);
    }

    public static PayListener getPayListener() {
        return mPayListener;
    }

    public static String getZallaToChannelId() {
        return !StringUtils.isEmpty(mChannelId) ? mChannelId : "null";
    }

    public static SplashListener getSplashListener() {
        return mSplashListener;
    }

    public static String getUDID() {
        // Resolves the id on first use; this reads the cache through mContext, so initialize must
        // have run.
        if (StringUtils.isEmpty(mUDID)) {
            initUDID();
        }
        return mUDID;
    }

    public static String getmToken() {
        return mToken;
    }

    public static String getmUserID() {
        return mUserID;
    }

    public static String getmUserName() {
        return mUserName;
    }

    public static void hideFloatingView() {
        // Does nothing while no service is connected.
        if (mFloatViewService != null) {
            mFloatViewService.hideFloat();
        }
    }

    /**
     * Reuses a cached id of 8 to 16 characters. An empty, shorter or longer one is replaced: a
     * 5-character entry is regenerated, a 16-character one is kept, a 17-character one is
     * regenerated.
     */
    private static void initUDID() {
        ZallaToLogger.getInstance().d("------SONGSHUSDK initUDID()-------");
        ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "-------------initUDID()--------------");
        String udid = AppCacheUtils.get(mContext).getString("udid");
        if (TextUtils.isEmpty(udid) || udid.length() < 8 || udid.length() > 16) {
            ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "如果缓存里面的udid不符合规格，则调用api，获取新的udid，并且保存！");
            udid = Utils.getUDID(mContext);
            // The new id is written back, so the next start reuses it.
            AppCacheUtils.get(mContext).put("udid", udid);
        }
        ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "songshusdk_udid : " + udid);
        mUDID = udid;
    }

    public static ZallaToSDK initialize(Activity activity, int appId, String channelId, String appKey) {
        // Same as the five-argument form with the splash turned off.
        return initialize(activity, appId, channelId, appKey, false);
    }

    public static ZallaToSDK initialize(Activity activity, int appId, String channelId, String appKey, boolean showSplash) {
        ZallaToLogger.getInstance().d("------SONGSHUSDK initialize()-------");
        ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "-------------initialize()--------------");
        // Later calls return the first instance and ignore every new argument, including a new
        // activity, until destroy clears it.
        if (mZallaToSDK != null) {
            return mZallaToSDK;
        }
        mContext = activity;
        mAppId = appId;
        mChannelId = channelId;
        mAppKey = appKey;
        mShowSplash = showSplash;
        mZallaToSDK = new ZallaToSDK();
        ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "songshusdk_context : " + activity);
        ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "songshusdk_appid : " + appId);
        ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "songshusdk_appkey : ***");
        ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "songshusdk_showSplash : " + showSplash);
        // Runs only after mContext is assigned, because the cache lookup goes through it.
        initUDID();
        if (mShowSplash) {
            new SplashDialog(mContext).show(2000);
        }
        mZallaToSDK.statSDK();
        mZallaToSDK.checkUpdate();
        // Runs last; FloatViewService is bound only when this request succeeds.
        mZallaToSDK.openGame();
        return mZallaToSDK;
    }

    @Deprecated
    public static void loginout() {
        ZallaToLogger.getInstance().d("------SONGSHUSDK loginout()-------");
        ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "-------------loginout()--------------");
        // A throw in any step skips the rest; for example, if closing activities fails, the logout
        // listener is not notified.
        try {
            mLogined = false;
            // Only the login flag and the Consts user fields are cleared; token, user id and user
            // name stay set.
            Consts.CUR_UID = "";
            Consts.CUR_USERNAME = "";
            hideFloatingView();
            Utils.closeAllPjActivity();
            LogoutListener logoutListener = getLogoutListener();
            if (logoutListener != null) {
                // The listener runs last, after the floating view is hidden and the SDK activities
                // are closed.
                logoutListener.onLogout();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ZallaToLogger.getInstance().e("----》loginout()发生异常 ：" + e.getMessage());
            ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "----》loginout()发生异常 ：" + e.getMessage());
        }
    }

    private void openGame() {
        ZallaToLogger.getInstance().d("------SONGSHUSDK openGame()-------");
        ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "-------------openGame()--------------");
        ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "openGame_url : https://uc.vendor.example/sdk/openGame.do");
        // Only onSuccess is overridden, so a failed request binds nothing; mFloatViewService then
        // stays null, pay calls do nothing and doUCenter opens login.
        HttpUtils.openGame("https://uc.vendor.example/sdk/openGame.do", new HashMap<String, String>(), new HttpListener() {

            public void onSuccess(JSONObject json, String msg) {
                super.onSuccess(json, msg);
                ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "----》openGame()_onSuccess json ：" + json.toString());
                ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "----》openGame()_onSuccess msg ：" + msg);
                if (json != null) {
                    // The whole reply is cached under "configuration" for later readers.
                    AppCacheUtils.get(mContext).put("configuration", json.toString());
                }
                try {
                    // BIND_AUTO_CREATE starts the service if needed; mFloatViewService is set only
                    // later, when onServiceConnected runs.
                    mContext.bindService(new Intent(mContext, FloatViewService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
                } catch (Exception e) {
                    e.printStackTrace();
                    ZallaToLogger.getInstance().e("----》openGame()发生异常 ：" + e.getMessage());
                    ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "----》openGame()发生异常 ：" + e.getMessage());
                }
            }
        });
    }

    public static void requestPermission(String permission) {
        // The answer arrives at mContext's onRequestPermissionsResult with PERMISSION_CODE.
        ActivityCompat.requestPermissions(mContext, new String[]{permission}, PERMISSION_CODE);
    }

    public static void setLogined(boolean logined) {
        // The only way mLogined becomes true within this code.
        mLogined = logined;
    }

    /**
     * Stores the user fields only; the logged-in flag must be set separately through setLogined.
     */
    public static void setLoginedInfo(String token, String userId, String userName) {
        setmToken(token);
        setmUserID(userId);
        setmUserName(userName);
    }

    public static void setLogoutListener(LogoutListener logoutListener) {
        mLogoutListener = logoutListener;
    }

    public static void setSplashListener(SplashListener splashListener) {
        mSplashListener = splashListener;
    }

    public static void setmToken(String token) {
        mToken = token;
    }

    public static void setmUserID(String userId) {
        mUserID = userId;
    }

    public static void setmUserName(String userName) {
        mUserName = userName;
    }

    public static void showFloatingView() {
        // Shows the float only when the player is logged in and the service is connected;
        // otherwise the call does nothing.
        if (mFloatViewService != null && mLogined) {
            mFloatViewService.showFloat();
        }
    }

    /**
     * Gathers device, version and channel values into a map and logs each one, masking the token;
     * errors from the lookups are caught and logged.
     */
    private void statSDK() {
        ZallaToLogger.getInstance().d("------SONGSHUSDK statSDK()-------");
        ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "-------------statSDK()--------------");
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("imei", Utils.getIMEI(mContext));
            hashMap.put("net_type", Utils.getNetType(mContext));
            hashMap.put("mode", Build.MODEL);
            hashMap.put("sdk", Build.VERSION.RELEASE);
            hashMap.put("productVersion", SDK_VERSION);
            hashMap.put("mac", Utils.getMac(mContext));
            hashMap.put("product", "vendor_sdk");
            hashMap.put("cid", getChannel());
            // The token is looked up for Consts.CUR_USERNAME, which loginout resets to empty.
            hashMap.put("token", Utils.getTokenByUserName(Consts.CUR_USERNAME));
            ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "imei : " + Utils.getIMEI(mContext));
            ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "net_type : " + Utils.getNetType(mContext));
            ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "mode : " + Build.MODEL);
            ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "sdk : " + Build.VERSION.RELEASE);
            ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "productVersion : " + SDK_VERSION);
            ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "mac : " + Utils.getMac(mContext));
            ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "product : vendor_sdk");
            ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "cid : " + getChannel());
            ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "token : ***");
            ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "-------------statSDK()--------------" + "目前SDK启动统计功能未开放，不进行网络交互");
        } catch (Exception e) {
            e.printStackTrace();
            ZallaToLogger.getInstance().e("----》statSDK()发生异常 ：" + e.getMessage());
            ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "----》statSDK()发生异常 ：" + e.getMessage());
        }
    }

    public static void uploadPlayInfo(ZallaToRoleInfo zallaToRoleInfo, UploadPlayInfoListener uploadPlayInfoListener) {
        ZallaToLogger.getInstance().d("------SONGSHUSDK uploadPlayInfo()-------");
        ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "-------------uploadPlayInfo()--------------");
        try {
            // Checks run in order: login first, then role data, and only then is the upload task
            // started.
            if (!mLogined) {
                doLogin(null);
            } else if (zallaToRoleInfo == null || zallaToRoleInfo.isEmpty()) {
                ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "缺少玩家信息");
                // A null listener throws here; the catch below logs it and the caller hears
                // nothing.
                uploadPlayInfoListener.onFailure("缺少玩家信息");
            } else {
                // The task receives the role data and the listener, and the outcome is reported
                // through that listener.
                new UploadPlayInfoTask(zallaToRoleInfo, uploadPlayInfoListener).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ZallaToLogger.getInstance().e("----》uploadPlayInfo()发生异常 ：" + e.getMessage());
            ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "----》uploadPlayInfo()发生异常 ：" + e.getMessage());
        }
    }
}
