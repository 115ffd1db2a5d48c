package com.pelrivex.hr.hongri.bean;

import java.util.List;

/**
 * Response of a product's deals of the day: one DataBean per deal.
 */
public class ChengJiaoBean {
    private int retCode;
    private String retMsg;
    /**
     * Null, not an empty list, when the response has no data.
     */
    private List<DataBean> data;

    public int getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One deal: its time, price and quantity, all as text.
     */
    public static class DataBean {
        /**
         * All three stay text as received; parse dealPrice and dealQty before doing any sums.
         */
        private String createdTime;
        private String dealPrice;
        private String dealQty;

        public String getCreatedTime() {
            return createdTime;
        }

        public String getDealPrice() {
            return dealPrice;
        }

        public String getDealQty() {
            return dealQty;
        }
    }
}
