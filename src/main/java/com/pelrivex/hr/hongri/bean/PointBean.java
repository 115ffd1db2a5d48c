package com.pelrivex.hr.hongri.bean;

import java.util.List;

/**
 * Response wrapper of the points history: data is the list of records.
 */
public class PointBean {

    private int retCode;
    private String retMsg;
    /**
     * Null, not an empty list, when the response carries no data, so check before iterating.
     */
    private List<DataBean> data;

    public int getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One change of the points: the signed amount as text, when, and what for.
     */
    public static class DataBean {
        /**
         * A signed amount as text, such as "+100"; keep the sign when parsing.
         */
        private String operationNum;
        private String operationTime;
        private String operationName;

        public String getOperationNum() {
            return operationNum;
        }

        public String getOperationTime() {
            return operationTime;
        }

        public String getOperationName() {
            return operationName;
        }
    }
}
