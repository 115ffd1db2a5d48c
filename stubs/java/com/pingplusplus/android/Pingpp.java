/*
 * Stand-in for the Ping++ payment SDK (a billing service, not served). No payment is ever made:
 * createPayment hands the caller's onActivityResult the answer "invalid" (no payment plugin), as
 * Ping++ does when its pay screen closes. Only a test's own call to setAnswer may set another
 * answer, for that test's run. With "success", Ping++'s own servers would tell the merchant's
 * server of the paid charge (its webhook, charge.succeeded): this sends that event to the server
 * named by the system property hongri.baseUrl before the answer is handed back.
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.lang.reflect.Method;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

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
        if ("success".equals(answer)) {
            notifyPaid(activity, charge);
            return;
        }
        answer(activity);
    }

    private static void notifyPaid(final Activity activity, String charge) {
        String event;
        try {
            event = new JSONObject().put("type", "charge.succeeded")
                    .put("data", new JSONObject().put("object", new JSONObject(charge).put("paid", true))).toString();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Request request = new Request.Builder()
                .url(System.getProperty("hongri.baseUrl", "http://127.0.0.1:18081") + "/interfaces/app/pingpp/webhook")
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), event)).build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(activity);
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
                answer(activity);
            }
        });
    }

    private static void answer(final Activity activity) {
        final Intent data = new Intent();
        data.putExtra("pay_result", answer);
        data.putExtra("error_msg", UNPAID.equals(answer) ? "payment plugin not installed" : "");
        data.putExtra("extra_msg", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Ping++ starts its own pay activity, and the result comes back through the
                    // activity stack. Here onActivityResult is called directly, and no activity is
                    // started.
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
