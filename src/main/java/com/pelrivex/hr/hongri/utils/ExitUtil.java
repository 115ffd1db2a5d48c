/*
 * Remembers when Back was last pressed; a second press soon enough finishes the activity passed
 * in.
 */
package com.pelrivex.hr.hongri.utils;

import android.app.Activity;
import android.os.SystemClock;

/**
 * Back twice within two seconds to leave the app.
 */
public class ExitUtil {
    private final Activity activity;
    private long lastPress;

    public ExitUtil(Activity activity) {
        this.activity = activity;
    }

    public void exit() {
        long now = SystemClock.uptimeMillis();
        // A press at 5000 ms and another at 6500 ms finishes; a second press at 7500 ms shows the
        // toast again and starts a new window.
        if (lastPress != 0 && now - lastPress < 2000) {
            activity.finish();
        } else {
            lastPress = now;
            ToastUtil.showMessage(activity, "再按一次退出程序");
        }
    }
}
