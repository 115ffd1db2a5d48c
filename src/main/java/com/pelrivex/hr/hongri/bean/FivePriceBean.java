/*
 * Carries a result code, a message and one DataBean of market figures: prices, quantities, limits,
 * five buy and five sell levels, and two double rates. The outer object only wraps; every value
 * lives in the nested DataBean, reached through getData. Both levels implement Serializable, so
 * the whole object graph can be written as one unit; a field of any type that did not implement it
 * would make serialization throw. No method checks, parses or computes anything, so callers own
 * all conversion and validation.
 */
package com.pelrivex.hr.hongri.bean;

import java.io.Serializable;

public class FivePriceBean implements Serializable {

    /**
     * Null until setData is called, so callers reading getData().getX() must guard against that
     * first.
     */
    private DataBean data;
    /**
     * Defaults to 0 when never set, so 0 cannot be told apart from an absent code by this class
     * alone.
     */
    private int retCode;
    private String retMsg;

    /**
     * Returns the stored reference itself, so changes made through it show up in this object.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    /**
     * Static nested type, so it needs no outer instance; TradBean also declares a different nested
     * DataBean, so imports must say which outer class is meant.
     */
    public static class DataBean implements Serializable {

        /**
         * Numeric values in this class are held as Strings, so arithmetic needs a parse first, for
         * example Double.parseDouble("12.50") giving 12.5, and a null or malformed String makes
         * that parse throw.
         */
        private String amount;
        private String ableUseQty;
        private String freezeQty;
        private String holderQty;
        private String circulating;
        private String currentPrice;
        private String pastClosePrice;
        private String createdTime;
        private String downLimit;
        private String highPrice;
        private String lowPrice;
        private String marketValue;
        private String openPrice;
        private String raisingLimit;
        private String dealVolume;
        private String priceChange;
        private String increaseChange;
        /**
         * The ten buy fields are public and also have getters and setters, so a direct write such
         * as buyPrice1 = "3" is exactly what getBuyPrice1 returns next; both paths touch the same
         * field.
         */
        public String buyPrice1;
        public String buyPrice2;
        public String buyPrice3;
        public String buyPrice4;
        public String buyPrice5;
        public String buyQty1;
        public String buyQty2;
        public String buyQty3;
        public String buyQty4;
        public String buyQty5;
        /**
         * Like the buy fields, the ten sell fields are public, so code can bypass the setters
         * entirely.
         */
        public String sellQty1;
        public String sellQty2;
        public String sellQty3;
        public String sellQty4;
        public String sellQty5;
        public String sellPrice1;
        public String sellPrice2;
        public String sellPrice3;
        public String sellPrice4;
        public String sellPrice5;
        /**
         * Public double, unlike the private lowTradeRate below it; both start at 0.0 rather than
         * null, so an unset rate reads as zero.
         */
        public double tradeRate;
        private double lowTradeRate;
        /**
         * These last three fields are private and reachable only through their accessors.
         */
        private String ableUseCapital;
        private String dealAmount;
        private String dealQty;



        /**
         * Accessor order here does not follow field order; each getter simply returns its field
         * and each setter stores the argument as given, null included.
         */
        public String getAbleUseCapital() {
            return ableUseCapital;
        }

        public void setAbleUseCapital(String ableUseCapital) {
            this.ableUseCapital = ableUseCapital;
        }
        public String getAbleUseQty() {
            return ableUseQty;
        }

        public void setAbleUseQty(String ableUseQty) {
            this.ableUseQty = ableUseQty;
        }
        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        /**
         * getBuyPrice1 through getBuyPrice5 read the same public fields that code elsewhere may
         * assign directly.
         */
        public String getBuyPrice1() {
            return buyPrice1;
        }

        public void setBuyPrice1(String buyPrice1) {
            this.buyPrice1 = buyPrice1;
        }

        public String getBuyPrice2() {
            return buyPrice2;
        }

        public void setBuyPrice2(String buyPrice2) {
            this.buyPrice2 = buyPrice2;
        }

        public String getBuyPrice3() {
            return buyPrice3;
        }

        public void setBuyPrice3(String buyPrice3) {
            this.buyPrice3 = buyPrice3;
        }

        public String getBuyPrice4() {
            return buyPrice4;
        }

        public void setBuyPrice4(String buyPrice4) {
            this.buyPrice4 = buyPrice4;
        }

        public String getBuyPrice5() {
            return buyPrice5;
        }

        public void setBuyPrice5(String buyPrice5) {
            this.buyPrice5 = buyPrice5;
        }

        /**
         * Quantities are Strings too, so summing levels such as "100" and "200" needs parsing to
         * get 300, while plain concatenation would give "100200".
         */
        public String getBuyQty1() {
            return buyQty1;
        }

        public void setBuyQty1(String buyQty1) {
            this.buyQty1 = buyQty1;
        }

        public String getBuyQty2() {
            return buyQty2;
        }

        public void setBuyQty2(String buyQty2) {
            this.buyQty2 = buyQty2;
        }

        public String getBuyQty3() {
            return buyQty3;
        }

        public void setBuyQty3(String buyQty3) {
            this.buyQty3 = buyQty3;
        }

        public String getBuyQty4() {
            return buyQty4;
        }

        public void setBuyQty4(String buyQty4) {
            this.buyQty4 = buyQty4;
        }

        public String getBuyQty5() {
            return buyQty5;
        }

