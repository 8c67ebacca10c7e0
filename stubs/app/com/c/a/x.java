package com.c.a;

// Stand-in: obfuscated OkHttp 2 name "x" = com.squareup.okhttp.RequestBody (2.7.5), handing on to the real class.

import com.squareup.okhttp.RequestBody;

public class x {
    final RequestBody body;

    x(RequestBody body) { this.body = body; }
}
