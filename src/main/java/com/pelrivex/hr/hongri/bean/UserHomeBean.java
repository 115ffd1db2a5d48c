package com.pelrivex.hr.hongri.bean;

import java.io.Serializable;

/**
 * The user's home page summary (user/userhome), parsed with Gson. DataBean is Serializable because
 * it is handed to the activity pages in an Intent.
 */
public class UserHomeBean {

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
     * Every value is text as the server sends it; applyChances and shares are the lottery chances
     * won by applying and by recommending.
     */
    public static class DataBean implements Serializable {

        /**
         * The whole DataBean goes into an Intent, so every field added must also be Serializable.
         * All are String now.
         */
        private String account;
        private String userName;
        /**
         * If it holds backslashes or spaces, JudgeUtils.imageUrl turns them into slashes and %20.
         */
        private String headImg;
        /**
         * Money values are text; parse them before arithmetic, e.g. with ArithUtil.
         */
        private String totalCapital;
        private String totalBankroll;
        private String marketValue;
        private String profit;
        private String point;
        /**
         * Chance counts are text too; parse to int before comparing with zero.
         */
        private String applyChances;
        private String shares;

        public String getAccount() {
            return account;
        }

        public String getUserName() {
            return userName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getTotalCapital() {
            return totalCapital;
        }

        public String getTotalBankroll() {
            return totalBankroll;
        }

        public String getMarketValue() {
            return marketValue;
        }

        public String getProfit() {
            return profit;
        }

        public String getPoint() {
            return point;
        }

        public String getApplyChances() {
            return applyChances;
        }

        public String getShares() {
            return shares;
        }
    }
}
