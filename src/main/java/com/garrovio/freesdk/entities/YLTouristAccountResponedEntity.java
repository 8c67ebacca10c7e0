/*
 * Tourist account reply with a String error code and description, plus the generated account and
 * password.
 */
package com.garrovio.freesdk.entities;

public class YLTouristAccountResponedEntity {
    private String errorcode;
    private String account;
    private String password;
    private String errordesc;

    public String getErrorcode() { return errorcode; }
    public String getAccount() { return account; }
    public String getPassword() { return password; }
    public String getErrordesc() { return errordesc; }
}
