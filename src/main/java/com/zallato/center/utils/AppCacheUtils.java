/*
 * Wraps the private "zallato_cache" SharedPreferences file as a string store; get builds a new
 * wrapper on each call, and all wrappers share that file.
 */
package com.zallato.center.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 基于 SharedPreferences 的简单缓存
 */
public class AppCacheUtils {
    private final SharedPreferences mPrefs;

    private AppCacheUtils(Context context) {
        mPrefs = context.getSharedPreferences("zallato_cache", Context.MODE_PRIVATE);
    }

    public static AppCacheUtils get(Context context) {
        return new AppCacheUtils(context);
    }

    /** 不存在时返回 null */
    public String getString(String key) {
        return mPrefs.getString(key, null);
    }

    public void put(String key, String value) {
        // apply writes to disk in the background, but the in-memory value is already visible to
        // the next getString.
        mPrefs.edit().putString(key, value).apply();
    }
}
