/*
 * Connects the game's channel API (SingleSDK) to YHSDK, YinHuUser and YinHuPay, and receives their
 * results as IYHActivitySDKListener. init registers this object as the SDK listener before
 * starting the SDK, so later results reach onResult, onAuthResult and the quit callbacks. Requests
 * such as init, login, buy and exit store their IDispatcherCb in a field, then complete it when
 * the matching listener method fires. uploadUserData caches the latest role JSON in uploadData,
 * which buy and onSureQuitResult read back. Activity lifecycle calls go to super first and then to
 * YHSDK.
 */
package prj.chameleon.squirrel;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.ijunhai.sdk.common.util.Log;
import com.zallato.sdk.IYHActivitySDKListener;
import com.zallato.sdk.InitResult;
import com.zallato.sdk.UserExtraData;
import com.zallato.sdk.YHLogger;
import com.zallato.sdk.YHPayParams;
import com.zallato.sdk.YHPayResult;
import com.zallato.sdk.YHSDK;
import com.zallato.sdk.plugin.YinHuAnalytics;
import com.zallato.sdk.plugin.YinHuPay;
import com.zallato.sdk.plugin.YinHuUser;
import com.zallato.sdk.verify.UToken;

import org.json.JSONException;
import org.json.JSONObject;

import prj.chameleon.channelapi.IAccountActionListener;
import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.channelapi.JsonMaker;
import prj.chameleon.channelapi.SingleSDKChannelAPI;
import prj.chameleon.channelapi.UserInfo;

public class SquirrelChannel extends SingleSDKChannelAPI.SingleSDK implements IYHActivitySDKListener {
   /**
    * Each callback field holds only the most recent request's callback; a new call replaces it
    * before the earlier result arrives.
    */
   private IDispatcherCb  loginCb;
   private IDispatcherCb  initCb;
   private IDispatcherCb payCb;
   private IDispatcherCb  exitCb;
   /**
    * Last JSON passed to uploadUserData, or null until the first call; it supplies role level,
    * server name and VIP to buy, and data for the final extra-data submission on quit.
    */
   private JSONObject uploadData;

