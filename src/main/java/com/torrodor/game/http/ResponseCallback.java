/*
 * Receives the outcome of an asynchronous HttpRequest from HttpRequestTask.
 */
package com.torrodor.game.http;

public interface ResponseCallback {
    void onSuccess(HttpResponse response);

    void onFailure(String msg, Exception e);
}
