/*
 * Same shape as PageBean: four public String fields named item1 to item4.
 */
package com.pelrivex.hr.hongri.bean;

public class WeiTuoPageBean {
    public String item1;
    public String item2;
    public String item3;
    public String item4;
}
