/*
 * Formats a message with String.format and logs it at debug level under one fixed tag.
 */
package com.pelrivex.hr.hongri.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "hongri";

    public static void d(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }
}
