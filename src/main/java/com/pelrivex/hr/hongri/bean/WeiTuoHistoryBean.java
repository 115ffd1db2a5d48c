/*
 * Holds one order row: orderNo, product code, price, quantity, type name, status and statusName,
 * all Strings.
 */
package com.pelrivex.hr.hongri.bean;

public class WeiTuoHistoryBean {
    public String consignQty;
    public String status;
    public String consignPrice;
    public String productCode;
    public String statusName;
    public String tradeTypeName;
    public String orderNo;
}
