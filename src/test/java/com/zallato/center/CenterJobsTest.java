/*
 * Drives ZallaToSDK from the player's side, under Robolectric, against a UcServer. Before each
 * test, reset empties the server and clears the static Consts flags and listeners. init builds a
 * new game activity and waits until the float service is bound. open calls doLogin and takes the
 * newest dialog, and the helpers type into and click views found by resource name. The tests then
 * check listener results, toasts, started intents and the requests the server received. A test has
 * to run init before open, and fresh leaves NAME registered and logged in.
 */
package com.zallato.center;

import static com.zallato.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zallato.TestSupport;
import com.zallato.center.bean.ZallaToPayBean;
import com.zallato.center.bean.ZallaToRoleInfo;
import com.zallato.center.bean.ZallaToUserBean;
import com.zallato.center.dialog.ADPopwindowDialog;
import com.zallato.center.dialog.MainDialog;
import com.zallato.center.dialog.QuickRegisterSuccessDialog;
import com.zallato.center.dialog.UpdateDialog;
import com.zallato.center.listener.LoginListener;
import com.zallato.center.listener.PayListener;
import com.zallato.center.listener.UploadPlayInfoListener;
import com.zallato.center.utils.AppCacheUtils;
import com.zallato.center.utils.NoticeDao;
import com.zallato.center.utils.ResourceUtils;
import com.zallato.center.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ucserver.UcServer;

@RunWith(RobolectricTestRunner.class)
public class CenterJobsTest {
    private static final String NAME = "player01";
    private static final String PW = "pass1234";
    private UcServer server;
    private Activity game;
    private ZallaToUserBean user;
    /**
     * Counts LoginListener failures, so a test can wait for an exact number of them.
     */
    private int fails;
    /**
     * Collects pay outcomes in arrival order: a JSONObject on success and the message on failure.
     * Its size shows how many callbacks have come back.
     */
    private final List<Object> got = new ArrayList<>();
    private final LoginListener login = new LoginListener() {
        public void onSuccess(ZallaToUserBean u) { user = u; }
        public void onFailure() { fails++; }
    };
    private final PayListener pay = new PayListener() {
        public void onSuccess(JSONObject o) { got.add(o); }
        public void onFailure(String m) { got.add(m); }
    };

    @Before
    public void reset() {
        server = TestSupport.server();
        // Consts are static and outlive a single test in the same JVM, so each flag is put back to
        // a known value here.
        Consts.IS_THIRD_PART = Consts.IS_QUICK_REG_FLAG = Consts.IS_LANDSCAPE_FLAG = false;
        Consts.IS_REMEMBER_PASSWORD = true;
        ZallaToSDK.setSplashListener(null);
        ZallaToSDK.setLogoutListener(null);
    }

    /**
     * Waiting for mFloatViewService makes sure the service connection has answered before a test
     * touches the float view or logs in.
     */
    private void init(boolean splash) throws Exception {
        game = TestSupport.game();
        ZallaToSDK.initialize(game, 1001, "1", "key", splash);
        await(() -> ZallaToSDK.mFloatViewService != null);
    }

