/*
 * Holds four public String slots, item1 to item4, with no further rules.
 */
package com.pelrivex.hr.hongri.bean;

public class PageBean {
    public String item1;
    public String item2;
    public String item3;
    public String item4;
}
