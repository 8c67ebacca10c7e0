/*
 * Runs an HttpRequest's synchronous send on an AsyncTask worker thread and reports to a
 * ResponseCallback on the UI thread. performRequest stores any IOException in error. deliverResult
 * then calls onSuccess for a non-null response, or onFailure with the stored exception or a
 * generic one.
 */
package com.torrodor.game.http;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * <p>
 * Description：增加异步请求功能
 */

public class HttpRequestTask extends AsyncTask<Void, Void, HttpResponse> {
    private HttpRequest request;
    private HttpURLConnection connection;
    private ResponseCallback callback;

    /**
     * Written on the worker thread and read afterwards in deliverResult, an order that AsyncTask
     * keeps.
     */
    private Exception error;

    @Override
    protected HttpResponse doInBackground(Void... params) {
        return performRequest(params);
    }

    @Override
    protected void onPostExecute(HttpResponse value) {
        deliverResult(value);
    }

    //还是持有HttpUrlConnection,在此进行连接中断
    public HttpRequestTask(HttpRequest request, HttpURLConnection connection, ResponseCallback responseCallback) {
        this.connection = connection;
        this.request = request;
        this.callback = responseCallback;
    }

    protected HttpResponse performRequest(Void... params) {
        try {
            if (request != null) {
                return request.send();
            }
        } catch (IOException e) {
            if (connection != null) {
                connection.disconnect();
            }
            error = e;//记录错误信息
        }
        return null;
    }

    protected void deliverResult(HttpResponse value) {
        super.onPostExecute(value);
        // A null request also ends up here and gives onFailure with "UnKnown Exception", since
        // error stays null.
        if (value == null) {
            if (callback != null) {
                if (error != null) {
                    callback.onFailure("error", error);
                } else {
                    callback.onFailure("error", new Exception("UnKnown Exception"));
                }
            }
        } else {
            if (callback != null) {
                callback.onSuccess(value);
            }
        }
    }
}
