package com.c.a;

// Stand-in: obfuscated OkHttp 2 name "u" = com.squareup.okhttp.OkHttpClient (2.7.5), handing on to the real class.

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

public class u {
    private final OkHttpClient client = new OkHttpClient();

    public void a(long timeout, TimeUnit unit) { client.setConnectTimeout(timeout, unit); }

    public void b(long timeout, TimeUnit unit) { client.setReadTimeout(timeout, unit); }

    public void c(long timeout, TimeUnit unit) { client.setWriteTimeout(timeout, unit); }

    public e a(w request) { return new e(client.newCall(request.request)); }
}
