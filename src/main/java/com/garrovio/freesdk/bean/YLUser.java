/*
 * Keeps the logged-in user's account, password, token and token expiry in one lazily created
 * static instance; only the token can be read back.
 */
package com.garrovio.freesdk.bean;

/**
 * 当前登录的用户
 */
public class YLUser {
    private static YLUser user;
    private String account;
    private String password;
    private String token;
    private String token_expire;

    public static YLUser getInstance() {
        if (user == null) {
            user = new YLUser();
        }
        return user;
    }

    /**
     * Clears only the static reference, so the next getInstance call builds a fresh, empty user,
     * while callers still holding the old object keep seeing its values.
     */
    public void destory() {
        user = null;
    }

    public void setAccount(String account) { this.account = account; }
    public void setPassword(String password) { this.password = password; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public void setToken_expire(String token_expire) { this.token_expire = token_expire; }
}
