/*
 * Builds and runs one HTTP request over HttpURLConnection. HttpRequestBuilder collects the url,
 * the method (GET by default) and key/value params stored as alternating list entries, and create
 * copies them into an HttpRequest. send runs synchronously: GET puts params in the query string,
 * while POST writes them and any raw body as GBK bytes. readResponse then turns the status,
 * content type, length and text into an HttpResponse and disconnects. execute2 runs the same send
 * on an HttpRequestTask and reports to the ResponseCallback.
 */
package com.torrodor.game.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class HttpRequest {
    private String url;
    private List<String> params;
    private List<String> headers;
    private HttpMethod method;
    private HttpURLConnection connection;
    private String body;

    private ResponseCallback callback;

    /**
     * The lists are assigned by reference, not copied, so later addParam calls on the same builder
     * also change this request.
     */
    private HttpRequest(HttpRequestBuilder httpRequestBuilder, ResponseCallback responseCallback) {
        //设置基本数据
        this.callback = responseCallback;
        this.url = httpRequestBuilder.url;
        this.params = httpRequestBuilder.params;
        this.headers = httpRequestBuilder.headers;
        this.method = httpRequestBuilder.method;
        this.body = httpRequestBuilder.body;
    }

    //重要!!!!!!!!!!!!!!!!!
    public static HttpRequest create(HttpRequestBuilder httpRequestBuilder, ResponseCallback responseCallback) {
        return new HttpRequest(httpRequestBuilder, responseCallback);
    }

    //实施网络请求——异步
    public void execute2() {
        new HttpRequestTask(this,
                connection,
                callback).execute();
    }

    //实施网络请求——同步
    public HttpResponse send() throws IOException {
        if (method == HttpMethod.POST) {
            connectPost();
        } else {
            connectGet();
        }
        // connection is assigned only by connectGet or connectPost, so readResponse must run after
        // one of them.
        return readResponse(connection);
    }

    //域名+参数
    private void connectGet() throws IOException {
        URL url_ = new URL(buildUrl(url));//重要
        connection = (HttpURLConnection) url_.openConnection();
        connection.setRequestMethod(String.valueOf(method));
        // Gives up after 10 s while connecting or 20 s without data; either timeout is thrown out
        // of send as an IOException.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        connection.setDoInput(true);
        connection.setUseCaches(false);
        //请求头
        setHeaders();
        connection.connect();
    }


    //URL+参数
    private String buildUrl(String url) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        sb.append("?");
        // params holds key, value, key, value, and an odd size would throw
        // IndexOutOfBoundsException; keys are appended raw and only values are UTF-8 encoded.
        for (int i = 0; i < params.size(); i = i + 2) {
            sb.append(params.get(i)).append("=").append(URLEncoder.encode(params.get(i + 1), "UTF-8")).append("&");
        }
        // Drops the trailing "&", or the "?" when there are no params: url "U" with a=1 and b="x
        // y" gives "U?a=1&b=x+y".
        sb.deleteCharAt(sb.length() - 1);

        return sb.toString();
    }


    private void connectPost() throws IOException {
        URL url_ = new URL(url);
        connection = (HttpURLConnection) url_.openConnection();//重要
        connection.setRequestMethod(String.valueOf(method));//post
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        connection.setDoInput(true);//true means open reading
        connection.setDoOutput(true);//true means open writing
        connection.setUseCaches(false);
        //请求头
        setHeaders();
        connection.connect();//重要
        //请求体
        writeBody();
    }


    private void writeBody() throws IOException {
        // Params go first and the raw body follows with no separator, e.g. "a=1" and "{}" are sent
        // as "a=1{}".
        writeParams();
        writeRawBody();
    }

    //如果有参数，写参数
    private void writeParams() throws IOException {


        if (params != null && params.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < params.size(); i = i + 2) {
                // POST values are encoded as GBK, unlike the UTF-8 used for GET, and the whole
                // string is sent as GBK bytes.
                sb.append(params.get(i)).append("=").append(URLEncoder.encode(params.get(i + 1), "GBK")).append("&");
            }
            sb.deleteCharAt(sb.length() - 1);
            connection.getOutputStream().write(sb.toString().getBytes("GBK"));
        }
    }

    private void writeRawBody() throws IOException {
        // A null or empty body writes nothing.
        if (body != null && !body.isEmpty()) {
            connection.getOutputStream().write(body.getBytes("GBK"));
        }
    }


    //请求头——保存在HttpUrlConnection里面
    private void setHeaders() {
        if (headers != null && headers.size() > 0) {
            // headers alternates name and value like params; a repeated name keeps only its last
            // value because setRequestProperty replaces it.
            for (int i = 0; i < headers.size(); i += 2) {
                connection.setRequestProperty(headers.get(i), headers.get(i + 1));
            }
        }
    }


    //将HttpURLConnection的参数——保存至HttpResponse
    private HttpResponse readResponse(HttpURLConnection connection) throws IOException {
        // disconnect sits in finally, so the connection is released whether reading succeeds or
        // throws.
        try {
            // getInputStream throws for error statuses such as 404, so send throws for them
            // instead of returning a response.
            HttpResponse httpResponse = new HttpResponse.HttpResponseBuilder()
                    .setStatusCode(connection.getResponseCode())
                    .setStatusMessage(connection.getResponseMessage())
                    .setRequestMethod(connection.getRequestMethod())
                    .setContentType(connection.getContentType())
                    .setContentLength(connection.getContentLength())
                    //重要!!!!!!!!!!!!!!
                    //请求得到的内容保存到HttpResponse
                    .setBody(readStream(connection.getInputStream()))
                    .build();
            return httpResponse;
        } finally {
            //断开连接
            connection.disconnect();
        }
    }

    //读取流信息
    private String readStream(InputStream inputStream) throws IOException {
        String line = "";
        StringBuilder sb = new StringBuilder();
        // Decodes with the platform default charset and ends every line, the last included, with
        // "\r\n", so "a\nb" becomes "a\r\nb\r\n".
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));//输入流
        try {
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line).append("\r\n");
            }
        } finally {
            bufferedReader.close();
        }
        return sb.toString();
    }



    /**=============================内部类===============================*/
    //Builder
    public static class HttpRequestBuilder {
        private String url;
        private List<String> params;
        private List<String> headers;
        private HttpMethod method;
        private String body;

        //初始化
        public HttpRequestBuilder() {
            // Starts with empty lists and GET, so a request with no addParam calls gives a bare
            // URL or an empty POST form.
            this.headers = new ArrayList<>();
            this.params = new ArrayList<>();
            this.method = HttpMethod.GET;
        }

        //设置url
        public HttpRequestBuilder url(String url) {
            // Fails here rather than later, when the URL is opened.
            if (url == null || url.isEmpty()) {
                throw new IllegalArgumentException("url can not be null or empty");
            }
            this.url = url;
            return this;
        }

        //设置请求方法
        public HttpRequestBuilder method(HttpMethod method) {
            this.method = method;
            return this;
        }

        //设置参数
        public HttpRequestBuilder addParam(String key, String value) {
            // Each call adds two entries, which keeps params at an even size; a duplicate key is
            // kept and sent twice.
            params.add(key);
            params.add(value);
            return this;
        }

    }

}
