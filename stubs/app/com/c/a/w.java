package com.c.a;

// Stand-in: obfuscated OkHttp 2 name "w" = com.squareup.okhttp.Request (w.a = Request.Builder) (2.7.5), handing on to the real class.

import com.squareup.okhttp.Request;

public final class w {
    final Request request;

    w(Request request) { this.request = request; }

    public q a() { return new q(request.httpUrl()); }

    public static class a {
        private final Request.Builder builder = new Request.Builder();

        public a a(String url) { builder.url(url); return this; }

        public a a(x body) { builder.post(body.body); return this; }

        public a a() { builder.get(); return this; }

        public w b() { return new w(builder.build()); }
    }
}