    /**
     * If doLogin shows nothing, this returns the last dialog shown earlier, or null when none has
     * been shown; the destroy test relies on that null.
     */
    private Dialog open() {
        ZallaToSDK.doLogin(login);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Ids are looked up by resource name through ResourceUtils, so the tests follow the same names
     * as the layouts.
     */
    private <T extends View> T v(Dialog d, String id) {
        return d.findViewById(ResourceUtils.getId(game, id));
    }

    private void type(Dialog d, String id, String text) {
        ((TextView) v(d, id)).setText(text);
    }

    private void reg(Dialog d, String name, String pw, String re) {
        type(d, "pj_main_regist_username", name);
        type(d, "pj_main_regist_password", pw);
        type(d, "pj_main_regist_repassword", re);
        v(d, "pj_main_regist_entry").performClick();
    }

    /**
     * user is cleared after switching to the register tab, so the await can only end on the new
     * registration's success.
     */
    private void register(String name) throws Exception {
        Dialog d = open();
        v(d, "pj_main_title_regist").performClick();
        user = null;
        reg(d, name, PW, PW);
        await(() -> user != null);
    }

    private void fresh() throws Exception {
        init(false);
        register(NAME);
    }

    /**
     * Takes the decor view's last child as the float view, so this assumes nothing is added to the
     * decor view after it.
     */
    private View floatView() {
        ViewGroup g = (ViewGroup) game.getWindow().getDecorView();
        return g.getChildAt(g.getChildCount() - 1);
    }

    /**
     * getNextStartedActivity takes the intent off the queue, so each call returns the next started
     * activity, or null when there is none.
     */
    private Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Builds the web page activity from an intent, so a test can read its WebView or call its
     * jsBridge directly.
     */
    private H5WebViewActivity page(Intent i) {
        return Robolectric.buildActivity(H5WebViewActivity.class, i).setup().get();
    }

    /**
     * Checks startup: a cached udid of 8 to 16 characters that matches getUDID, a cached
     * configuration, one splash callback, and the server's update dialog, whose entry button ends
     * in an ACTION_VIEW intent.
     */
    @Test
    public void initialize() throws Exception {
        ShadowEnvironment.setExternalStorageState("mounted");
        int[] ends = {0};
        server.setUpdate(1, "https://uc.gamecenter.example/app.apk", "log");
        ZallaToSDK.setSplashListener(() -> ends[0]++);
        init(true);
        String udid = AppCacheUtils.get(game).getString("udid");
        assertTrue(udid.length() >= 8 && udid.length() <= 16);
        assertEquals(udid, ZallaToSDK.getUDID());
        assertTrue(AppCacheUtils.get(game).getString("configuration").contains("thirdPartyLogin"));
        // Moves the main looper's clock forward three seconds, so the splash listener has fired
        // exactly once before the count is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, ends[0]);
        await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        v(d, "pj_update_entry").performClick();
        await(() -> v(d, "pj_update_entry").isEnabled());
        assertEquals(Intent.ACTION_VIEW, started().getAction());
    }

    /**
     * Login extras set isBindCard 0, statusIDC 1 and one notice, and setAdv makes the server send
     * an ad. After login the test expects the ad dialog, the saved token, the name at the top of
     * the list, the stored notice, a visible float view and the ID-card page.
     */
    @Test
    public void accountLogin() throws Exception {
        fresh();
        ZallaToSDK.doLogout();
        server.setAdv(true);
        server.setLoginExtras(new JSONObject("{isBindCard:0,statusIDC:1,notices:[{id:'7',startTime:'t1',sdkNavId:'2'}]}"));
        Dialog d = open();
        user = null;
        type(d, "pj_main_login_username", "1a");
        v(d, "pj_main_login_entry").performClick();
        // The toast is read with no await, so the "1a" username is rejected locally before any
        // request is sent.
        assertEquals("请输入正确的用户名", ShadowToast.getTextOfLatestToast());
        type(d, "pj_main_login_username", NAME);
        type(d, "pj_main_login_password", "wrong99");
        v(d, "pj_main_login_entry").performClick();
        // The wrong password has to raise exactly one failure before the toast is checked.
        await(() -> fails == 1);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        type(d, "pj_main_login_password", PW);
        v(d, "pj_main_login_entry").performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof ADPopwindowDialog);
        assertEquals(NAME, user.getUserName());
        assertEquals(user.getToken(), Utils.getTokenByUserName(NAME));
        assertEquals(NAME, Utils.getUserNameList().get(0));
        // The notice counts once for the key of user, sdkNavId "2", id "7" and startTime "t1".
        assertEquals(1, new NoticeDao(game).query(NAME, "2", "7", "t1"));
        assertEquals(View.VISIBLE, floatView().getVisibility());
        // This intent comes from the login itself, so it is read before the ad click starts the
        // next page.
        assertEquals("https://uc.gamecenter.example/idcard/tobind.do", started().getStringExtra("url"));
        v(ShadowDialog.getLatestDialog(), "pj_ad_image").performClick();
        assertEquals("https://uc.gamecenter.example/adv/page.do", started().getStringExtra("url"));
    }

