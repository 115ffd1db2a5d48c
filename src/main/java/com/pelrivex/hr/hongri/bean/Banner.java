/*
 * Serializable holder of eight public String fields, among them an image URL, link type and link
 * data.
 */
package com.pelrivex.hr.hongri.bean;

import java.io.Serializable;

public class Banner implements Serializable {
    public String startTime;
    public String id;
    public String linkData;
    public String advertisementDesc;
    public String linkType;
    public String name;
    public String imageUrl;
    public String linkTypeName;
}
