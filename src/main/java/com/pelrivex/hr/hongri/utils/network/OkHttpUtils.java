/*
 * Declares static post and get methods that take no parameters and have empty bodies.
 */
package com.pelrivex.hr.hongri.utils.network;

public class OkHttpUtils {
    public static void post() {
    }

    public static void get() {
    }

}
