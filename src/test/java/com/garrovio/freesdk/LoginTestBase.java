/*
 * Shared Robolectric setup for the login SDK tests. Each test gets a fresh LoginServer and host
 * activity, and FreePlatform's static activity and callback are pointed at them, so every callback
 * code lands in codes. await polls a condition while draining the main looper, and init runs the
 * start-up that the screen and model tests need first. Result captures one model's success or
 * failure.
 */
package com.garrovio.freesdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.garrovio.freesdk.callback.FreeCallback;
import com.garrovio.freesdk.callback.FreeModelCallBack;
import com.garrovio.freesdk.port.FreePlatform;
import com.garrovio.freesdk.util.YLSPUtil;
import com.h5heibang.stubs.LoginServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Starts the login server stand-in and a host activity; FreePlatform's callback codes land in {@link #codes}. */
@RunWith(RobolectricTestRunner.class)
public abstract class LoginTestBase {
    protected LoginServer server;
    protected Activity activity;
    /**
     * A copy-on-write list, so codes added from any callback thread and reads from the test thread
     * do not conflict.
     */
    protected final List<Integer> codes = new CopyOnWriteArrayList<>();
    protected final FreeCallback callback = (code, msg) -> codes.add(code);

    @Before
    public void startServer() throws Exception {
        server = new LoginServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both fields are static on FreePlatform, so each test overwrites whatever the previous
        // test left there.
        FreePlatform.sActivity = activity;
        FreePlatform.freeCallback = callback;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until done, for at most 10 s. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        boolean ok = false;
        // Each pass tests the condition first, then idles the looper so posted callbacks run, then
        // sleeps 10 ms; 1000 passes of 10 ms give roughly the 10 s limit.
        for (int i = 0; i < 1000 && !(ok = done.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", ok);
    }

    /** FreePlatform.init against the stand-in, waiting until the endpoints are stored. */
    protected void init() throws InterruptedException {
        // The start-up URL has to be set before init, because init fetches its endpoint list from
        // it.
        FreePlatform.getInstance().setUrl(server.url("getUrl"));
        FreePlatform.getInstance().init(activity, callback);
        await(() -> codes.contains(FreeCallback.INIT_SUCCESS));
    }

    /** A URL on this machine where nothing listens. */
    protected static String deadUrl() throws java.io.IOException {
        // Binding port 0 picks a free port, and try-with-resources closes the socket, so
        // connections to the returned URL are refused.
        try (java.net.ServerSocket s = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            return "http://127.0.0.1:" + s.getLocalPort() + "/x";
        }
    }

    protected String sp(String key) {
        return YLSPUtil.getSPString(activity, key);
    }

    /** What a model reported: ok holds success's five arguments, fail the failure message. */
    public static class Result implements FreeModelCallBack {
        /**
         * The fields are volatile so that values written on a callback thread are visible to the
         * test thread polling done().
         */
        public volatile String[] ok;
        public volatile String fail;

        @Override
        public void success(String account, String phone, String password, String json, String msg) {
            ok = new String[]{account, phone, password, json, msg};
        }

        @Override
        public void failed(String msg, String json) {
            fail = msg;
        }

        public boolean done() {
            return ok != null || fail != null;
        }
    }
}
