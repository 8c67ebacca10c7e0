/*
 * Exercises the YLOkHttpHelper singleton against LoginServer and records which YLBaseCallback
 * hooks fire, and in what order. Successful text requests run onBeforeRequest, onResponse and
 * onSuccess. Image and apk downloads skip onResponse and hand a Bitmap or the raw bytes to
 * onSuccess. A 403 goes to onTokenError, other HTTP errors go to onError, and a refused connection
 * goes to onFailure, which the recorder shows runs on the main thread.
 */
package com.garrovio.freesdk.http;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.os.Looper;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.garrovio.freesdk.LoginTestBase;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** YLOkHttpHelper's get, post, image and apk requests and the branches its callbacks take. */
public class YLOkHttpHelperTest extends LoginTestBase {

    /** Records the hooks called, in order; the last result in {@link #result}. */
    static class Recorder extends YLBaseCallback<Object> {
        final List<String> calls = new CopyOnWriteArrayList<>();
        volatile Object result;

        Recorder() { super(null); }
        @Override public void onBeforeRequest(Request request) { calls.add("before"); }
        @Override public void onFailure(Request request, Exception e) {
            // Tags each failure by thread, so the expected lists require failures to be delivered
            // on the main looper.
            calls.add(Looper.myLooper() == Looper.getMainLooper() ? "failure" : "failure off the main thread");
        }
        @Override public void onResponse(Response response) { calls.add("response " + response.code()); }
        @Override public void onTokenError(Response response, int code) { calls.add("token " + code); }
        @Override public void onSuccess(Response response, Object o) { result = o; calls.add("success"); }
        @Override public void onError(Response response, int code, Exception e) { calls.add("error " + code); }
    }

    /**
     * Waits until at least the given number of hooks have fired; any later hooks would still show
     * up in calls.
     */
    private Recorder await(Recorder r, int calls) throws InterruptedException {
        await(() -> r.calls.size() >= calls);
        return r;
    }

    private static Map<String, Object> params(String... kv) {
        Map<String, Object> map = new HashMap<>();
        // Arguments alternate key and value; an odd count makes kv[i + 1] go out of bounds.
        for (int i = 0; i < kv.length; i += 2) map.put(kv[i], kv[i + 1]);
        return map;
    }

    @Test
    public void successfulGetPostImageAndApk() throws Exception {
        YLOkHttpHelper http = YLOkHttpHelper.getInstance();
        // The password holds a space and an ampersand to exercise the form encoding of post's
        // fields.
        server.passwords.put("u1", "p 1&2");
        Recorder get = new Recorder();
        http.get(server.url("update_state"), params("version_code", "1"), get);
        assertEquals(List.of("before", "response 200", "success"), await(get, 3).calls);
        // get sends the map as query parameters, and the update_state reply carries a numeric
        // errorcode 0.
        assertTrue(get.result.toString().contains("\"errorcode\":0"));

        Recorder post = new Recorder();
        // post to loginAction returns errorcode as the string "1", unlike get's number.
        http.post(server.url("loginAction"), params("account", "u1", "password", "p 1&2"), post);
        assertTrue(await(post, 3).result.toString().contains("\"errorcode\":\"1\""));

        Recorder image = new Recorder();
        http.getImage(server.url("verify_c"), params("id", "dev1"), image);
        // The captcha is decoded into a Bitmap 16 pixels high, and fetching it makes the server
        // issue a code for id dev1.
        assertEquals(16, ((Bitmap) await(image, 2).result).getHeight());
        assertNotNull(server.code("dev1"));

        Recorder apk = new Recorder();
        // With null params, getDownloadApk fetches the same image; onSuccess gets the raw bytes,
        // and byte 1 is P as in the PNG signature.
        http.getDownloadApk(server.url("verify_c"), null, apk);
        byte[] bytes = (byte[]) await(apk, 2).result;
        assertEquals('P', bytes[1]);
    }

    @Test
    public void tokenErrorOtherErrorAndFailure() throws Exception {
        YLOkHttpHelper http = YLOkHttpHelper.getInstance();
        server.passwords.put("u1", "p1");
        server.tokens.put("u1", "current");
        Recorder token = new Recorder();
        http.post(server.url("bindPhone"), params("account", "u1", "token", "old"), token);
        // bindPhone with a stale token gets 403, which goes to onTokenError after onResponse, and
        // not to onError.
        assertEquals(List.of("before", "response 403", "token 403"), await(token, 3).calls);

        Recorder error = new Recorder();
        http.get(server.url("nothing"), params(), error);
        // An unknown path gives 404, which goes to onError after onResponse.
        assertEquals(List.of("before", "response 404", "error 404"), await(error, 3).calls);
        Recorder apkError = new Recorder();
        http.getDownloadApk(server.url("nothing"), null, apkError);
        // For apk downloads an HTTP error skips onResponse and goes straight to onError.
        assertEquals(List.of("before", "error 404"), await(apkError, 2).calls);

        Recorder failure = new Recorder();
        http.post(deadUrl(), params(), failure);
        // A refused connection calls only onFailure after onBeforeRequest, on the main thread;
        // image and apk requests do the same below.
        assertEquals(List.of("before", "failure"), await(failure, 2).calls);
        Recorder imageFailure = new Recorder();
        http.getImage(deadUrl(), params(), imageFailure);
        assertEquals(List.of("before", "failure"), await(imageFailure, 2).calls);
        Recorder apkFailure = new Recorder();
        http.getDownloadApk(deadUrl(), null, apkFailure);
        assertEquals(List.of("before", "failure"), await(apkFailure, 2).calls);
    }
}
