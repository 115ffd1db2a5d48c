/*
 * Sends work to the Handler's looper, which is the thread that first loaded this class, or to a
 * new thread.
 */
package com.pelrivex.hr.hongri.utils.refresh;

import android.os.Handler;

public class ThreadUtils {
    private static Handler sHandler = new Handler();

    public static void runOnUiThread(Runnable runnable) {
        sHandler.post(runnable);
    }

    public static void runOnBackThread(Runnable runnable) {
        new Thread(runnable).start();
    }
}
