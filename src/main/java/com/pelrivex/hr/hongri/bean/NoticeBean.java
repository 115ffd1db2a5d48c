/*
 * Serializable holder of a notice's title, creation time, id and detail text.
 */
package com.pelrivex.hr.hongri.bean;

import java.io.Serializable;

public class NoticeBean implements Serializable {
    public String title;
    public String createTime;
    public String notice_id;
    public String detail;
}
