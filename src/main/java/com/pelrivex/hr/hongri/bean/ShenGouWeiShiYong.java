/*
 * Wraps an integer code, a message and one DataBean holding three counts and three descriptions
 * plus an applyCount, all as Strings, each reached through plain getters and setters. Neither this
 * class nor its DataBean implements Serializable, unlike the other wrappers here with retCode and
 * retMsg.
 */
package com.pelrivex.hr.hongri.bean;

public class ShenGouWeiShiYong {

    private int retCode;
    private String retMsg;
    /**
     * Null until setData runs, so getData().getApplyCount() needs a null check first.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested type, separate from the DataBean classes of the other wrappers despite the
     * shared name.
     */
    public static class DataBean {

        /**
         * Counts are Strings, so adding notUseCount "2" and outDateCount "3" needs parsing to
         * reach 5.
         */
        private String applyCount;
        private String notActivationDsesc;
        private String notActivationCount;
        private String notUseDesc;
        private String notUseCount;
        private String outDateDesc;
        private String outDateCount;

        public String getApplyCount() {
            return applyCount;
        }

        public void setApplyCount(String applyCount) {
            this.applyCount = applyCount;
        }

        public String getNotActivationDsesc() {
            return notActivationDsesc;
        }

        public void setNotActivationDsesc(String notActivationDsesc) {
            this.notActivationDsesc = notActivationDsesc;
        }

        public String getNotActivationCount() {
            return notActivationCount;
        }

        public void setNotActivationCount(String notActivationCount) {
            this.notActivationCount = notActivationCount;
        }

        public String getNotUseDesc() {
            return notUseDesc;
        }

        public void setNotUseDesc(String notUseDesc) {
            this.notUseDesc = notUseDesc;
        }

        public String getNotUseCount() {
            return notUseCount;
        }

        public void setNotUseCount(String notUseCount) {
            this.notUseCount = notUseCount;
        }

        public String getOutDateDesc() {
            return outDateDesc;
        }

        public void setOutDateDesc(String outDateDesc) {
            this.outDateDesc = outDateDesc;
        }

        public String getOutDateCount() {
            return outDateCount;
        }

        /**
         * Stores the argument as given; nothing here checks it against applyCount.
         */
        public void setOutDateCount(String outDateCount) {
            this.outDateCount = outDateCount;
        }
    }
}
