/*
 * Phone registration reply variant that carries only a String error code and its description.
 */
package com.garrovio.freesdk.entities;

public class YLPhoneRegisterResponedBTEntity {
    private String errorcode;
    private String errordesc;

    public String getErrorcode() { return errorcode; }
    public String getErrordesc() { return errordesc; }
}
