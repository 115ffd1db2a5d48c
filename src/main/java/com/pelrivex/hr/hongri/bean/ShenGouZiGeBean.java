package com.pelrivex.hr.hongri.bean;

import java.util.List;

/**
 * Response wrapper of one page of subscription qualifications.
 */
public class ShenGouZiGeBean {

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
     * The number of pages and the rows of the requested page.
     */
    public static class DataBean {
        /**
         * Number of pages; 0 if the key is absent.
         */
        private int pageCount;
        /**
         * Holds only the rows of the requested page; null when absent.
         */
        private List<DatasBean> datas;

        public int getPageCount() {
            return pageCount;
        }

        public List<DatasBean> getDatas() {
            return datas;
        }

        /**
         * Where the qualification came from and the last day it is valid.
         */
        public static class DatasBean {
            private String reason;
            /**
             * The last valid day as text. Unlike Bean_shengoudetail, this row carries no state.
             */
            private String validTime;

            public String getReason() {
                return reason;
            }

            public String getValidTime() {
                return validTime;
            }
        }
    }
}
