/*
 * Holds one product's ids, code, name and image, qty and pulishPrice as doubles, plus a mutable
 * isChecked flag.
 */
package com.pelrivex.hr.hongri.bean;

//所有产品列表
public class YuShenGouListBean {
    public String productId;
    public String chanceId;
    public String productCode;
    public String productName;
    public double qty;
    public double pulishPrice;
    public String headImg;
    public boolean isChecked;
}
