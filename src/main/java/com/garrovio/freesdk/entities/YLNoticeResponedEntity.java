/*
 * Notice reply with error code, title and content; it is Serializable, so it can travel in an
 * Intent extra or a Bundle.
 */
package com.garrovio.freesdk.entities;

import java.io.Serializable;

public class YLNoticeResponedEntity implements Serializable {
    private String errorcode;
    private String title;
    private String content;

    public String getErrorcode() { return errorcode; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
}
