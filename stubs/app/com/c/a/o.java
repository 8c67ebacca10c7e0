package com.c.a;

// Stand-in: obfuscated OkHttp 2 name "o" = com.squareup.okhttp.FormEncodingBuilder (2.7.5), handing on to the real class.

import com.squareup.okhttp.FormEncodingBuilder;

public class o {
    private final FormEncodingBuilder builder = new FormEncodingBuilder();

    public o a(String name, String value) { builder.add(name, value); return this; }

    public x a() { return new x(builder.build()); }
}
