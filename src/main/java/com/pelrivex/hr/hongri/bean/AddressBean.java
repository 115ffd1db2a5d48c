/*
 * Holds an area code and name plus a mutable isSelect flag.
 */
package com.pelrivex.hr.hongri.bean;

public class AddressBean {
    public String areaDictCode;
    public String areaDictName;
    public boolean isSelect;
}
