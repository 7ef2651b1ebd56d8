/*
 * Routes user-account actions either to the channel IUser plugin or to built-in test dialogs; the
 * actions are login, logout, account centre, switching, exit and data reporting. init must run
 * first: it loads the plugin from PluginFactory, and until then userPlugin is null and every
 * plugin call is skipped. Most actions ask YHSDK whether the method is supported. When it is not,
 * login, switchLogin and exit show simple AlertDialogs whose button listeners report results back
 * to YHSDK.
 */
package com.zallato.sdk.plugin;

import android.app.AlertDialog;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.zallato.sdk.IUser;
import com.zallato.sdk.PluginFactory;
import com.zallato.sdk.UserExtraData;
import com.zallato.sdk.YHLogger;
import com.zallato.sdk.YHSDK;
import com.zallato.sdk.verify.YinHuSubmitExtra;

public class YinHuUser {

    /**
     * Created on the first getInstance call and then kept in this static field, so every caller
     * shares one plugin reference.
     */
    private static YinHuUser sInstance;
    /**
     * Set by init. It stays null before init or when the factory returns null, and each plugin
     * call below checks it first.
     */
    private IUser userPlugin;

    private YinHuUser() {
    }

    public static YinHuUser getInstance() {
        if (null == sInstance) {
            sInstance = new YinHuUser();
        }
        return sInstance;
    }

    public void init() {
        // The factory result is cast to IUser, so an object of another type throws
        // ClassCastException here. A null result leaves userPlugin null.
        userPlugin = (IUser) PluginFactory.getInstance().initPlugin(1);
    }

    public boolean isSupport(final String methodName) {
        // Returns false while no plugin is loaded, so callers relying on it never reach a null
        // plugin; otherwise the plugin decides by method name.
        return userPlugin != null && userPlugin.isSupportMethod(methodName);
    }

    /**
     * Gives the same answer as isSupport, because the private constructor means only one instance
     * exists.
     */
    public boolean isUserSupport(String methodName) {
        return getInstance().isSupport(methodName);
    }

    /**
     * 登录
     */
    public void login() {
        // Without plugin support the SDK shows its own test login dialog. If support is reported
        // but no plugin is loaded, nothing happens.
        if (!YHSDK.getInstance().isUserSupport("login")) {
            YHLogger.getInstance().d("-----------user login()-----------");
            YHLogger.getInstance().setTesting(4086, Log.DEBUG, "-----------YinHuUser login()-----------");

            final EditText et = new EditText(YHSDK.getInstance().getContext());
            // Prefilled, editable account text. Whatever the field holds when confirm is pressed
            // becomes the login account.
            et.setText("testToken54");

            AlertDialog.Builder builder = new AlertDialog.Builder(YHSDK.getInstance().getContext());
            builder.setTitle("登录");
            builder.setMessage("请输入账号");
            builder.setView(et);
            builder.setCancelable(true);
            // The confirm listener reports the account and sets YHSDK.isLogin; the cancel button
            // is handled by LoginCancelListener.
            builder.setPositiveButton("确定", new LoginConfirmListener(et));
            builder.setNeutralButton("取消", new LoginCancelListener());
            builder.show();
        } else {
            if (userPlugin != null) {
                YHLogger.getInstance().d("-----------user login()-----------");
                YHLogger.getInstance().setTesting(4086, Log.DEBUG, "-----------YinHuUser login()-----------");
                userPlugin.login();
            }
        }
    }

    /**
     * 使用自定义参数登录
     */
    public void login(String token) {
        // Only the plugin path exists here. Without support or a loaded plugin the token is
        // dropped silently and no fallback dialog appears.
        if (YHSDK.getInstance().isUserSupport("login") && userPlugin != null) {
            YHLogger.getInstance().d("-----------user login()-----------");
            YHLogger.getInstance().setTesting(4086, Log.DEBUG, "-----------YinHuUser login()-----------");
            userPlugin.loginCustom(token);
        }
    }

