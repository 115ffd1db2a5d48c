/*
 * Holds one page of presale products as retCode and retMsg, then data with pageCount and the datas
 * rows. Unlike the text values, the remaining time is a long and the publish price a double, so
 * both can be used in arithmetic without parsing.
 */
package com.pelrivex.hr.hongri.bean;

import java.util.List;

/**
 * Response of one page of presale products.
 */
public class YuShouBean {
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
        private int pageCount;
        private List<DatasBean> datas;

        public int getPageCount() {
            return pageCount;
        }

        public List<DatasBean> getDatas() {
            return datas;
        }

        /**
         * One presale product. applyRemainTime is the time left to apply, in seconds; status
         * "PRODUCTSTATUS_APPLY" means it is still open for application.
         */
        public static class DatasBean {
            /**
             * A countdown can split it as h = t / 3600, m = t % 3600 / 60, s = t % 60; for
             * example, 3725 gives 1 h 2 min 5 s.
             */
            private long applyRemainTime;
            private String code;
            private String headImg;
            private String name;
            /**
             * A double, so showing it with a fixed number of decimals needs formatting, for
             * example String.format("%.2f", 12.5) gives "12.50".
             */
            private double publishPrice;
            private String summary;
            /**
             * Compared as text, so only the exact string "PRODUCTSTATUS_APPLY" counts as open.
             */
            private String status;

            public long getApplyRemainTime() {
                return applyRemainTime;
            }

            public String getCode() {
                return code;
            }

            public String getHeadImg() {
                return headImg;
            }

            public String getName() {
                return name;
            }

            public double getPublishPrice() {
                return publishPrice;
            }

            public String getSummary() {
                return summary;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
