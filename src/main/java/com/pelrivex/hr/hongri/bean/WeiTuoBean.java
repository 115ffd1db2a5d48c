/*
 * Holds one page of orders as retCode and retMsg, then data with pageCount and the datas rows.
 * Each row gives the order number, product code and name, trade type, price, ordered and remaining
 * quantity and status, all as strings.
 */
package com.pelrivex.hr.hongri.bean;

import java.util.List;

/**
 * One page of the user's orders (委托). Quantities are whole numbers sent as text.
 */
public class WeiTuoBean {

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

        public static class DatasBean {
            private String orderNo;
            private String productCode;
            private String productName;
            /**
             * Trade type and status come as display names, not codes.
             */
            private String tradeTypeName;
            private String consignPrice;
            /**
             * Both quantities must be parsed, for example with Integer.parseInt, before they can
             * be compared or subtracted; a value that is not a whole number makes that throw
             * NumberFormatException.
             */
            private String consignQty;
            private String remainQty;
            private String statusName;

            public String getOrderNo() {
                return orderNo;
            }

            public String getProductCode() {
                return productCode;
            }

            public String getProductName() {
                return productName;
            }

            public String getTradeTypeName() {
                return tradeTypeName;
            }

            public String getConsignPrice() {
                return consignPrice;
            }

            public String getConsignQty() {
                return consignQty;
            }

            public String getRemainQty() {
                return remainQty;
            }

            public String getStatusName() {
                return statusName;
            }
        }
    }
}
