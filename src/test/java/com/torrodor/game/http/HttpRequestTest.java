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

import java.net.ServerSocket;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Object[] result = new Object[1];

    private Object execute2(HttpRequest.HttpRequestBuilder builder) throws InterruptedException {
        result[0] = null;
        HttpRequest.create(builder, new ResponseCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                result[0] = response;
            }

            @Override
            public void onFailure(String msg, Exception e) {
                result[0] = e;
            }
        }).execute2();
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
            assertEquals("hello\r\n", get.getBody());
            assertEquals("GET /hello.txt?a=1&b=2", server.requests.get(0));

            HttpRequest.HttpRequestBuilder post = new HttpRequest.HttpRequestBuilder().url(base + "login")
                    .method(HttpMethod.POST).addParam("user", "u1").addParam("pwd", "p");
            assertEquals("user=u1&pwd=p\r\n", HttpRequest.create(post, null).send().getBody());
            assertEquals("user=u1&pwd=p\r\n", ((HttpResponse) execute2(post)).getBody());
        } finally {
            server.stop();
        }
        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        assertTrue(execute2(new HttpRequest.HttpRequestBuilder().url("http://127.0.0.1:" + closedPort + "/")) instanceof java.net.ConnectException);
    }
}
