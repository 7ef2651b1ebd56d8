/*
 * Checks ZallaToSDK's rules at their edges: the form validators, HttpUtils and HttpTask outcomes,
 * the udid cache, what a login saves, and calls made before login. start resets Consts,
 * initializes the SDK and waits for the float service. rec makes listener proxies that log method
 * names, and reg posts registrations straight through HttpUtils. login fills MainDialog and waits
 * for a new callback, and post checks the full order of HttpListener callbacks.
 */
package com.zallato.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zallato.TestSupport;
import com.zallato.center.bean.ZallaToPayBean;
import com.zallato.center.bean.ZallaToRoleInfo;
import com.zallato.center.dialog.MainDialog;
import com.zallato.center.http.Api;
import com.zallato.center.http.HttpListener;
import com.zallato.center.http.HttpUtils;
import com.zallato.center.listener.LoginListener;
import com.zallato.center.listener.PayListener;
import com.zallato.center.listener.UploadPlayInfoListener;
import com.zallato.center.task.HttpTask;
import com.zallato.center.utils.AppCacheUtils;
import com.zallato.center.utils.FormVerifyUtils;
import com.zallato.center.utils.NoticeDao;
import com.zallato.center.utils.ResourceUtils;
import com.zallato.center.utils.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ucserver.UcServer;

@RunWith(RobolectricTestRunner.class)
public class CenterRulesTest {
    private final List<String> log = new ArrayList<>();
    private UcServer server;
    private Activity act;

    private void start() throws Exception {
        Consts.IS_REMEMBER_PASSWORD = true;
        Consts.IS_THIRD_PART = Consts.IS_QUICK_REG_FLAG = Consts.IS_LANDSCAPE_FLAG = false;
        Consts.CUR_USERNAME = "";
        server = TestSupport.server();
        act = TestSupport.game();
        ZallaToSDK.initialize(act, 1001, "1", "key");
        TestSupport.await(() -> ZallaToSDK.mFloatViewService != null);
    }

    @SuppressWarnings("unchecked")
    private <T> T rec(Class<T> c) {
        // Each call on the proxy appends the method's name to log and returns null, so the order
        // of callbacks can be compared as a list.
        return (T) Proxy.newProxyInstance(c.getClassLoader(), new Class<?>[]{c}, (p, m, a) -> log.add(m.getName()) ? null : null);
    }

    private TextView v(Dialog d, String id) {
        return (TextView) d.findViewById(ResourceUtils.getId(act, id));
    }

    private void reg(String... names) throws Exception {
        for (String n : names) {
            Map<String, String> p = new HashMap<>();
            p.put("userName", n);
            p.put("password", "pass1234");
            HttpUtils.post(Api.REG, p, new HttpListener());
        }
        // Waits until the server has received one registration for each name, so later logins find
        // the accounts.
        TestSupport.await(() -> server.received("user/reg.do").size() == names.length);
    }

    private MainDialog login(String name, String password, boolean remember) throws Exception {
        // The old log size lets the await end only on a callback from this login, not an earlier
        // one.
        int n = log.size();
        ZallaToSDK.doLogin(rec(LoginListener.class));
        MainDialog d = (MainDialog) ShadowDialog.getLatestDialog();
        v(d, "pj_main_login_username").setText(name);
        v(d, "pj_main_login_password").setText(password);
        ((CheckBox) v(d, "pj_main_login_remember")).setChecked(remember);
        v(d, "pj_main_login_entry").performClick();
        TestSupport.await(() -> log.size() > n);
        return d;
    }

    /**
     * log is cleared first and compared whole, so the callbacks must be exactly start, one outcome
     * and end, in that order.
     */
    private void post(String url, Map<String, String> p, String... expected) throws Exception {
        log.clear();
        HttpUtils.post(url, p, new HttpListener() {
            public void onStart() { log.add("start"); }
            public void onSuccess(JSONObject json, String msg) { log.add("ok " + msg); }
            public void onFailure(String code, String msg) { log.add("fail " + code + " " + msg); }
            public void onExcetion(String msg) { log.add("exc"); }
            public void onFinish() { log.add("end"); }
        });
        TestSupport.await(() -> log.contains("end"));
        assertEquals(Arrays.asList(expected), log);
    }

