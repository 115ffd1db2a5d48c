/*
 * Holds one page of deals as retCode plus data with pageCount and the datas rows. Each row gives
 * the order number, product code, price, quantity and amount as strings, so any sum or comparison
 * must parse them first, and a non-numeric value makes that parse fail.
 */
package com.pelrivex.hr.hongri.bean;

import java.util.List;

/**
 * One page of deals, today's or past ones. Type "2" is a sell; prices and quantities are text.
 */
public class ToDayDealBean {

    private int retCode;
    private DataBean data;

    public int getRetCode() {
        return retCode;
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

        public static class DatasBean {
            /**
             * Compared as text, so only the exact string "2" matches.
             */
            private String type;
            private String orderNo;
            private String productCode;
            private String dealPrice;
            private String dealQty;
            /**
             * Sent by the server; it is not worked out here from price and quantity.
             */
            private String dealAmount;

            public String getType() {
                return type;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public String getProductCode() {
                return productCode;
            }

            public String getDealPrice() {
                return dealPrice;
            }

            public String getDealQty() {
                return dealQty;
            }

            public String getDealAmount() {
                return dealAmount;
            }
        }
    }
}