    /**
     * 登出
     */
    public void logout() {
        // There is no fallback dialog, so an unsupported logout does nothing.
        if (YHSDK.getInstance().isUserSupport("logout") && userPlugin != null) {
            YHLogger.getInstance().d("-----------user logout()-----------");
            YHLogger.getInstance().setTesting(4086, Log.DEBUG, "-----------YinHuUser logout()-----------");
            userPlugin.logout();
        }
    }

    /**
     * 显示账号中心
     */
    public void showAccountCenter() {
        // Likewise, with no plugin support the account centre is simply not shown.
        if (YHSDK.getInstance().isUserSupport("showAccountCenter") && userPlugin != null) {
            YHLogger.getInstance().d("-----------user showAccountCenter()-----------");
            YHLogger.getInstance().setTesting(4086, Log.DEBUG, "-----------YinHuUser showAccountCenter()-----------");
            userPlugin.showAccountCenter();
        }
    }

    /**
     * 切换账号
     */
    public void switchLogin() {
        if (!YHSDK.getInstance().isUserSupport("switchLogin")) {
            // Fallback switching requires YHSDK.isLogin, which the fallback login confirm sets.
            // Otherwise a toast asks the user to log in first and the method returns.
            if (!YHSDK.isLogin) {
                Toast.makeText(YHSDK.getInstance().getContext(), "切换账号前请先登录", Toast.LENGTH_SHORT).show();
                return;
            }

            YHLogger.getInstance().d("-----------user switchLogin()-----------");
            YHLogger.getInstance().setTesting(4086, Log.DEBUG, "-----------YinHuUser switchLogin()-----------");

            final EditText et = new EditText(YHSDK.getInstance().getContext());
            et.setText("samplegame");
            AlertDialog.Builder builder = new AlertDialog.Builder(YHSDK.getInstance().getContext());
            builder.setTitle("退出游戏界面，进行切换账号");
            builder.setMessage("请输入新的账号");
            builder.setView(et);
            builder.setCancelable(true);
            // SwitchAccountListener passes the typed account to onSwitchAccount and reports code
            // 4.
            builder.setPositiveButton("确定", new SwitchAccountListener(et));
            builder.setNeutralButton("取消", new SwitchCancelListener());
            builder.show();
        } else {
            if (userPlugin != null) {

                YHLogger.getInstance().d("-----------user switchLogin()-----------");
                YHLogger.getInstance().setTesting(4086, Log.DEBUG, "-----------YinHuUser switchLogin()-----------");
                userPlugin.switchLogin();
            }
        }
    }

    /**
     * 退出游戏
     */
    public void exit() {
        // The fallback shows a confirm dialog; ExitConfirmListener and ExitCancelListener handle
        // its two buttons.
        if (!YHSDK.getInstance().isUserSupport("exit")) {
            YHLogger.getInstance().d("-----------user exit()-----------");
            YHLogger.getInstance().setTesting(4086, Log.DEBUG, "-----------YinHuUser exit()-----------");

            AlertDialog.Builder builder = new AlertDialog.Builder(YHSDK.getInstance().getContext());
            builder.setTitle("模拟退出框，实际效果会很漂亮");
            builder.setMessage("确定退出游戏吗？");
            builder.setCancelable(true);
            builder.setPositiveButton("确定", new ExitConfirmListener());
            builder.setNeutralButton("取消", new ExitCancelListener());
            builder.show();
        } else {
            if (userPlugin != null) {
                YHLogger.getInstance().d("-----------user exit()-----------");
                YHLogger.getInstance().setTesting(4086, Log.DEBUG, "-----------YinHuUser exit()-----------");
                userPlugin.exit();
            }
        }
    }

