/*
 * Mirrors the single-message response: retCode, retMsg and a data object whose only field is the
 * message content.
 */
package com.pelrivex.hr.hongri.bean;

/**
 * One message's body (message/loadbyid), parsed with Gson. content is HTML.
 */
public class MessageDetailBean {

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

        private String content;

        public String getContent() {
            return content;
        }
    }
}
