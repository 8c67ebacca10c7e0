package com.c.a;

// Stand-in: obfuscated OkHttp 2 name "e" = com.squareup.okhttp.Call (2.7.5), handing on to the real class.

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class e {
    private final Call call;

    e(Call call) { this.call = call; }

    public void a(final f callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException ex) { callback.onFailure(new w(request), ex); }

            @Override
            public void onResponse(Response response) throws IOException { callback.onResponse(new y(response)); }
        });
    }
}
