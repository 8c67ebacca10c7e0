/*
 * Phone-binding reply with a String error code and its description; it has getters only.
 */
package com.garrovio.freesdk.entities;

public class YLBindPhoneResponedEntity {
    private String errorcode;
    private String errordesc;

    public String getErrorcode() { return errorcode; }
    public String getErrordesc() { return errordesc; }
}
