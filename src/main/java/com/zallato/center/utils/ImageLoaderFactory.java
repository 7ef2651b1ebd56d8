/*
 * Returns the Universal Image Loader singleton, initializing it with the library's default
 * configuration on first use.
 */
package com.zallato.center.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderFactory {
    /** 第一次调用时用默认配置初始化 */
    public static synchronized ImageLoader getImageLoader(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        // The method is synchronized so two threads cannot both see it uninitialized and call init
        // twice.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context));
        }
        return loader;
    }
}