    /**
     * 退出游戏时交给渠道插件处理，插件不支持时直接结束当前界面
     */
    public void exitGameOnExits() {
        // Nothing happens unless YHSDK reports exitGameOnExit support.
        if (YHSDK.getInstance().isUserSupport("exitGameOnExit")) {
            YHLogger.getInstance().d("-----------user exitGameOnExits()-----------");
            YHLogger.getInstance().setTesting(4086, Log.DEBUG, "-----------YinHuUser exitGameOnExits()-----------");
            try {
                // This second check uses this class's own plugin state. If YHSDK reported support
                // but no plugin is loaded, the game is told the quit is confirmed and the context
                // activity is finished directly.
                if (isUserSupport("exitGameOnExit")) {
                    userPlugin.exitGameOnExit();
                } else {
                    YHSDK.getInstance().onSureQuitResult();
                    YHSDK.getInstance().getContext().finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                YHLogger.getInstance().e("----上报数据错误----");
                YHLogger.getInstance().setTesting(4086, Log.DEBUG, "--上报数据错误:--\n" + e.getMessage());
            }
        }
    }

    /**
     * 数据上报.
     * 场景类型为 4 时只交给渠道插件，不再另行上报。
     */
    public void submitExtraData(UserExtraData userExtraData) {
        // Without a loaded plugin nothing is logged or reported, and that includes the separate
        // YinHuSubmitExtra report below.
        if (userPlugin != null) {
            YHLogger.getInstance().d("-----------user submitExtraData()-----------");
            YHLogger.getInstance().setTesting(4086, Log.DEBUG, "-----------YinHuUser submitExtraData()-----------");

            // Each field is logged on its own line, so the scene and role details of a report can
            // be checked one by one in the test log.
            YHLogger.getInstance().d("数据上报场景为： " + userExtraData.getDataType());
            YHLogger.getInstance().setTesting(4086, Log.DEBUG, "数据上报场景为： " + userExtraData.getDataType());
            YHLogger.getInstance().d("数据上报具体信息为 ： " + userExtraData.toString());
            YHLogger.getInstance().setTesting(4086, Log.DEBUG, "数据上报具体信息为 ： " + userExtraData.toString());
            YHLogger.getInstance().setTesting(4086, Log.DEBUG, "数据上报 区服id ： " + userExtraData.getServerID());
            YHLogger.getInstance().setTesting(4086, Log.DEBUG, "数据上报 区服名称 ： " + userExtraData.getServerName());
            YHLogger.getInstance().setTesting(4086, Log.DEBUG, "数据上报 角色id ： " + userExtraData.getRoleID());
            YHLogger.getInstance().setTesting(4086, Log.DEBUG, "数据上报 角色名称 ： " + userExtraData.getRoleName());
            YHLogger.getInstance().setTesting(4086, Log.DEBUG, "数据上报 角色等级 ： " + userExtraData.getRoleLevel());
            YHLogger.getInstance().setTesting(4086, Log.DEBUG, "数据上报 角色身上金钱： " + userExtraData.getMoneyNum());
            YHLogger.getInstance().setTesting(4086, Log.DEBUG, "数据上报 创建角色时间： " + userExtraData.getMroleCTime());
            YHLogger.getInstance().setTesting(4086, Log.DEBUG, "数据上报 人物的所属信息： " + userExtraData.getRoleGameName());
            YHLogger.getInstance().setTesting(4086, Log.DEBUG, "数据上报 游戏名称： " + userExtraData.getGameName());

            try {
                // The plugin receives the data first; the separate report follows for every data
                // type except 4. For example, type 3 goes to both, while type 4 goes only to the
                // plugin. If the plugin call throws, the second report is skipped.
                userPlugin.submitExtraData(userExtraData);
                if (userExtraData.getDataType() != 4) {
                    YinHuSubmitExtra.submitExtraY(userExtraData.getDataType(), userExtraData);
                }
            } catch (Exception e) {
                e.printStackTrace();
                YHLogger.getInstance().e("----上报数据错误----");
                YHLogger.getInstance().setTesting(4086, Log.DEBUG, "--上报数据错误:--\n" + e.getMessage());
            }
        }
    }
}
