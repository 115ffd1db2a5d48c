/*
 * Holds the warehouse list as retCode plus a flat list of rows, each carrying only a name.
 */
package com.pelrivex.hr.hongri.bean;

import java.util.List;

/**
 * The warehouses goods can be re-listed into.
 */
public class StoreBean {

    private int retCode;
    private List<DataBean> data;

    public int getRetCode() {
        return retCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
