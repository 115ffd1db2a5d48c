/*
 * Holds one page of pickup records in the nesting the response uses: retCode and retMsg at the
 * top, then data with pageCount and the datas rows. Each row has setters as well as getters, so a
 * record's values can be filled in or changed after it is built, for example to update its status.
 */
package com.pelrivex.hr.hongri.bean;

import java.util.List;

/**
 * Pickup (bill) records, one page: data.pageCount and data.datas.
 */
public class TiHuoRecordBean {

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
         * Total number of pages; as an int it reads 0 when not set.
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
         * One pickup record. type is "S" (自提) or "P" (邮寄); status "APPLY" until shipped.
         */
        public static class DatasBean {
            /**
             * The bill number, kept as text.
             */
            private String billNo;
            private String product;
            private String type;
            /**
             * The only number in a row; every other value is a string, and this one reads 0 when
             * not set.
             */
            private int amount;
            /**
             * Compared as a string, so a check against "APPLY" is case-sensitive and must match
             * exactly.
             */
            private String status;
            /**
             * The warehouse name, as text.
             */
            private String storehouse;

            public String getBillNo() {
                return billNo;
            }

            public void setBillNo(String billNo) {
                this.billNo = billNo;
            }

            public String getProduct() {
                return product;
            }

            public void setProduct(String product) {
                this.product = product;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public int getAmount() {
                return amount;
            }

            public void setAmount(int amount) {
                this.amount = amount;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getStorehouse() {
                return storehouse;
            }

            public void setStorehouse(String storehouse) {
                this.storehouse = storehouse;
            }
        }
    }
}
