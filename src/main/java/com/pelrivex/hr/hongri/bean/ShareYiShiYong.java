package com.pelrivex.hr.hongri.bean;

import java.util.List;

/**
 * One page of the used, unused or valid recommendations (share/used, share/notuse,
 * share/sharedofvalid), parsed with Gson.
 */
public class ShareYiShiYong {

    private int retCode;
    private String retMsg;
    private DataBean data;

    public int getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The three endpoints share this shape, so one class serves the used, unused and valid lists.
     */
    public static class DataBean {

        /**
         * Reads as 0 when the key is absent, because Gson leaves ints at their default.
         */
        private int pageCount;
        private List<DatasBean> datas;

        public int getPageCount() {
            return pageCount;
        }

        public List<DatasBean> getDatas() {
            return datas;
        }

        /**
         * A recommendation: the recommended account and the time of the entry.
         */
        public static class DatasBean {

            private String account;
            /**
             * Time as text in the server's format.
             */
            private String createTime;

            public String getAccount() {
                return account;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
