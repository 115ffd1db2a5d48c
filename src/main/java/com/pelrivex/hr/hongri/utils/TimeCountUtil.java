package com.pelrivex.hr.hongri.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on a "get code" button: it is disabled and shows the seconds left, then offers the
 * code again.
 */
public class TimeCountUtil extends CountDownTimer {
    private final Activity activity;
    private final TextView button;

    public TimeCountUtil(Activity activity, long millisInFuture, long countDownInterval, TextView button, String type) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setClickable(false);
        // Whole seconds, truncated: 59,999 ms left shows 59.
        button.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        // The timer can outlive its screen, so the button is left alone once the activity is
        // finishing.
        if (activity.isFinishing()) {
            return;
        }
        button.setClickable(true);
        button.setText("获取验证码");
    }
}
