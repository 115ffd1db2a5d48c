package com.pelrivex.hr.hongri.bean;

import java.util.List;

/**
 * Response of the published-years list; data holds the years as text, e.g. "2016".
 */
public class YearsBean {
    private int retCode;
    private String retMsg;
    /**
     * Years as text such as "2016"; parse to int before comparing or sorting numerically.
     */
    private List<String> data;

    public int getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public List<String> getData() {
        return data;
    }
}
