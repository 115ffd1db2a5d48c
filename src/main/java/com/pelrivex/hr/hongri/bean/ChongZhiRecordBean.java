/*
 * Holds a record's status, type name, total fee and time as Strings.
 */
package com.pelrivex.hr.hongri.bean;

public class ChongZhiRecordBean {
    public String status;
    public String typeName;
    public String totalFee;
    public String rechargeTime;
}
