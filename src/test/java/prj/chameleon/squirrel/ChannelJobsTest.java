/*
 * Robolectric tests drive a SquirrelChannel through init, login, account actions, role data
 * upload, payment and exit, talking to the UcServer test server. They check both the callback
 * codes the channel reports and the form requests the server recorded. Each test starts from up(),
 * which resets static SDK flags and builds a channel with a fixed channel id and app name. Most
 * tests then call login(), which runs init, waits for the openGame.do request and registers an
 * account through the login dialog. Host records the callbacks, while click() and floatIcon()
 * reach the dialogs and views the channel adds.
 */
package prj.chameleon.squirrel;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_NEUTRAL;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zallato.TestSupport;
import com.zallato.center.Consts;
import com.zallato.center.utils.ResourceUtils;
import com.zallato.sdk.YHSDK;
import com.zallato.sdk.plugin.YinHuUser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import prj.chameleon.channelapi.IAccountActionListener;
import prj.chameleon.channelapi.IDispatcherCb;
import ucserver.UcServer;

@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {
    /**
     * Download address given to the server as the update; the update test expects it back as the
     * data of the started VIEW intent.
     */
    static final String URL = "https://uc.gamecenter.example/app.apk";
    UcServer s;
    Activity act;
    SquirrelChannel ch;

    /**
     * Serves as both the dispatcher callback and the account listener, so one object sees a flow's
     * result codes and its logouts. codes keeps every code in arrival order, data only the last
     * payload.
     */
    static class Host implements IDispatcherCb, IAccountActionListener {
        final List<Integer> codes = new ArrayList<>();
        JSONObject data;
        int logouts;

        public void onFinished(int code, JSONObject d) {
            codes.add(code);
            data = d;
        }

        public void onAccountLogout() {
            logouts++;
        }
    }

    /**
     * Named as the pay plug-in class in initFailureAndFallbackTestDialogs, where the init that
     * reads it reports code 4 instead of 0.
     */
    public static class NoPlugin {
        public NoPlugin(Activity a) {
        }
    }

    @Before
    public void up() {
        // These flags and YHSDK.isLogin are static, so a value left by an earlier test would leak
        // into the next. The fallback test relies on isLogin starting false.
        Consts.IS_QUICK_REG_FLAG = Consts.IS_LANDSCAPE_FLAG = Consts.IS_THIRD_PART = false;
        Consts.IS_REMEMBER_PASSWORD = true;
        YHSDK.isLogin = false;
        s = TestSupport.server();
        act = TestSupport.game();
        // The anonymous subclass's initializer sets the protected fields directly. Channel id "7"
        // comes back as "channel" in the login data, and the app name comes back as gameName in
        // each submitExtraData request.
        ch = new SquirrelChannel() {{
            mGameChannelId = "7";
            config.appName = "仙侠";
        }};
    }

    /**
     * Clicks a button of the newest alert dialog, then idles the main looper so work posted by the
     * click runs before the caller asserts. The dialog is returned so callers can check isShowing
     * or its buttons afterwards.
     */
    private AlertDialog click(int which) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    private Host login() throws Exception {
        ch.init(act, false, new Host());
        // The server records openGame.do once init has fetched its configuration; logging in
        // earlier would open the dialog before that data arrives.
        TestSupport.await(() -> !s.received("/sdk/openGame.do").isEmpty());
        TestSupport.settle();
        Host h = new Host();
        // The same Host is passed as callback and listener, so the tests can read both login codes
        // and logout counts from it.
        ch.login(act, h, h);
        Dialog d = ShadowDialog.getLatestDialog();
        // Switches the login dialog to its registration form before the fields below exist to be
        // filled.
        d.findViewById(ResourceUtils.getId(act, "pj_main_title_regist")).performClick();
        // Each entry is field:value. For example, "username:player01" splits into kv =
        // {"username", "player01"} and fills the view with id pj_main_regist_username.
        for (String f : new String[]{"username:player01", "password:abc12345", "repassword:abc12345"}) {
            String[] kv = f.split(":");
            ((EditText) d.findViewById(ResourceUtils.getId(act, "pj_main_regist_" + kv[0]))).setText(kv[1]);
        }
        d.findViewById(ResourceUtils.getId(act, "pj_main_regist_entry")).performClick();
        // Code 0 on the login callback marks a finished registration and login; callers read
        // h.data after this.
        TestSupport.await(() -> h.codes.contains(0));
        return h;
    }

    /**
     * Takes the decor view's last child, which the tests treat as the floating icon the channel
     * adds after login.
     */
    private View floatIcon() {
        ViewGroup g = (ViewGroup) act.getWindow().getDecorView();
        return g.getChildAt(g.getChildCount() - 1);
    }

    @Test
    public void initLoadsPluginsOffersUpdateAndExitIsUnsupported() throws Exception {
        s.setUpdate(0, URL, "新版本");
        Host i = new Host();
        ch.init(act, false, i);
        // Asserted right after init returns, so the success code must be delivered synchronously.
        assertEquals(Arrays.asList(0), i.codes);
        assertTrue(YinHuUser.getInstance().isSupport("login"));
        TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本", shadowOf(d).getMessage().toString());
        assertEquals("取消", d.getButton(BUTTON_NEGATIVE).getText().toString());
        click(BUTTON_NEGATIVE);
        assertFalse(d.isShowing());
        assertNull(shadowOf(act).getNextStartedActivity());
        ch.init(act, false, i);
        // The latest dialog stays the first, dismissed one until the second init's update check
        // shows a new one, so the test waits for a different instance.
        TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != d);
        // click returns the dialog, so the positive button's text is checked after it has been
        // clicked.
        assertEquals("更新", click(BUTTON_POSITIVE).getButton(BUTTON_POSITIVE).getText().toString());
        Intent view = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(URL, view.getDataString());
        Host e = new Host();
        ch.exit(act, e);
        YinHuUser.getInstance().exitGameOnExits();
        // Exit reports 26 through the exit callback and leaves the activity running.
        assertEquals(Arrays.asList(26), e.codes);
        assertFalse(act.isFinishing());
    }

    @Test
    public void loginThroughDialogVerifiesTokenAndLoginWithToken() throws Exception {
        Host h = login();
        // The token the channel sent to token.do must equal the session handed to the game.
        String tok = s.received("/user/token.do").get(0).get("token");
        assertEquals("10001", h.data.getString("uid"));
        assertEquals("player01", h.data.getString("name"));
        assertEquals(tok, h.data.getString("session"));
        assertEquals("7", h.data.getString("channel"));
        // Logging in with the token delivers a second code 0 to the same Host.
        YinHuUser.getInstance().login(tok);
        TestSupport.await(() -> h.codes.size() == 2);
        assertEquals(Arrays.asList(0, 0), h.codes);
        assertEquals("10001", h.data.getString("uid"));
    }

    @Test
    public void accountCenterLogoutSwitchAndLifecycle() throws Exception {
        Host h = login();
        View f = floatIcon();
        assertEquals(View.VISIBLE, f.getVisibility());
        // onPause hides the float icon and onResume shows it again, but only while logged in (see
        // the check after logout).
        ch.onPause(act);
        assertEquals(View.GONE, f.getVisibility());
        ch.onResume(act, null);
        assertEquals(View.VISIBLE, f.getVisibility());
        YinHuUser.getInstance().showAccountCenter();
        assertTrue(shadowOf(act).getNextStartedActivity().getStringExtra("url").endsWith("wap/index.do"));
        YinHuUser.getInstance().logout();
        ch.onResume(act, null);
        assertEquals(View.GONE, f.getVisibility());
        // YinHuUser.logout alone does not notify the listener; only switchAccount and logout below
        // each add one logout.
        assertEquals(0, h.logouts);
        ch.switchAccount(act, null);
        assertEquals(1, h.logouts);
        ch.logout(act, new Host());
        assertEquals(2, h.logouts);
        // Measured as a difference, so connections unbound earlier in the shared application do
        // not matter; onDestroy must unbind exactly one.
        int unbound = shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size();
        ch.onDestroy(act);
        assertEquals(unbound + 1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
    }

    @Test
    public void uploadUserDataBuyAndCharge() throws Exception {
        login();
        JSONObject role = new JSONObject().put("serverID", "3").put("serverName", "一区").put("roleID", "r1")
                .put("roleName", "剑客").put("roleLevel", "5").put("balance", 100).put("vipLevel", 2);
        for (int a = 1; a <= 3; a++) {
            // put returns the same role object, so all three uploads share one object whose action
            // changes each round.
            ch.uploadUserData(act, role.put("action", a));
        }
        // Four exit.do records are expected for these three uploads; the test waits for all of
        // them before reading submitExtraData.
        TestSupport.await(() -> s.received("/stat/exit.do").size() == 4);
        TestSupport.settle();
        List<String> types = new ArrayList<>();
        for (Map<String, String> m : s.received("/sdk/submitExtraData.do")) {
            types.add(m.get("dataType"));
            assertEquals("仙侠", m.get("gameName"));
        }
        // The recorded dataType order is 1, 3, 2, not the order of upload.
        assertEquals(Arrays.asList("1", "3", "2"), types);
        assertEquals("剑客", s.received("/stat/exit.do").get(3).get("roleName"));
        Host p = new Host();
        ch.buy(act, "cp1", "r1", "剑客", "3", "宝石", "p1", "info", 2, 600, "sign", p);
        TestSupport.await(() -> p.codes.size() == 1);
        Map<String, String> o = s.received("/uc/pay/getOrder.do").get(0);
        assertEquals("cp1", o.get("cpOrderID"));
        // realPayMoney 600 reaches the server as money "6", which is 600 / 100.
        assertEquals("6", o.get("money"));
        assertEquals("一区", o.get("serverName"));
        boolean logged = false;
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("YHSDK4086")) {
            // The log line on tag YHSDK4086 must show the same converted amount, 6, and the count,
            // 2.
            logged |= l.msg.contains("金额 6，数量 2");
        }
        assertTrue(logged);
        ch.charge(act, "cp2", "r1", "剑客", "3", "月卡", "desc", 30, 0, false, "ext", p);
        TestSupport.await(() -> p.codes.size() == 2);
        // buy answered 0 and charge answered 11 on the shared callback.
        assertEquals(Arrays.asList(0, 11), p.codes);
    }

    @Test
    public void initFailureAndFallbackTestDialogs() throws Exception {
        // This metadata object is shared with later tests, so the plug-in names are saved here and
        // restored in finally.
        Bundle meta = shadowOf(act.getPackageManager()).getInternalMutablePackageInfo(act.getPackageName()).applicationInfo.metaData;
        String user = meta.getString("YH_USER_PLUGIN");
        String pay = meta.getString("YH_PAY_PLUGIN");
        try {
            Host i = new Host();
            Host h = new Host();
            Host e = new Host();
            Host p = new Host();
            meta.putString("YH_PAY_PLUGIN", NoPlugin.class.getName());
            ch.init(act, false, i);
            meta.remove("YH_USER_PLUGIN");
            meta.remove("YH_PAY_PLUGIN");
            ch.init(act, false, i);
            // The init seeing NoPlugin reports 4. Once both plug-in names are gone, init reports 0
            // and the channel falls back to test dialogs.
            assertEquals(Arrays.asList(4, 0), i.codes);
            ch.switchAccount(act, null);
            assertEquals("切换账号前请先登录", ShadowToast.getTextOfLatestToast());
            ch.login(act, h, h);
            // The neutral button closes the test login dialog without logging in.
            assertFalse(click(BUTTON_NEUTRAL).isShowing());
            assertFalse(YHSDK.isLogin);
            ch.login(act, h, h);
            click(BUTTON_POSITIVE);
            TestSupport.await(() -> !s.received("/user/token.do").isEmpty());
            // The positive button logs in with a fixed test token that the channel verifies
            // through token.do.
            assertEquals("testToken54", s.received("/user/token.do").get(0).get("token"));
            assertTrue(YHSDK.isLogin);
            ch.switchAccount(act, null);
            click(BUTTON_NEUTRAL);
            assertEquals(0, h.logouts);
            ch.switchAccount(act, null);
            click(BUTTON_POSITIVE);
            assertEquals(1, h.logouts);
            ch.exit(act, e);
            YinHuUser.getInstance().exit();
            click(BUTTON_POSITIVE);
            assertEquals(32, e.data.getInt("content"));
            YinHuUser.getInstance().exit();
            click(BUTTON_NEUTRAL);
            YinHuUser.getInstance().exitGameOnExits();
            // The exit flow sent 26, then 25 for each exit dialog answer. Positive set content 32
            // and neutral 33, and only the last data is kept.
            assertEquals(Arrays.asList(26, 25, 25), e.codes);
            assertEquals(33, e.data.getInt("content"));
            // h received exactly one code over both logins, a 4.
            assertEquals(Arrays.asList(4), h.codes);
            ch.buy(act, "cp0", "r1", "剑客", "3", "宝石", "p1", "info", 1, 600, "sign", p);
            click(BUTTON_POSITIVE);
            ch.uploadUserData(act, new JSONObject().put("action", 0));
            ch.buy(act, "cp1", "r1", "剑客", "3", "宝石", "p1", "info", 1, 600, "sign", p);
            click(BUTTON_POSITIVE);
            // The buys before and after uploading role data both report 0 and end with a toast
            // starting with 支付成功.
            assertEquals(Arrays.asList(0, 0), p.codes);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("支付成功"));
        } finally {
            meta.putString("YH_USER_PLUGIN", user);
            meta.putString("YH_PAY_PLUGIN", pay);
        }
    }
}
