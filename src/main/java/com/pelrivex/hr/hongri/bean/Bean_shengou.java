/*
 * Holds time, count and name as public Strings, count included.
 */
package com.pelrivex.hr.hongri.bean;

public class Bean_shengou {
    public String time;
    public String count;
    public String name;
}
