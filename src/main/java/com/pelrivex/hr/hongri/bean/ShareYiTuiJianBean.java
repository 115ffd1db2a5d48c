package com.pelrivex.hr.hongri.bean;

import java.util.List;

/**
 * One page of the users this user recommended (share/shared/{page}), parsed with Gson.
 */
public class ShareYiTuiJianBean {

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

    public static class DataBean {

        /**
         * Total pages. It reads as 0 when the key is missing, and datas is then null.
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
         * A recommended user: the account and when it registered.
         */
        public static class DatasBean {

            private String account;
            /**
             * Must match the key registTime; Gson maps by field name, so renaming this leaves it
             * null.
             */
            private String registTime;

            public String getAccount() {
                return account;
            }

            public String getRegistTime() {
                return registTime;
            }
        }
    }
}
