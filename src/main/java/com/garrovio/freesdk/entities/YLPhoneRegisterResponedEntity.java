/*
 * Phone registration reply with a String error code and description, plus the registered phone
 * number and its token.
 */
package com.garrovio.freesdk.entities;

public class YLPhoneRegisterResponedEntity {
    private String errorcode;
    private String errordesc;
    private String phoneNum;
    private String token;

    public String getErrorcode() { return errorcode; }
    public String getErrordesc() { return errordesc; }
    public String getPhoneNum() { return phoneNum; }
    public String getToken() { return token; }
}
