/*
 * Exercises HttpRequest against a local GameFileServer and two raw sockets. send runs a request on
 * the calling thread and returns its HttpResponse. execute2 reports through the ResponseCallback
 * given to create. The helpers put either outcome, the response or the exception, into a
 * one-element array and poll it while draining the main looper, so a test can assert on whichever
 * arrives.
 */
package com.torrodor.game.http;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.h5heibang.stubs.GameFileServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * This is the shared slot that the polling execute2 watches. It sees only callbacks built with
     * into(result), not those built with another array.
     */
    private final Object[] result = new Object[1];

    private Object execute2(HttpRequest.HttpRequestBuilder builder) throws InterruptedException {
        return execute2(HttpRequest.create(builder, into(result)));
    }

    /**
     * Clears the slot first so a result left from an earlier request cannot end the next poll at
     * once.
     */
    private ResponseCallback into(final Object[] to) {
        to[0] = null;
        return new ResponseCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                to[0] = response;
            }

            @Override
            public void onFailure(String msg, Exception e) {
                to[0] = e;
            }
        };
    }

    private Object execute2(HttpRequest request) throws InterruptedException {
        request.execute2();
        // Polls up to 100 times with 100 ms between tries, about ten seconds in all. It idles the
        // main looper each time in case the callback is posted there, and returns null if nothing
        // arrived.
        for (int i = 0; i < 100 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        return result[0];
    }

    @Test
    public void getAndPostSyncAndAsync() throws Exception {
        Files.write(tmp.newFile("hello.txt").toPath(), "hello".getBytes());
        GameFileServer server = new GameFileServer();
        String base = server.start(tmp.getRoot());
        try {
            HttpResponse get = HttpRequest.create(new HttpRequest.HttpRequestBuilder().url(base + "hello.txt")
                    .addParam("a", "1").addParam("b", "2"), null).send();
            // The expected body ends in CRLF as the stub server sends it. The GET params are
            // appended to the query string in the order they were added.
            assertEquals("hello\r\n", get.getBody());
            assertEquals("GET /hello.txt?a=1&b=2", server.requests.get(0));

            HttpRequest.HttpRequestBuilder post = new HttpRequest.HttpRequestBuilder().url(base + "login")
                    .method(HttpMethod.POST).addParam("user", "u1").addParam("pwd", "p");
            // For POST the params become the request body, and the stub server's answer to login
            // repeats that body.
            assertEquals("user=u1&pwd=p\r\n", HttpRequest.create(post, null).send().getBody());
            assertEquals("user=u1&pwd=p\r\n", ((HttpResponse) execute2(post)).getBody());

            // Each request reports to its own callback, even when another was created since.
            Object[] other = new Object[1];
            HttpRequest first = HttpRequest.create(post, into(result));
            // This request is created after first but never run. The other slot staying null shows
            // that first still reports to its own callback.
            HttpRequest.create(post, into(other));
            Object got = execute2(first);
            assertNull(other[0]);
            assertEquals("user=u1&pwd=p\r\n", ((HttpResponse) got).getBody());
        } finally {
            server.stop();
        }
        int closedPort;
        // Binding to port 0 and then closing the socket leaves a free port with nothing listening,
        // so connecting to it must fail with ConnectException.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        assertTrue(execute2(new HttpRequest.HttpRequestBuilder().url("http://127.0.0.1:" + closedPort + "/")) instanceof java.net.ConnectException);
    }

    @Test
    public void connectionDroppedMidBodyReachesFailure() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            new Thread(() -> {
                try (Socket c = s.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream()));
                    // Reads the request headers up to the blank line before answering.
                    while (!in.readLine().isEmpty()) { }
                    // Sends one chunk and then closes the socket without the terminating
                    // zero-length chunk. The body is cut short, so the request must fail with an
                    // IOException.
                    c.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n5\r\nhello\r\n".getBytes());
                } catch (IOException ignored) { }
            }).start();
            assertTrue(execute2(new HttpRequest.HttpRequestBuilder().url("http://127.0.0.1:" + s.getLocalPort() + "/")) instanceof IOException);
        }
    }
}
