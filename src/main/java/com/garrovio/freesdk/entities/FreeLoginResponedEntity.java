/*
 * Login reply with error code and description, token and its expiry, and the bound phone. The
 * fields have only getters, so they are filled by field name through reflection, such as Gson in
 * YLJSONUtil.fromJson.
 */
package com.garrovio.freesdk.entities;

public class FreeLoginResponedEntity {
    private String errorcode;
    private String errordesc;
    private String token;
    private String token_expire;
    private String phone;

    public String getErrorcode() { return errorcode; }
    public String getErrordesc() { return errordesc; }
    public String getToken() { return token; }
    public String getToken_expire() { return token_expire; }
    public String getPhone() { return phone; }
}
