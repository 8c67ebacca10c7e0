package com.c.a;

// Stand-in: obfuscated OkHttp 2 name "q" = com.squareup.okhttp.HttpUrl (2.7.5), handing on to the real class.

import com.squareup.okhttp.HttpUrl;

import java.net.URL;

public class q {
    private final HttpUrl url;

    q(HttpUrl url) { this.url = url; }

    public URL a() { return url.url(); }
}