    /**
     * Usernames need 4 to 20 characters, must start with a letter and allow only letters, digits
     * and '_'. Passwords need 6 to 20 letters or digits. Mobiles need 11 digits starting with 1.
     * isSamePassword is case-sensitive and false for two nulls.
     */
    @Test
    public void formRulesAtTheirBounds() {
        String s20 = "a1234567890123456789";
        for (String s : new String[]{"abcd", "a_b1", s20}) {
            assertTrue(s, FormVerifyUtils.checkUsername(s));
        }
        for (String s : new String[]{"abc", "1abcd", "ab cd", s20 + "0", "", null}) {
            assertFalse(s, FormVerifyUtils.checkUsername(s));
        }
        for (String s : new String[]{"abc123", "ABCDEF", "123456", s20}) {
            assertTrue(s, FormVerifyUtils.checkPassword(s));
        }
        for (String s : new String[]{"abc12", s20 + "0", "abc_123", "abc 123", "密码密码密码", null}) {
            assertFalse(s, FormVerifyUtils.checkPassword(s));
        }
        for (String s : new String[]{"13800000000", "19999999999"}) {
            assertTrue(s, FormVerifyUtils.checkMobile(s));
        }
        for (String s : new String[]{"1380000000", "138000000000", "23800000000", "1380000000a", null}) {
            assertFalse(s, FormVerifyUtils.checkMobile(s));
        }
        assertTrue(FormVerifyUtils.isSamePassword("abc123", "abc123"));
        assertFalse(FormVerifyUtils.isSamePassword("abc123", "ABC123") || FormVerifyUtils.isSamePassword(null, null));
    }

    @Test
    public void httpTaskOutcomesAndAddedParams() throws Exception {
        start();
        Map<String, String> p = new HashMap<>();
        // A success, a server failure with code 1, an unreachable port and a non-JSON page each
        // still run start and end around a single outcome.
        post(Api.CUSTOMER_SERVICE, p, "start", "ok 成功", "end");
        post(Api.LOGIN, p, "start", "fail 1 用户不存在", "end");
        post("https://127.0.0.1:1/x", p, "start", "exc", "end");
        post(Api.UCENTER_URL, p, "start", "exc", "end");
        p.put("gameId", "7");
        post(Api.CUSTOMER_SERVICE, p, "start", "ok 成功", "end");
        // HttpUtils adds gameId 1001, cid 1 and the udid when they are missing, but keeps a gameId
        // the caller supplied ("7").
        List<Map<String, String>> got = server.received("sdk/customer.do");
        assertEquals(Arrays.asList("1001", "1", ZallaToSDK.getUDID()),
                Arrays.asList(got.get(0).get("gameId"), got.get(0).get("cid"), got.get(0).get("udid")));
        assertEquals("7", got.get(1).get("gameId"));
        List<Object> bodies = new ArrayList<>();
        // HttpTask hands the raw body to its callback, and the test expects null when the
        // connection fails.
        new HttpTask(Api.CUSTOMER_SERVICE, p, bodies::add).execute();
        TestSupport.await(() -> bodies.size() == 1);
        new HttpTask("https://127.0.0.1:1/x", p, bodies::add).execute();
        TestSupport.await(() -> bodies.size() == 2);
        assertEquals(0, new JSONObject((String) bodies.get(0)).getInt("status"));
        assertNull(bodies.get(1));
    }

    /**
     * Cached udids of 8 and 16 characters are kept, while 7 and 17 are replaced by a new
     * 8-to-16-character id that is written back. Each of the four initialize calls posts one
     * openGame.
     */
    @Test
    public void cachedUdidKeptOnlyFrom8To16Chars() throws Exception {
        server = TestSupport.server();
        act = TestSupport.game();
        for (String u : new String[]{"1234567", "12345678", "1234567890123456", "12345678901234567"}) {
            ZallaToSDK.destroy();
            AppCacheUtils.get(act).put("udid", u);
            ZallaToSDK.initialize(act, 1001, "1", "key");
            String got = ZallaToSDK.getUDID();
            assertEquals(u, u.length() == 8 || u.length() == 16, u.equals(got));
            assertTrue(got, got.length() >= 8 && got.length() <= 16);
            assertEquals(got, AppCacheUtils.get(act).getString("udid"));
        }
        TestSupport.await(() -> server.received("sdk/openGame.do").size() == 4);
        TestSupport.settle();
    }

