// Stand-in for the channel host API (not served by any registry).
package prj.chameleon.channelapi;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

public class SingleSDKChannelAPI {

    /** The base a channel plug-in extends; the host's own work is not rebuilt, so the hooks do nothing. */
    public static abstract class SingleSDK {
        public static class Config {
            public String appName;
        }

        protected UserInfo userInfo;
        protected String mGameChannelId;
        protected Config config = new Config();
        protected IAccountActionListener accountActionListener;

        public abstract void buy(Activity activity, String cOrderId, String roleId, String roleName, String serverId,
                                 String productName, String productID, String payInfo, int productCount,
                                 int realPayMoney, String sign, IDispatcherCb payCb);

        public abstract void charge(Activity activity, String extra, String roleId, String roleName, String serverId,
                                    String chargeName, String chargeDes, int chargeVal, int realPayMoney,
                                    boolean isRepeat, String mExtData, IDispatcherCb dispatcherCb);

        public abstract void exit(Activity activity, IDispatcherCb exitCb);

        public abstract void init(Activity activity, boolean isLandscape, IDispatcherCb initCb);

        public abstract boolean isSupportSwitchAccount();

        public void login(Activity activity, IDispatcherCb loginCb, IAccountActionListener accountActionListener) {
            this.accountActionListener = accountActionListener;
        }

        public abstract void logout(Activity activity, IDispatcherCb cb);

        public abstract boolean switchAccount(Activity activity, IDispatcherCb switchAccountCb);

        public void uploadUserData(Activity activity, JSONObject data) {
        }

        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        }

        public void onCreate(Activity activity) {
        }

        public void onStart(Activity activity) {
        }

        public void onRestart(Activity activity) {
        }

        public void onResume(Activity activity, IDispatcherCb cb) {
        }

        public void onPause(Activity activity) {
        }

        public void onStop(Activity activity) {
        }

        public void onDestroy(Activity activity) {
        }

        public void onNewIntent(Activity activity, Intent intent) {
        }
    }
}
