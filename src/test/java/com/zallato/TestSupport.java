package com.zallato;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Looper;

import com.zallato.center.ZallaToSDK;
import com.zallato.center.service.FloatViewService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import ucserver.UcServer;

/** Shared steps of the tests: the server stand-in, the game's activity, and waiting for replies. */
public final class TestSupport {
    private TestSupport() {
    }

    /** The server stand-in, emptied. */
    public static UcServer server() {
        UcServer server = UcServer.start();
        server.reset();
        return server;
    }

    /** A plain activity as the game, with the host's part of binding the float service played. */
    public static Activity game() {
        if (ZallaToSDK.getContext() != null) {
            ZallaToSDK.destroy();
        }
        FloatViewService service = Robolectric.setupService(FloatViewService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), FloatViewService.class), service.onBind(null));
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the main looper until the condition holds (the HTTP tasks answer on it). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Lets the requests in flight finish. */
    public static void settle() throws Exception {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