    /**
     * Picking the saved account puts the placeholder "PJSDKPWD" in the password field. The login
     * then goes through /user/token.do exactly once. With IS_QUICK_REG_FLAG set, a typed password
     * login still has to succeed.
     */
    @Test
    public void rememberedAccount() throws Exception {
        fresh();
        ZallaToSDK.doLogout();
        Dialog d = open();
        user = null;
        type(d, "pj_main_login_username", "other");
        v(d, "pj_main_login_expand").performClick();
        ListView list = v(d, "pj_main_login_userlist");
        list.performItemClick(null, 0, 0);
        assertEquals("PJSDKPWD", ((TextView) v(d, "pj_main_login_password")).getText().toString());
        v(d, "pj_main_login_entry").performClick();
        await(() -> user != null);
        assertEquals(1, server.received("/user/token.do").size());
        assertEquals(NAME, user.getUserName());
        ZallaToSDK.doLogout();
        Consts.IS_QUICK_REG_FLAG = true;
        d = open();
        user = null;
        type(d, "pj_main_login_username", NAME);
        type(d, "pj_main_login_password", PW);
        v(d, "pj_main_login_entry").performClick();
        await(() -> user != null);
        assertEquals(NAME, user.getUserName());
    }

    /**
     * A one-key registration leaves the user with an empty password and shows its name in the
     * success dialog. Sending a phone number posts /sms/sendUserInfo.do with that userName.
     */
    @Test
    public void quickRegister() throws Exception {
        init(false);
        v(open(), "pj_main_regist_onekey").performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof QuickRegisterSuccessDialog);
        Dialog q = ShadowDialog.getLatestDialog();
        assertEquals("", user.getPassword());
        assertEquals(user.getUserName(), ((TextView) v(q, "pj_quick_regist_username")).getText().toString());
        type(q, "pj_quick_regist_phone", "13800138000");
        v(q, "pj_quick_regist_send").performClick();
        await(() -> server.received("/sms/sendUserInfo.do").size() == 1);
        assertEquals(user.getUserName(), server.received("/sms/sendUserInfo.do").get(0).get("userName"));
    }

    /**
     * Each bad form (short name, two-character password, mismatched repeat) is answered by a toast
     * right away. The server must see no /user/reg.do request until the valid register call.
     */
    @Test
    public void registerPage() throws Exception {
        init(false);
        Dialog d = open();
        reg(d, "1a", PW, PW);
        assertEquals("请输入正确的用户名", ShadowToast.getTextOfLatestToast());
        reg(d, NAME, "12", "12");
        assertEquals("密码包含：6~20位，数字、字母", ShadowToast.getTextOfLatestToast());
        reg(d, NAME, PW, "pass9999");
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.received("/user/reg.do").size());
        register(NAME);
        assertEquals(NAME, user.getUserName());
    }

    /**
     * The customer service dialog shows the server's number, and its positive button starts
     * ACTION_DIAL with a tel: URI. An empty number from the server ends in a toast instead.
     */
    @Test
    public void customerService() throws Exception {
        init(false);
        v(open(), "pj_main_login_customer_service").performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog a = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(a).getMessage().toString().contains("400-000-0000"));
        a.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The looper is idled after the click and before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = started();
        assertEquals(Intent.ACTION_DIAL, i.getAction());
        assertEquals("tel:400-000-0000", i.getDataString());
        server.setTel("");
        v(open(), "pj_main_login_customer_service").performClick();
        await(() -> "暂无客服电话".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The forget-password and protocol links each start a page with its own title. doPay starts
     * the order page. The user center page loads its URL with gameId 1001, cid 1 and the user's
     * uid and token appended.
     */
    @Test
    public void webPages() throws Exception {
        init(false);
        Dialog d = open();
        v(d, "pj_main_login_forget").performClick();
        assertEquals("忘记密码", started().getStringExtra("title"));
        v(d, "pj_main_regist_protect").performClick();
        assertEquals("用户协议", started().getStringExtra("title"));
        register(NAME);
        ZallaToSDK.doPay("gem", 6f, "r", "e", pay);
        assertEquals("https://uc.vendor.example/uc/pay/getOrder.do", started().getStringExtra("url"));
        ZallaToSDK.doUCenter();
        Intent i = started();
        assertEquals("用户中心", i.getStringExtra("title"));
        H5WebViewActivity p = page(i);
        WebView w = p.findViewById(ResourceUtils.getId(p, "pj_h5_webview"));
        assertEquals("https://uc.vendor.example/wap/index.do?gameId=1001&cid=1&userId=" + user.getUid()
                + "&token=" + user.getToken(), shadowOf(w).getLastLoadedUrl());
    }

    /**
     * With two accounts saved, the third-party list shows one entry from the configuration.
     * jsBridge.thirdLogin sets IS_THIRD_PART, finishes the page and logs in NAME, yet the name
     * list still starts with player02.
     */
    @Test
    public void thirdPartyLogin() throws Exception {
        fresh();
        ZallaToSDK.doLogout();
        register("player02");
        ZallaToSDK.doLogout();
        LinearLayout third = v(open(), "pj_main_login_third");
        assertEquals(1, third.getChildCount());
        third.getChildAt(0).performClick();
        Intent i = started();
        assertEquals("https://uc.gamecenter.example/third/login.do", i.getStringExtra("url"));
        H5WebViewActivity p = page(i);
        user = null;
        p.jsBridge.thirdLogin(NAME, PW);
        assertTrue(Consts.IS_THIRD_PART && p.isFinishing());
        await(() -> user != null);
        assertEquals(NAME, user.getUserName());
        assertEquals("player02", Utils.getUserNameList().get(0));
    }

    /**
     * Money 6 returns the order JSON with the cpOrderID echoed back, while money 0 returns a
     * failure message through the same PayListener.
     */
    @Test
    public void zallaToPay() throws Exception {
        fresh();
        ZallaToPayBean b = new ZallaToPayBean();
        b.setCpOrderID("cp1");
        b.setMoney(6);
        ZallaToSDK.doZallaToPay(b, pay);
        await(() -> got.size() == 1);
        assertEquals("cp1", ((JSONObject) got.get(0)).getString("cpOrderID"));
        b.setMoney(0);
        ZallaToSDK.doZallaToPay(b, pay);
        await(() -> got.size() == 2);
        assertEquals("金额错误", got.get(1));
    }

    @Test
    public void h5Pay() throws Exception {
        fresh();
        // The expected params show the remark "a#b&c" arriving as "a%2Cb%26c": '#' becomes an
        // encoded comma and '&' is encoded. The float 1234.5 keeps its one decimal.
        ZallaToSDK.doPay("gem", 1234.5f, "a#b&c", "e", pay);
        Intent i = started();
        assertEquals("?subject=gem&price=1234.5&ext=e&remark=a%2Cb%26c&", i.getStringExtra("params"));
        H5WebViewActivity p = page(i);
        p.jsBridge.payResult("{orderId:'o1'}");
        await(() -> got.size() == 1);
        assertEquals("o1", ((JSONObject) got.get(0)).getString("orderId"));
        assertTrue(p.isFinishing());
    }

    /**
     * A complete role is posted to /stat/exit.do with the level under "roleLever" and the current
     * token. A role with an empty name fails at once, since r.get(1) is read with no await.
     */
    @Test
    public void uploadPlayInfo() throws Exception {
        fresh();
        List<String> r = new ArrayList<>();
        UploadPlayInfoListener l = new UploadPlayInfoListener() {
            public void onSuccess(ZallaToRoleInfo i) { r.add(i.getRoleName()); }
            public void onFailure(String m) { r.add(m); }
            public void onFailure(String c, String m) { r.add(m); }
        };
        ZallaToSDK.uploadPlayInfo(new ZallaToRoleInfo("hero", 10, "s1", 99), l);
        await(() -> r.size() == 1);
        assertEquals("hero", r.get(0));
        Map<String, String> sent = server.received("/stat/exit.do").get(0);
        assertEquals("10", sent.get("roleLever"));
        assertEquals(user.getToken(), sent.get("token"));
        ZallaToSDK.uploadPlayInfo(new ZallaToRoleInfo("", 1, "s1", 0), l);
        assertEquals("缺少玩家信息", r.get(1));
    }

    /**
     * doLogout calls the logout listener once, finishes the open user center page, empties the
     * current name and uid, and hides the float view. After that, doUCenter starts no page.
     */
    @Test
    public void logout() throws Exception {
        fresh();
        int[] n = {0};
        ZallaToSDK.setLogoutListener(() -> n[0]++);
        ZallaToSDK.doUCenter();
        H5WebViewActivity p = page(started());
        ZallaToSDK.doLogout();
        assertEquals(1, n[0]);
        assertTrue(p.isFinishing());
        assertEquals("", Consts.CUR_USERNAME + Consts.CUR_UID);
        assertEquals(View.GONE, floatView().getVisibility());
        ZallaToSDK.doUCenter();
        assertNull(started());
    }

    /**
     * hideFloatingView and showFloatingView switch the same view between GONE and VISIBLE, and
     * clicking it opens the user center page.
     */
    @Test
    public void floatingView() throws Exception {
        fresh();
        View f = floatView();
        ZallaToSDK.hideFloatingView();
        assertEquals(View.GONE, f.getVisibility());
        ZallaToSDK.showFloatingView();
        assertEquals(View.VISIBLE, f.getVisibility());
        f.performClick();
        assertEquals("https://uc.vendor.example/wap/index.do", started().getStringExtra("url"));
    }

    /**
     * getIMEI returns "" until READ_PHONE_STATE is granted and a device id is set. checkPermission
     * follows the grants, and requestPermission asks with request code 0x16.
     */
    @Test
    public void deviceFacts() throws Exception {
        init(false);
        assertEquals(AppCacheUtils.get(game).getString("udid"), ZallaToSDK.getUDID());
        assertEquals("1.9.5", ZallaToSDK.getAppVersion());
        assertEquals(1, ZallaToSDK.getAppVersionCode());
        assertEquals("vendor", ZallaToSDK.getChannel());
        assertEquals(1, ZallaToSDK.getChannelId());
        assertEquals("", ZallaToSDK.getIMEI());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        assertEquals("860000000000001", ZallaToSDK.getIMEI());
        assertFalse(ZallaToSDK.checkPermission(Manifest.permission.CAMERA));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(ZallaToSDK.checkPermission(Manifest.permission.CAMERA));
        ZallaToSDK.requestPermission(Manifest.permission.READ_PHONE_STATE);
        assertEquals(0x16, shadowOf(game).getLastRequestedPermission().requestCode);
    }

    /**
     * destroy clears the float service and unbinds its connection, and login then shows nothing
     * until the four-argument initialize runs again.
     */
    @Test
    public void destroy() throws Exception {
        init(false);
        ZallaToSDK.destroy();
        assertNull(ZallaToSDK.mFloatViewService);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections()
                .contains(ZallaToSDK.mServiceConnection));
        assertNull(open());
        ZallaToSDK.initialize(game, 1001, "1", "key");
        assertTrue(open() instanceof MainDialog);
    }

    /**
     * A configuration with an empty icon shows the text title, and an empty third-party array
     * hides the third-party row. A configuration with an icon URL shows the icon and hides the
     * text. The second init destroys the first SDK before it starts again.
     */
    @Test
    public void title() throws Exception {
        server.setConfiguration("", "Game One", new JSONArray());
        init(false);
        await(() -> String.valueOf(AppCacheUtils.get(game).getString("configuration")).contains("Game One"));
        Dialog d = open();
        TextView t = v(d, "pj_main_title_text");
        assertEquals("Game One", t.getText().toString());
        assertEquals(View.VISIBLE, t.getVisibility());
        assertEquals(View.GONE, v(d, "pj_main_login_third").getVisibility());
        server.setConfiguration("https://uc.gamecenter.example/title.png", "Game Two", new JSONArray());
        init(false);
        await(() -> String.valueOf(AppCacheUtils.get(game).getString("configuration")).contains("title.png"));
        d = open();
        assertEquals(View.VISIBLE, v(d, "pj_main_title_icon").getVisibility());
        assertEquals(View.GONE, v(d, "pj_main_title_text").getVisibility());
    }
}
