/*
 * Routes payments through a lazily created singleton. init has to run before pay, because it loads
 * payPlugin from PluginFactory. pay hands the params to that plugin only when the plugin exists
 * and reports support for "pay". Otherwise, and always when init was never called, it shows an
 * AlertDialog with the product name and price. That dialog's confirm button gets a
 * PayResultListener holding the same params, and its cancel button only dismisses.
 */
package com.zallato.sdk.plugin;

import android.app.AlertDialog;
import android.util.Log;

import com.zallato.sdk.IPay;
import com.zallato.sdk.PluginFactory;
import com.zallato.sdk.YHLogger;
import com.zallato.sdk.YHPayParams;
import com.zallato.sdk.YHSDK;

/**
 * Singleton front for the pay plugin. Without a plugin that supports "pay", a simulated pay
 * dialog answers instead.
 */
public class YinHuPay {

    private static YinHuPay sInstance;
    /**
     * Null until init runs, and it stays null if PluginFactory returns no plugin.
     */
    private IPay payPlugin;

    private YinHuPay() {
    }

    public static YinHuPay getInstance() {
        if (null == sInstance) {
            sInstance = new YinHuPay();
        }
        return sInstance;
    }

    public void init() {
        payPlugin = (IPay) PluginFactory.getInstance().initPlugin(2);
    }

    /**
     * 支付
     */
    public void pay(YHPayParams params) {
        YHLogger.getInstance().d("-----------pay pay()-----------");
        YHLogger.getInstance().setTesting(4086, Log.DEBUG, "-----------YinHuPay pay()-----------");
        // The plugin path returns at once, so no fallback dialog is shown alongside it.
        if (payPlugin != null && payPlugin.isSupportMethod("pay")) {
            payPlugin.pay(params);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(YHSDK.getInstance().getContext());
        builder.setTitle("模拟支付界面");
        builder.setMessage("产品名称：" + params.getProductName() + "\n支付金额：" + params.getPrice());
        builder.setCancelable(true);
        builder.setPositiveButton("确定", new PayResultListener(params));
        builder.setNeutralButton("取消", new DismissListener());
        builder.show();
    }
}
