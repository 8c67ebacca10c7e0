package com.c.a;

// Stand-in: obfuscated OkHttp 2 name "y" = com.squareup.okhttp.Response (2.7.5), handing on to the real class.

import com.squareup.okhttp.Response;

public final class y {
    private final Response response;

    y(Response response) { this.response = response; }

    public w a() { return new w(response.request()); }

    public int c() { return response.code(); }

    public boolean d() { return response.isSuccessful(); }

    public z g() { return new z(response.body()); }

    @Override
    public String toString() { return response.toString(); }
}
