/*
 * Same fields as YuShenGouListBean except isChecked; qty and pulishPrice are doubles defaulting to
 * 0.0.
 */
package com.pelrivex.hr.hongri.bean;

//所有产品列表
public class YuShenGouSelectBean {
    public String productId;
    public String chanceId;
    public String productCode;
    public String productName;
    public double qty;
    public double pulishPrice;
    public String headImg;
}
