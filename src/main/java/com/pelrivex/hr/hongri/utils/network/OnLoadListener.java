/*
 * Receives the outcome of a RequstNet call: the response text, an error text, or notice that there
 * is no connection.
 */
package com.pelrivex.hr.hongri.utils.network;

public interface OnLoadListener {
    void success(String result);
    void error(String error);
    void offline();
}
