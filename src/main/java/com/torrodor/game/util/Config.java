/*
 * Server and resource base URLs held as mutable statics, so they can be reassigned at runtime; the
 * getters return the current values.
 */
package com.torrodor.game.util;

/**
 * 服务器地址配置，以"/"结尾；运行时可改写
 */
public class Config {

    public static String BASE_URL = "http://h5.game-portal.example/";

    public static String RESOURCE_BASE_URL = "http://h5.game-portal.example/res/";

    public static String getBaseUrl() {
        return BASE_URL;
    }

    public static String getResourceBaseUrl() {
        return RESOURCE_BASE_URL;
    }
}
