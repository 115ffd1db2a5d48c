package com.pelrivex.hr.hongri.bean;

import java.util.List;

/**
 * Response wrapper of withdrawal records: a page of them, or those of a date range.
 */
public class TiXianHistoryBean {

    private int retCode;
    private DataBean data;

    public int getRetCode() {
        return retCode;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The number of pages and the rows.
     */
    public static class DataBean {
        /**
         * Serves both the paged and the date-range queries; pageCount reads as 0 if absent.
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
         * One withdrawal: the amount as text, the card it went to, its status and when it was
         * asked for.
         */
        public static class DatasBean {
            /**
             * Money stays text. Parse it with Double.parseDouble and sum with ArithUtil to avoid
             * float drift.
             */
            private String money;
            private String cardName;
            /**
             * The full number as sent; JudgeUtils.editBankCard shows only its last four digits.
             */
            private String cardNo;
            /**
             * A display name as sent, shown as is.
             */
            private String statusName;
            private String applyTime;

            public String getMoney() {
                return money;
            }

            public String getCardName() {
                return cardName;
            }

            public String getCardNo() {
                return cardNo;
            }

            public String getStatusName() {
                return statusName;
            }

            public String getApplyTime() {
                return applyTime;
            }
        }
    }
}
