/*
 * Stand-in for the Ping++ payment SDK (a billing service, not served). No payment is ever made:
 * createPayment hands the caller's onActivityResult the answer "invalid" (no payment plugin), as
 * Ping++ does when its pay screen closes. Only a test's own call to setAnswer may set another
 * answer, for that test's run.
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 1;
    private static final String UNPAID = "invalid";
    private static String answer = UNPAID;

    /**
     * For tests only: the pay_result the next payments answer with; null restores "invalid".
     */
    public static void setAnswer(String payResult) {
        answer = payResult == null ? UNPAID : payResult;
    }

    public static void createPayment(final Activity activity, String charge) {
        final Intent data = new Intent();
        data.putExtra("pay_result", answer);
        data.putExtra("error_msg", UNPAID.equals(answer) ? "payment plugin not installed" : "");
        data.putExtra("extra_msg", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    result.setAccessible(true);
                    result.invoke(activity, REQUEST_CODE_PAYMENT, Activity.RESULT_OK, data);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }
}
