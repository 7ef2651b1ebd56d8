/*
 * Runs one scripted game session under Robolectric: it starts a UcServer, initialises a
 * SquirrelChannel on a test activity, logs in by typing into the SDK's dialog, reports role data,
 * buys one item and exits. Every channel call gets a callback from cb, which prints the result and
 * records its code per step name in codes. The test waits on that map and on the requests the
 * server has received. The dialog field is captured right after login and must be set before type
 * or click run.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.zallato.TestSupport;
import com.zallato.center.utils.ResourceUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.squirrel.SquirrelChannel;
import ucserver.UcServer;

/** The start: a game that goes through the channel adapter against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    /**
     * Last result code per callback name, such as "login" or "buy"; a repeated callback overwrites
     * the earlier code.
     */
    private final Map<String, Integer> codes = new HashMap<>();
    private Dialog dialog;

    @Test
    public void play() throws Exception {
        String user = System.getProperty("user", "alice");
        String password = System.getProperty("password", "secret12");
        int price = Integer.getInteger("price", 600);
        UcServer server = UcServer.start();
        Activity game = TestSupport.game(); // a plain activity; the host's part of binding the float service played
        SquirrelChannel channel = new SquirrelChannel();

        channel.init(game, false, cb("init"));
        TestSupport.settle();

        channel.login(game, cb("login"), () -> System.out.println("account logout"));
        // The login call shows the SDK dialog; it is taken as the latest dialog so type and click
        // can find its views.
        dialog = ShadowDialog.getLatestDialog();
        // A new account registers; a name the server already holds signs in on the login page.
        if (!type("regist", user, password)
                && !("用户名已存在".equals(ShadowToast.getTextOfLatestToast()) && type("login", user, password))) {
            // Neither path reached a login callback, so the session stops here without uploading
            // or buying.
            return;
        }

        channel.uploadUserData(game, new JSONObject().put("action", 1).put("serverID", "1").put("serverName", "S1")
                .put("roleID", "r1").put("roleName", "Hero").put("roleLevel", "10").put("balance", 100).put("vipLevel", 0));
        // Blocks until each endpoint has been hit exactly twice, then prints the last request of
        // each.
        TestSupport.await(() -> server.received("stat/exit.do").size() == 2 && server.received("sdk/submitExtraData.do").size() == 2);
        System.out.println("role data sent: stat/exit.do " + last(server.received("stat/exit.do"))
                + " sdk/submitExtraData.do " + last(server.received("sdk/submitExtraData.do")));

        channel.buy(game, "order-1", "r1", "Hero", "1", "60 gems", "gems60", "60 gems", 1, price, "", cb("buy"));
        TestSupport.await(() -> codes.containsKey("buy"));

        channel.exit(game, cb("exit"));
    }

    /** Types the account into the register or login page and submits it; false when a toast refuses it. */
    private boolean type(String page, String user, String password) throws Exception {
        // Toast count before submitting, so only a toast raised by this submission counts as a
        // refusal.
        int toasts = ShadowToast.shownToastCount();
        click("pj_main_title_" + page);
        for (String f : new String[]{"username", "password", "repassword"}) {
            TextView v = dialog.findViewById(ResourceUtils.getId(dialog.getContext(), "pj_main_" + page + "_" + f));
            if (v != null) {
                // A page without a field, where findViewById returns null, is skipped; every field
                // except the user name, including the confirmation, gets the password.
                v.setText(f.equals("username") ? user : password);
            }
        }
        click("pj_main_" + page + "_entry");
        TestSupport.await(() -> codes.containsKey("login") || ShadowToast.shownToastCount() > toasts && dialog.isShowing());
        // Any login callback counts as success here, whatever its code.
        if (codes.containsKey("login")) {
            return true;
        }
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        return false;
    }

    private void click(String id) {
        dialog.findViewById(ResourceUtils.getId(dialog.getContext(), id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Expects a non-empty list; it is only called after the await has seen two entries.
     */
    private static Object last(List<Map<String, String>> l) {
        return l.get(l.size() - 1);
    }

    private IDispatcherCb cb(String name) {
        return (code, json) -> {
            System.out.println(name + " " + code + (json == null ? "" : " " + json));
            codes.put(name, code);
        };
    }
}
