/*
 * Picks between query-string GET and body-writing POST in HttpRequest.
 */
package com.torrodor.game.http;

/**
 * <p>
 * Description：请求方法
 */

public enum HttpMethod {
    GET,
    POST
}
