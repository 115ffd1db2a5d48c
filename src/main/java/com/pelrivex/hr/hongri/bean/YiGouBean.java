/*
 * Holds the holdings list as retCode plus a flat list of rows, with no pages. Each row gives a
 * product's code and name, the holding price, the current price, the quantity held and the
 * profit-and-loss rate.
 */
package com.pelrivex.hr.hongri.bean;

import java.util.List;

/**
 * The user's purchased holdings (已购). Prices, quantities and the rate are kept as text.
 */
public class YiGouBean {

    private int retCode;
    private List<DataBean> data;

    public int getRetCode() {
        return retCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String productCode;
        private String productName;
        private String holderPrice;
        private String currentPrice;
        private String holderQty;
        /**
         * The rate is shown as the server sends it; nothing here works it out from the two prices.
         */
        private String profitAndLossRate;

        public String getProductCode() {
            return productCode;
        }

        public String getProductName() {
            return productName;
        }

        public String getHolderPrice() {
            return holderPrice;
        }

        public String getCurrentPrice() {
            return currentPrice;
        }

        public String getHolderQty() {
            return holderQty;
        }

        public String getProfitAndLossRate() {
            return profitAndLossRate;
        }
    }
}
