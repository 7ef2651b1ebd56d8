/*
 * Logs analytics events through a lazily created singleton. pay writes the amount and count to
 * YHLogger twice, once as a debug line and once through setTesting; nothing else happens.
 */
package com.zallato.sdk.plugin;

import android.util.Log;

import com.zallato.sdk.YHLogger;

/**
 * Records analytics events in the log; no analytics service is connected.
 */
public class YinHuAnalytics {

    private static YinHuAnalytics sInstance;

    private YinHuAnalytics() {
    }

    public static YinHuAnalytics getInstance() {
        if (null == sInstance) {
            sInstance = new YinHuAnalytics();
        }
        return sInstance;
    }

    public void pay(int money, int count) {
        YHLogger.getInstance().d("-----------analytics pay()-----------");
        YHLogger.getInstance().setTesting(4086, Log.DEBUG, "支付统计：金额 " + money + "，数量 " + count);
    }
}
