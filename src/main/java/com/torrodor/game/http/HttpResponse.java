/*
 * Holds one HTTP reply built by HttpRequest.readResponse, in final fields. HttpResponseBuilder
 * collects the status code, message, method, content type, length and decoded body through chained
 * setters, and build copies them into those fields. Only the body has a getter, so code handling
 * ResponseCallback.onSuccess can read only the text.
 */
package com.torrodor.game.http;

/**
 * <p>
 * Description：相应集
 */

public class HttpResponse {

    private final int statusCode;
    private final String statusMessage;
    private final String requestMethod;
    private final String contentType;
    /**
     * getContentLength gives -1 when the length is unknown, and that value is stored as it is.
     */
    private final int contentLength;
    //重要!!!
    private final String body;

    //构造方法
    public HttpResponse(HttpResponseBuilder httpResponseBuilder) {
        this.statusCode = httpResponseBuilder.statusCode;
        this.statusMessage = httpResponseBuilder.statusMessage;
        this.requestMethod = httpResponseBuilder.requestMethod;
        this.contentType = httpResponseBuilder.contentType;
        this.contentLength = httpResponseBuilder.contentLength;
        this.body = httpResponseBuilder.body;
    }

    public String getBody() {
        return this.body;
    }

    //Builder
    public static class HttpResponseBuilder {
        /**
         * Fields that are never set keep Java defaults: 0 for the ints and null for the strings.
         */
        private int statusCode;
        private String statusMessage;
        private String requestMethod;
        private String contentType;
        private int contentLength;
        private String body;

        public HttpResponseBuilder setStatusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }


        public HttpResponseBuilder setStatusMessage(String statusMessage) {
            this.statusMessage = statusMessage;
            return this;
        }

        public HttpResponseBuilder setRequestMethod(String requestMethod) {
            this.requestMethod = requestMethod;
            return this;
        }


        public HttpResponseBuilder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }


        public HttpResponseBuilder setContentLength(int contentLength) {
            this.contentLength = contentLength;
            return this;
        }


        public HttpResponseBuilder setBody(String body) {
            this.body = body;
            return this;
        }

        /**
         * Each call makes a new HttpResponse from the builder's current values, so one builder can
         * yield several.
         */
        public HttpResponse build() {
            return new HttpResponse(this);
        }
    }
}
