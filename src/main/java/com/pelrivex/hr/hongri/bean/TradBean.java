/*
 * Wraps an integer code, a message and a list of DataBean rows, each row carrying product
 * identity, prices, quantities, a profit figure and a long timestamp. Each value moves in and out
 * through a plain getter and setter with no checks or conversion. The outer class and its rows
 * both implement Serializable, so a list whose implementation is itself serializable can be
 * written along with the wrapper.
 */
package com.pelrivex.hr.hongri.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper whose data is a list. getData returns the list itself rather than a copy, so
 * changes made by the caller show up here, and it is null when the response has no data.
 * Serializable, rows included.
 */
public class TradBean implements Serializable{

    /**
     * Primitive int, so it reads 0 until setRetCode is called.
     */
    private int retCode;
    private String retMsg;
    /**
     * Declared as the List interface, so whatever list setData receives is kept, with its own
     * ordering and mutability.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the caller's list reference; later edits to that list by the caller change what
     * getData returns.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Distinct from FivePriceBean.DataBean even though both share the simple name; code importing
     * both must qualify one of them.
     */
    public static class DataBean implements Serializable {

        /**
         * Except lastModifiedTime, all row fields are Strings and start as null, so a row built
         * with only setProductCode has every other String getter returning null.
         */
        private String ableUseQty;
        private String amount;
        private String circulating;
        private String closePrice;
        private String createdTime;
        private String currentPrice;
        private String dealAmount;
        private String dealVolume;
        private String downLimit;
        private String freezeQty;
        private String highPrice;
        /**
         * holdPrice and holdQty sit next to holderQty; all three are separate fields with their
         * own accessors, so setting one leaves the others untouched.
         */
        private String holdPrice;
        private String holdQty;
        private String holderQty;
        private String id;
        private String increaseChange;
        /**
         * The only primitive field in the row; it reads 0 when unset and holds whatever long the
         * setter receives, with no unit conversion here.
         */
        private long lastModifiedTime;
        private String lowPrice;
        private String openPrice;
        private String priceChange;
        private String productCode;
        private String productName;
        /**
         * profit is stored as given, not computed from holdPrice, holdQty or currentPrice.
         */
        private String profit;
        private String raisingLimit;
        private String userId;
        /**
         * Declared last, but its accessors sit between lowPrice and openPrice; order has no effect
         * on behaviour.
         */
        private String marketValue;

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

        public String getCirculating() {
            return circulating;
        }

        public void setCirculating(String circulating) {
            this.circulating = circulating;
        }

        public String getClosePrice() {
            return closePrice;
        }

        public void setClosePrice(String closePrice) {
            this.closePrice = closePrice;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        /**
         * Prices are Strings, so comparing "9.5" with "10" as text puts "10" first; parse to
         * doubles, giving 9.5 < 10, before ordering rows by price.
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

        public String getDealVolume() {
            return dealVolume;
        }

        public void setDealVolume(String dealVolume) {
            this.dealVolume = dealVolume;
        }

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

        public String getHoldPrice() {
            return holdPrice;
        }

        public void setHoldPrice(String holdPrice) {
            this.holdPrice = holdPrice;
        }

        public String getHoldQty() {
            return holdQty;
        }

        public void setHoldQty(String holdQty) {
            this.holdQty = holdQty;
        }

        public String getHolderQty() {
            return holderQty;
        }

        public void setHolderQty(String holderQty) {
            this.holderQty = holderQty;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIncreaseChange() {
            return increaseChange;
        }

        public void setIncreaseChange(String increaseChange) {
            this.increaseChange = increaseChange;
        }

        /**
         * Returns a primitive long, never null, so an absent timestamp cannot be told apart from
         * 0.
         */
        public long getLastModifiedTime() {
            return lastModifiedTime;
        }

        public void setLastModifiedTime(long lastModifiedTime) {
            this.lastModifiedTime = lastModifiedTime;
        }

        public String getLowPrice() {
            return lowPrice;
        }

        public void setLowPrice(String lowPrice) {
            this.lowPrice = lowPrice;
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

        /**
         * productCode and productName are independent; setting one never fills in the other.
         */
        public String getProductCode() {
            return productCode;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProfit() {
            return profit;
        }

        public void setProfit(String profit) {
            this.profit = profit;
        }

        public String getRaisingLimit() {
            return raisingLimit;
        }

        public void setRaisingLimit(String raisingLimit) {
            this.raisingLimit = raisingLimit;
        }

        /**
         * Returns the row's userId String as stored; nothing here compares it with any other user.
         */
        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
