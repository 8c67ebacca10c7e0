package com.c.a;

// Stand-in: obfuscated OkHttp 2 name "z" = com.squareup.okhttp.ResponseBody (2.7.5), handing on to the real class.

import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

public class z {
    private final ResponseBody body;

    z(ResponseBody body) { this.body = body; }

    public byte[] d() throws IOException { return body.bytes(); }

    public String e() throws IOException { return body.string(); }
}
