package com.c.a;

// Stand-in: obfuscated OkHttp 2 name "f" = com.squareup.okhttp.Callback (2.7.5), handing on to the real class.

import java.io.IOException;

public interface f {
    void onFailure(w request, IOException e);

    void onResponse(y response) throws IOException;
}
