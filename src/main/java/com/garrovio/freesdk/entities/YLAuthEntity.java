/*
 * Auth reply whose errorcode is an int, unlike the String codes in most other replies.
 */
package com.garrovio.freesdk.entities;

public class YLAuthEntity {
    private int errorcode;
    private String errordesc;

    public int getErrorcode() { return errorcode; }
    public String getErrordesc() { return errordesc; }
}