        public void setBuyQty5(String buyQty5) {
            this.buyQty5 = buyQty5;
        }


        public String getCirculating() {
            return circulating;
        }

        public void setCirculating(String circulating) {
            this.circulating = circulating;
        }

        public String getPastClosePrice() {
            return pastClosePrice;
        }

        public void setPastClosePrice(String pastClosePrice) {
            this.pastClosePrice = pastClosePrice;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        /**
         * currentPrice and pastClosePrice are stored independently; nothing here derives a change
         * from them, so priceChange and increaseChange hold whatever was set.
         */
        public String getCurrentPrice() {
            return currentPrice;
        }

        public void setCurrentPrice(String currentPrice) {
            this.currentPrice = currentPrice;
        }

        public String getDealAmount() {
            return dealAmount;
        }

        public void setDealAmount(String dealAmount) {
            this.dealAmount = dealAmount;
        }

        public String getDealQty() {
            return dealQty;
        }

        public void setDealQty(String dealQty) {
            this.dealQty = dealQty;
        }
        public String getDealVolume() {
            return dealVolume;
        }

        public void setDealVolume(String dealVolume) {
            this.dealVolume = dealVolume;
        }

        /**
         * downLimit and raisingLimit are independent Strings; no code here compares them or bounds
         * currentPrice by them.
         */
        public String getDownLimit() {
            return downLimit;
        }

        public void setDownLimit(String downLimit) {
            this.downLimit = downLimit;
        }

        public String getFreezeQty() {
            return freezeQty;
        }

        public void setFreezeQty(String freezeQty) {
            this.freezeQty = freezeQty;
        }

        public String getHighPrice() {
            return highPrice;
        }

        public void setHighPrice(String highPrice) {
            this.highPrice = highPrice;
        }

        public String getHolderQty() {
            return holderQty;
        }

        public void setHolderQty(String holderQty) {
            this.holderQty = holderQty;
        }

        public String getIncreaseChange() {
            return increaseChange;
        }

        public void setIncreaseChange(String increaseChange) {
            this.increaseChange = increaseChange;
        }

        public String getLowPrice() {
            return lowPrice;
        }

        public void setLowPrice(String lowPrice) {
            this.lowPrice = lowPrice;
        }

        /**
         * Returns a primitive, so an unset lowTradeRate reads as 0.0 and can never be null.
         */
        public double getLowTradeRate() {
            return lowTradeRate;
        }

        /**
         * Accepts any double, including negative values and NaN, without checking.
         */
        public void setLowTradeRate(double lowTradeRate) {
            this.lowTradeRate = lowTradeRate;
        }

        public String getMarketValue() {
            return marketValue;
        }

        public void setMarketValue(String marketValue) {
            this.marketValue = marketValue;
        }

        public String getOpenPrice() {
            return openPrice;
        }

        public void setOpenPrice(String openPrice) {
            this.openPrice = openPrice;
        }

        public String getPriceChange() {
            return priceChange;
        }

        public void setPriceChange(String priceChange) {
            this.priceChange = priceChange;
        }

        public String getRaisingLimit() {
            return raisingLimit;
        }

        public void setRaisingLimit(String raisingLimit) {
            this.raisingLimit = raisingLimit;
        }

        /**
         * getSellPrice1 to getSellPrice5 mirror the buy side; each returns its public field
         * unchanged.
         */
        public String getSellPrice1() {
            return sellPrice1;
        }

        public void setSellPrice1(String sellPrice1) {
            this.sellPrice1 = sellPrice1;
        }

        public String getSellPrice2() {
            return sellPrice2;
        }

        public void setSellPrice2(String sellPrice2) {
            this.sellPrice2 = sellPrice2;
        }

        public String getSellPrice3() {
            return sellPrice3;
        }

        public void setSellPrice3(String sellPrice3) {
            this.sellPrice3 = sellPrice3;
        }

        public String getSellPrice4() {
            return sellPrice4;
        }

        public void setSellPrice4(String sellPrice4) {
            this.sellPrice4 = sellPrice4;
        }

        public String getSellPrice5() {
            return sellPrice5;
        }

        public void setSellPrice5(String sellPrice5) {
            this.sellPrice5 = sellPrice5;
        }

        public String getSellQty1() {
            return sellQty1;
        }

        public void setSellQty1(String sellQty1) {
            this.sellQty1 = sellQty1;
        }

        public String getSellQty2() {
            return sellQty2;
        }

        public void setSellQty2(String sellQty2) {
            this.sellQty2 = sellQty2;
        }

        public String getSellQty3() {
            return sellQty3;
        }

        public void setSellQty3(String sellQty3) {
            this.sellQty3 = sellQty3;
        }

        public String getSellQty4() {
            return sellQty4;
        }

        public void setSellQty4(String sellQty4) {
            this.sellQty4 = sellQty4;
        }

        public String getSellQty5() {
            return sellQty5;
        }

        public void setSellQty5(String sellQty5) {
            this.sellQty5 = sellQty5;
        }

        /**
         * Returns the public tradeRate field, the same value code can read directly as
         * data.tradeRate.
         */
        public double getTradeRate() {
            return tradeRate;
        }

        /**
         * Overwrites tradeRate outright; a later direct field assignment replaces this value in
         * turn.
         */
        public void setTradeRate(double tradeRate) {
            this.tradeRate = tradeRate;
        }
    }
}
