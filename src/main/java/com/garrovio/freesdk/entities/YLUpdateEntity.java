/*
 * Update check reply with an int error code and state, a url and a content text, which fit
 * YLUtil.showUpdate's url and content parameters.
 */
package com.garrovio.freesdk.entities;

public class YLUpdateEntity {
    private int errorcode;
    private String errordesc;
    private int state;
    private String url;
    private String content;

    public int getErrorcode() { return errorcode; }
    public String getErrordesc() { return errordesc; }
    public int getState() { return state; }
    public String getUrl() { return url; }
    public String getContent() { return content; }
}