    @Override
    public void buy(final Activity activity, final String cOrderId, final String roleId, final String roleName, final String serverId,
                    final String productName, final String productID,final String payInfo, final int productCount, final int realPayMoney,
                    final String sign, final IDispatcherCb payCb) {
        Log.d("squirrel buy");
        this.payCb=payCb;
        // The order is built and sent on the main thread; its outcome comes back through onResult
        // codes 10 and 11, which complete payCb.
        YHSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                YHPayParams params = new YHPayParams();
                params.setBuyNum(productCount); 					//购买商品的数量
                params.setCoinNum(0); 					// ，猜测为游戏币数量		
                params.setExtension(cOrderId); 					// 订单信息
                // realPayMoney is divided by 100 in int arithmetic before being passed as the
                // price, so 600 gives 6.
                params.setPrice(realPayMoney  / 100);			// 价格
                params.setProductId(productID); 					// 道具id
                params.setProductName(productName); 				// 道具名称
                params.setProductDesc(payInfo);
                params.setRoleId(roleId); 						// 角色id
                params.setRoleName(roleName); 					// 角色名称
                params.setServerId(serverId); 					// 服务器id
                // Role level, server name and VIP come from the last data passed to
                // uploadUserData; without that data, or with a missing key, the remaining fields
                // are skipped here, but the payment still goes ahead.
                if (uploadData != null) {
                    try {
                        params.setRoleLevel(uploadData.getInt("roleLevel")); 				// 角色等级
                        params.setServerName(uploadData.getString("serverName")); 			// 服务器名称
                        // The VIP field is the text "vip" followed by the number, so vipLevel 3
                        // gives "vip3".
                        params.setVip("vip" + uploadData.getInt("vipLevel")); 				// vip
                    }catch(JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
                YinHuPay.getInstance().pay(params);
                // Analytics gets the same whole-unit amount as the price and the purchased count.
                YinHuAnalytics.getInstance().pay(realPayMoney/100, productCount);
            }

        });
    }

    @Override
    public void charge(Activity activity, String extra, String roleId, String roleName, String serverId,
                       String chargeName, String chargeDes, int chargeVal, int realPayMoney,
                       boolean isRepeat, String mExtData, IDispatcherCb dispatcherCb) {
       // Charge becomes a buy of one item with an empty product id, chargeDes as the description
       // and mExtData in the sign position.
       buy(activity,extra,roleId,roleName,serverId,chargeName,"",chargeDes,1,realPayMoney,mExtData,dispatcherCb);
    }

    @Override
    public void exit(Activity activity, IDispatcherCb exitCb) {
        Log.d("squirrel exit : " + YinHuUser.getInstance().isSupport("exit"));
        this.exitCb = exitCb;
        // When YinHuUser supports "exit", exitCb is completed later by onSureQuitResult or
        // onCancelQuitResult; otherwise it is completed right away with 26 and no data.
        if (YinHuUser.getInstance().isSupport("exit")) {
            YHSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    YinHuUser.getInstance().exit();
                }
            });
        }
        else
        {
            exitCb.onFinished(26, null);
        }
    }

    @Override
    public void init(Activity activity, boolean isLandscape, IDispatcherCb initCb) {
        Log.d("squirrel init");
        this.initCb=initCb;
        YHLogger.DEBUG_MODES = false;
        // The listener is set before init so the init outcome can be delivered to onResult, which
        // completes initCb.
        YHSDK.getInstance().setSDKListener(this);
        YHSDK.getInstance().init(activity);
    }

    @Override
    public boolean isSupportSwitchAccount() {
      return true;
    }

    @Override
    public void login(Activity activity ,IDispatcherCb loginCb, IAccountActionListener accountActionListener) {
        Log.d("squirrel login");
        this.loginCb=loginCb;
        super.login(activity,loginCb,accountActionListener);
        YHSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The login outcome comes back through onAuthResult; onResult codes 4 and 5 are
                // only logged.
                YinHuUser.getInstance().login();
            }
        });
    }

    @Override
    public void logout(Activity activity, IDispatcherCb cb) {
        Log.d("squirrel logout");
        // Logout starts switchLogin and reports 0 at once, without waiting for the SDK.
        YinHuUser.getInstance().switchLogin();
        cb.onFinished(0, null);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d("squirrel onActivityResult");
        super.onActivityResult(activity, requestCode, resultCode, data);
        YHSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAuthResult(UToken token) {
        Log.d("squirrel onAuthResult");
        // A successful token completes the login callback with 0; a failure reports 4.
        if(token.isSuc()) {
            // A new UserInfo replaces the inherited userInfo on each successful login; the numeric
            // user id is turned into text by concatenation.
            userInfo = new UserInfo();
            userInfo.uid			= "" + token.getUserID();
            userInfo.name  			= token.getUsername();
            userInfo.sessionID		= token.getToken();

            JSONObject msg = JsonMaker.makeLoginResponse(
                    userInfo.uid,
                    userInfo.name,
                    userInfo.sessionID,
                    mGameChannelId,
                    false,
                    "");
            // The response JSON is built from the same three values just stored in userInfo.
            loginCb.onFinished(0, msg);
            Log.d("userInfo = " + userInfo);
        } else {
            Log.d("squirrel onAuthResult fail");
            loginCb.onFinished(4, null);
        }

    }

    @Override
    public void onCancelQuitResult() {
        Log.d("squirrel onCancelQuitResult");
        JSONObject result = new JSONObject();
        try {
            // Cancel and confirm both report code 25 to exitCb; only content tells them apart, 33
            // here and 32 in onSureQuitResult.
            result.put("msg", "继续游戏");
            result.put("content", 33);
            result.put("extra", "");
            exitCb.onFinished(25, result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Activity activity) {
        Log.d("squirrel onCreate");
        super.onCreate(activity);
        YHSDK.getInstance().onCreate();
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d("squirrel onDestroy");
        super.onDestroy(activity);
        YHSDK.getInstance().onDestroy();
    }

    @Override
    public void onInitResult(InitResult result) {
        // Only logged; the init outcome is handled by onResult codes 1 and 2.
        Log.d("squirrel onInitResult");

    }

    @Override
    public void onKeyDowns(int keyCode, KeyEvent event) {

    }

    @Override
    public void onLoginResult(String msg) {
        // Only logged; login completion is handled in onAuthResult.
        Log.d("squirrel onLoginResult, msg = " + msg);

    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        Log.d("squirrel onNewIntent");
        super.onNewIntent(activity, intent);
        YHSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onPause(Activity activity) {
        Log.d("squirrel onPause");
        super.onPause(activity);
        YHSDK.getInstance().onPause();
    }

    @Override
    public void onPayResult(YHPayResult result) {

    }

    @Override
    public void onRestart(Activity activity) {
        Log.d("squirrel onRestart");
        super.onRestart(activity);
        YHSDK.getInstance().onRestart();
    }

    @Override
    public void onResult(int code, String msg) {
        Log.d("squirrel onResult, code = " + code + ", msg = " + msg);
        // Code 1 completes initCb with 0 and 2 with 4; codes 10 and 11 complete payCb with 0 and
        // 11; codes 4, 5 and any others change no callback.
        switch(code){
            case 1:
                Log.d("squirrel init success");
                initCb.onFinished(0, null);
                break;
            case 2:
                Log.d("squirrel init fail");
                initCb.onFinished(4, null);
                break;
            case 4:
                Log.d("squirrel login success");
                break;
            case 5:
                Log.d("squirrel login fail");
                break;
            case 10:
                Log.d("squirrel buy success");
                payCb.onFinished(0,null);
                break;
            case 11:
                Log.d("squirrel buy fail");
                payCb.onFinished(11,null);
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume(Activity activity, IDispatcherCb cb) {
        Log.d("squirrel onResume");
        super.onResume(activity,cb);
        YHSDK.getInstance().onResume();
    }

    @Override
    public void onStart(Activity activity) {
        Log.d("squirrel onStart");
        super.onStart(activity);
        YHSDK.getInstance().onStart();
    }

    @Override
    public void onStop(Activity activity) {
        Log.d("squirrel onStop");
        super.onStop(activity);
        YHSDK.getInstance().onStop();
    }

    /**
     * Builds one UserExtraData from role JSON and submits it through YinHuUser; type picks the
     * data type.
     */
    private void sendExtraData(int type, JSONObject object)
    {
        Log.d("squirrel sendExtraData, key = " + type);
        UserExtraData data = new UserExtraData();
        // Types 1 to 5 are copied unchanged; any other type leaves the data type at
        // UserExtraData's default.
        switch (type) {
            case 1:
                data.setDataType(1);
                break;
            case 2:
                data.setDataType(2);
                break;
            case 3:
                data.setDataType(3);
                break;
            case 4:
                data.setDataType(4);
                break;
            case 5:
                data.setDataType(5);
                break;
            default:
                break;
        }
        try {
            // serverID is read as a string and parsed to int, so "12" gives 12.
            data.setServerID(Integer.parseInt(object.getString("serverID"))); // 服务器id
            data.setServerName(object.getString("serverName")); 		// 服务器名称
            data.setRoleID(object.getString("roleID")); 				// 玩家游戏中角色id
            data.setRoleName(object.getString("roleName")); 			// 玩家游戏中角色名称
            data.setRoleLevel(object.getString("roleLevel")); 		// 游戏中角色等级
            // A missing key throws JSONException at that point, so the data is not submitted at
            // all.
            data.setMoneyNum(object.getInt("balance")); 				// 游戏中角色所拥有的货币数量
            data.setRoleGameName("");
            // Concatenation gives the fixed text "VIP0" whatever the cached VIP level.
            data.setOthers("VIP" + 0); 										// 游戏中角色vip等级
            // The game name comes from the inherited config's appName.
            data.setGameName(config.appName);
            YinHuUser.getInstance().submitExtraData(data);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void onSureQuitResult() {
        // A confirmed quit first submits type 5 with the cached role data, skipped if
        // uploadUserData was never called.
        if (uploadData != null)
        {
            sendExtraData(5, uploadData);
        }
        Log.d("squirrel onSureQuitResult");
        JSONObject result = new JSONObject();
        try {
            result.put("msg", "退出游戏");
            result.put("content", 32);
            result.put("extra", "");
            exitCb.onFinished(25, result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSwitchAccount() {
        Log.d("squirrel onSwitchAccount");
        // Both switch-account callbacks only tell accountActionListener that the account logged
        // out.
        accountActionListener.onAccountLogout();
    }

    @Override
    public void onSwitchAccount(String result) {
        Log.d("squirrel onSwitchAccount, result = " + result);
        accountActionListener.onAccountLogout();

    }

    @Override
    public boolean switchAccount(Activity activity, IDispatcherCb switchAccountCb) {
        Log.d("squirrel switchAccount");
        YHSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                YinHuUser.getInstance().switchLogin();
            }
        });
        // Returns true right after scheduling switchLogin on the main thread, before the switch
        // completes.
        return true;
    }

    /**
     * Maps the game's "action" value to the SDK's extra-data submissions.
     */
    @Override
    public void uploadUserData(Activity activity, JSONObject data) {
        super.uploadUserData(activity, data);
        // Caching happens before "action" is read, so buy still sees this data even if "action" is
        // missing.
        uploadData = data;
        try {
            // action 1 sends types 1 then 3, action 2 sends type 2, action 3 sends type 4; other
            // values only update the cache.
            int type = data.getInt("action");
            if(type == 1)
            {
                sendExtraData(1, data);
                sendExtraData(3, data);
            }
            else if(type == 2)
            {
                sendExtraData(2, data);
            }
            else if(type == 3)
            {
                sendExtraData(4, data);
            }

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

}
