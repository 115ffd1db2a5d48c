/*
 * Pairs a product code with its product name as public Strings.
 */
package com.pelrivex.hr.hongri.bean;

public class TradeName {
    public String productCode;
    public String productName;
}
