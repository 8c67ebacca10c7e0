/*
 * Normal registration reply with error code and description, plus the new account, its password
 * and its token. There are no setters, so the values arrive only through reflective parsing such
 * as Gson.
 */
package com.garrovio.freesdk.entities;

public class YLNormalRegisterResponedEntity {
    private String errorcode;
    private String errordesc;
    private String account;
    private String password;
    private String token;

    public String getErrorcode() { return errorcode; }
    public String getErrordesc() { return errordesc; }
    public String getAccount() { return account; }
    public String getPassword() { return password; }
    public String getToken() { return token; }
}
