package com.pelrivex.hr.hongri.bean;

import java.util.List;

/**
 * Response wrapper of the won subscriptions: data is the list of prizes.
 */
public class ShenGouZhongJiang {

    private int retCode;
    private String retMsg;
    /**
     * Null rather than empty when the server sends no list.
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
     * One prize: how many, of what product, and when it was awarded.
     */
    public static class DataBean {
        /**
         * An int, so a missing count reads as 0.
         */
        private int count;
        private String prizeName;
        /**
         * Award time as text.
         */
        private String modifyTime;

        public int getCount() {
            return count;
        }

        public String getPrizeName() {
            return prizeName;
        }

        public String getModifyTime() {
            return modifyTime;
        }
    }
}
