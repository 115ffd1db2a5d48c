/*
 * Small UI helpers: formatted time and amounts, layout inflation with the application context, and
 * starting an activity with no extras.
 */
package com.pelrivex.hr.hongri.utils.refresh;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelrivex.hr.hongri.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UiUtils {

    //下拉刷新显示的刷新时间
    public static String getRefreshTime() {
        return getFormatedDateTime("MM-dd HH:mm", System.currentTimeMillis());
    }

    public static View inflate(int layoutId) {
        // Inflates with no parent, so the root layout params from the XML are not applied until
        // the view is added to a parent.
        return View.inflate(MyApplication.getInstance(), layoutId, null);
    }

    public static void startActivityEasy(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    //保留两位小数
    public static String getDouble2(double value) {
        // Locale.US keeps a dot as the decimal separator; 3.456 becomes "3.46" under half-up
        // rounding.
        return String.format(Locale.US, "%.2f", value);
    }

    public static String getFormatedDateTime(String pattern, long dateTime) {
        // A fresh SimpleDateFormat is built on each call, so no formatter state is shared between
        // callers.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(dateTime));
    }
}
