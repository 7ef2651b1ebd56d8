package com.zallato.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.zallato.center.utils.Utils;

/**
 * Creates the plugin named in the application meta-data: YH_USER_PLUGIN for type 1,
 * YH_PAY_PLUGIN for type 2. The class needs a public constructor taking the YHSDK activity.
 */
public class PluginFactory {

    private static PluginFactory sInstance;

    private PluginFactory() {
    }

    public static PluginFactory getInstance() {
        if (null == sInstance) {
            sInstance = new PluginFactory();
        }
        return sInstance;
    }

    /**
     * Returns null when no class is named for the type or it cannot be created.
     */
    public Object initPlugin(int type) {
        String key = type == 1 ? "YH_USER_PLUGIN" : type == 2 ? "YH_PAY_PLUGIN" : null;
        Activity activity = YHSDK.getInstance().getContext();
        try {
            String className = key == null ? null : (String) Utils.getMetaData(activity, key);
            if (TextUtils.isEmpty(className)) {
                YHLogger.getInstance().d("未配置插件，类型：" + type);
                return null;
            }
            YHLogger.getInstance().setTesting(4086, Log.DEBUG, "加载插件：" + className);
            return Class.forName(className).getConstructor(Activity.class).newInstance(activity);
        } catch (Exception e) {
            e.printStackTrace();
            YHLogger.getInstance().e("----插件加载失败----" + e);
            return null;
        }
    }
}
