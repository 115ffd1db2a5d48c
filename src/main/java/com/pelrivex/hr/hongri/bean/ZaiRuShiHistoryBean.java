/*
 * Holds a record's resellNo, product, status and amount, all as Strings.
 */
package com.pelrivex.hr.hongri.bean;

public class ZaiRuShiHistoryBean {
    public String resellNo;
    public String product;
    public String status;
    public String amount;
}