    /**
     * With remember on, alice1's token and the server's carol1 token are both saved, along with
     * the notice. With remember off, bob123 and dave12 get no token, bob123 goes to the front of
     * the list, and dave12 is never added.
     */
    @Test
    public void loginSavesTokensNamesAndNoticesByRememberChoice() throws Exception {
        start();
        reg("alice1", "bob123");
        server.setLoginExtras(new JSONObject("{accounts:[{userName:'carol1',token:'tk9'}],"
                + "notices:[{id:'n1',startTime:'2020',sdkNavId:'3'}]}"));
        login("alice1", "pass1234", true);
        login("alice1", "pass1234", true);
        assertEquals("[onSuccess, onSuccess]", log.toString());
        assertNotEquals("", ZallaToSDK.getmToken());
        assertEquals(ZallaToSDK.getmToken(), Utils.getTokenByUserName("alice1"));
        assertEquals("tk9", Utils.getTokenByUserName("carol1"));
        assertEquals(1, new NoticeDao(act).query("alice1", "3", "n1", "2020"));
        server.setLoginExtras(new JSONObject("{accounts:[{userName:'dave12',token:'tk8'}]}"));
        login("bob123", "pass1234", false);
        assertEquals("", Utils.getTokenByUserName("bob123"));
        assertEquals("", Utils.getTokenByUserName("dave12"));
        assertEquals(Arrays.asList("bob123", "alice1", "carol1"), Utils.getUserNameList());
        TestSupport.settle();
    }

    /**
     * When IS_THIRD_PART is set, a successful login still stores the token, adds no name and
     * resets the flag. A failed login clears the saved token and the password field, and resets
     * the flag too.
     */
    @Test
    public void loginFailureClearsTokenAndPasswordAndThirdPartFlagResets() throws Exception {
        start();
        reg("alice1");
        Consts.IS_THIRD_PART = true;
        login("alice1", "pass1234", true);
        assertFalse(Consts.IS_THIRD_PART);
        assertTrue(Utils.getUserNameList().isEmpty());
        assertNotEquals("", ZallaToSDK.getmToken());
        assertEquals(ZallaToSDK.getmToken(), Utils.getTokenByUserName("alice1"));
        Consts.IS_THIRD_PART = true;
        MainDialog d = login("alice1", "wrong123", true);
        assertEquals("[onSuccess, onFailure]", log.toString());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", Utils.getTokenByUserName("alice1"));
        assertEquals("", v(d, "pj_main_login_password").getText().toString());
        assertFalse(Consts.IS_THIRD_PART);
        TestSupport.settle();
    }

    /**
     * Before any login, pay, the user center and role upload each open a new MainDialog instead.
     * No listener is called, no page starts, and no order or upload request reaches the server.
     */
    @Test
    public void payUCenterAndUploadBeforeLoginOpenLogin() throws Exception {
        start();
        ZallaToPayBean bean = new ZallaToPayBean();
        bean.setMoney(6);
        bean.setCpOrderID("c1");
        Runnable[] calls = {() -> ZallaToSDK.doZallaToPay(bean, rec(PayListener.class)), ZallaToSDK::doUCenter,
                () -> ZallaToSDK.uploadPlayInfo(new ZallaToRoleInfo("r1", 1, "s1", 0), rec(UploadPlayInfoListener.class))};
        for (Runnable r : calls) {
            Dialog before = ShadowDialog.getLatestDialog();
            r.run();
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d instanceof MainDialog && d != before && d.isShowing());
        }
        TestSupport.settle();
        assertTrue(log.isEmpty());
        assertNull(shadowOf(act).getNextStartedActivity());
        assertTrue(server.received("uc/pay/getOrder.do").isEmpty() && server.received("stat/exit.do").isEmpty());
    }
}
