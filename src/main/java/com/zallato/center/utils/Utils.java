/*
 * Static helpers shared by the SDK: package and device lookups that return fallbacks instead of
 * throwing, a per-user token store, and a most-recent-first list of user names, both kept in
 * AppCacheUtils. It also holds the list of SDK activities closed together and small UI helpers.
 * The cache-backed methods and showToast go through ZallaToSDK.getContext, so the cache methods
 * need it to return a context before they run.
 */
package com.zallato.center.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.zallato.center.H5WebViewActivity;
import com.zallato.center.ZallaToSDK;
import com.zallato.center.bean.ZallaToConfigurationBean.ThridPartInfo;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Silences deprecation warnings from versionCode, getDeviceId, getMacAddress and NetworkInfo.
 */
@SuppressWarnings("deprecation")
public class Utils {
    /** SDK 打开的页面，退出登录时全部关闭 */
    public static final List<Activity> PJ_ACTIVITIES = new ArrayList<>();

    public static void closeAllPjActivity() {
        // Iterates a copy so that anything removing entries from PJ_ACTIVITIES during finish
        // cannot break the loop; clear then empties the list.
        for (Activity activity : new ArrayList<>(PJ_ACTIVITIES)) {
            activity.finish();
        }
        PJ_ACTIVITIES.clear();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Falls back to "1.0" here, and to 1 for the version code, when the package lookup
            // fails.
            return "1.0";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 1;
        }
    }

    /** 应用 meta-data 中 key 的值，没有时为 null */
    public static Object getMetaData(Context context, String key) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // metaData is null when the manifest declares none, so it is checked before get.
            return meta == null ? null : meta.get(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getChannelFromManifest(Context context) {
        Object value = getMetaData(context, "ZALLATO_CHANNEL");
        // A missing value gives "", and a non-string value such as a number is turned into its
        // text.
        return value == null ? "" : value.toString();
    }

    public static int getChannelIdFromManifest(Context context) {
        try {
            // A missing key gives String.valueOf(null), which is the text "null"; that fails
            // parsing and returns 0, as does any non-integer value, while an Integer 5 gives 5.
            return Integer.parseInt(String.valueOf(getMetaData(context, "ZALLATO_CHANNEL_ID")));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 无权限或取不到时返回 "" */
    public static String getIMEI(Context context) {
        try {
            // getDeviceId throws SecurityException without the phone-state permission; the catch
            // turns that, like a null id, into "".
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMac(Context context) {
        try {
            // WifiManager is taken from the application context; any failure or null address gives
            // "".
            String mac = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    /** 如 WIFI、MOBILE，无网络或无权限时返回 "" */
    public static String getNetType(Context context) {
        try {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // With no active network, info is null, and that gives "" just as a null type name
            // does.
            String type = info == null ? null : info.getTypeName();
            return type == null ? "" : type;
        } catch (Exception e) {
            return "";
        }
    }

    /** 新生成的 16 位设备标识，由调用方缓存 */
    public static String getUDID(Context context) {
        // Returns a fresh random value on each call, with the dashes of a UUID removed and cut to
        // its first 16 hex digits; context is not used.
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    private static AppCacheUtils cache() {
        // Builds a new AppCacheUtils over the SDK context on each call; all of them use the same
        // preferences file.
        return AppCacheUtils.get(ZallaToSDK.getContext());
    }

    /** 没有保存的 token 时返回 "" */
    public static String getTokenByUserName(String userName) {
        // The key is "token_" plus the user name, so user "tom" is stored under "token_tom".
        String token = cache().getString("token_" + userName);
        return token == null ? "" : token;
    }

    public static void saveUserToken(String userName, String token) {
        cache().put("token_" + userName, token);
    }

    /** 登录过的用户名，最近的在前 */
    public static List<String> getUserNameList() {
        List<String> list = new ArrayList<>();
        try {
            // Any exception while reading or parsing skips the rest, so the method returns
            // whatever was added so far, possibly an empty list.
            JSONArray array = new JSONArray(cache().getString("user_names"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (Exception e) {
            // 没有记录
        }
        return list;
    }

    /** 把用户名移到最前面 */
    public static void updateUserNameList(String userName) {
        if (StringUtils.isEmpty(userName)) {
            return;
        }
        List<String> list = getUserNameList();
        // remove drops the earlier entry so the name appears once; for example, [a, b, c] updated
        // with b becomes [b, a, c].
        list.remove(userName);
        list.add(0, userName);
        cache().put("user_names", new JSONArray(list).toString());
    }

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dip at density 1.5 is 4.5,
        // which becomes 5.0 and then 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 在 H5WebViewActivity 中打开第三方登录页 */
    public static void doThirdPartAct(Context context, ThridPartInfo info, String params) {
        Intent intent = new Intent(context, H5WebViewActivity.class);
        intent.putExtra("url", info.url);
        // A null params is sent as "?".
        intent.putExtra("params", params == null ? "?" : params);
        intent.putExtra("url_type", 3);
        intent.putExtra("title", info.name);
        // NEW_TASK lets this start from a context that is not an activity, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static void showToast(String msg) {
        Context context = ZallaToSDK.getContext();
        // Does nothing while the SDK context is not set.
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean existSDCard() {
        // True only when external storage is mounted read-write; a read-only mount counts as
        // absent.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
