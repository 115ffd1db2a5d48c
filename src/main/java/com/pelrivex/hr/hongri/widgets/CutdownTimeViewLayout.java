/*
 * Compound LinearLayout that inflates timer_lay_out and counts down days, hours, minutes and
 * seconds held in its own fields. setTimes() loads the start values. Each run() call takes one
 * second off, writes the four two-digit labels and, while any unit is above zero, posts itself
 * again on the view's handler a second later. setRun(false) removes the pending tick, which stops
 * the chain.
 */
package com.pelrivex.hr.hongri.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;

public class CutdownTimeViewLayout extends LinearLayout implements Runnable {
    /**
     * Keeps the caller's array, but the counters are copied from it once, so later changes to the
     * array do not affect the countdown.
     */
    private long[] times;
    private long mday;
    private long mhour;
    private long mmin;
    private long msecond;// 天，小时，分钟，秒

    private boolean run = false;
    private TextView tv_days;
    private TextView tv_hours;
    private TextView tv_minutes;
    private TextView tv_seconds;


    public CutdownTimeViewLayout(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.timer_lay_out, null);
        initView(view);
        addView(view);


    }

    public CutdownTimeViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(context, R.layout.timer_lay_out, null);
        initView(view);
        addView(view);

    }

    private void initView(View view) {
        tv_days = (TextView) view.findViewById(R.id.tv_days);
        tv_hours = (TextView) view.findViewById(R.id.tv_hours);
        tv_minutes = (TextView) view.findViewById(R.id.tv_minutes);
        tv_seconds = (TextView) view.findViewById(R.id.tv_seconds);
    }

    public long[] getTimes() {
        return times;
    }

    /**
     * Expects at least four entries in day, hour, minute, second order; a shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setTimes(long[] times) {
        this.times = times;
        mday = times[0];
        mhour = times[1];
        mmin = times[2];
        msecond = times[3];
    }

    private void ComputeTime() {
        // Borrows from the next larger unit when one drops below zero: 1 day 00:00:00 becomes 0
        // days 23:59:59.
        msecond--;
        if (msecond < 0) {
            mmin--;
            msecond = 59;
            if (mmin < 0) {
                mmin = 59;
                mhour--;
                if (mhour < 0) {
                    mhour = 23;
                    mday--;
                }
            }
        }
    }

    public boolean isRun() {
        return run;
    }

    public void setRun(boolean run) {
        this.run = run;
        // setRun(false) stops the countdown: its next tick is taken off the queue.
        if (!run) {
            removeCallbacks(this);
        }
    }

    public void run() {
        //标示已经启动
        run = true;
        // Ticks only while some unit is above zero, so the counters stop at zero and a finished
        // countdown stays at 00 00:00:00.
        if (mday > 0 || mhour > 0 || mmin > 0 || msecond > 0) {
            // 重新计算时间
            ComputeTime();

        }
        // 替换掉布局文件中TextView控件的内容
        String days = mday + "";
        // Values below 10 get a leading zero; larger values, such as 123 days, show unpadded.
        if (days.length() == 1) {
            days = "0" + days;
        }
        tv_days.setText(days);

        String hours = mhour + "";
        if (hours.length() == 1) {
            hours = "0" + hours;
        }
        tv_hours.setText(hours);
        String min = mmin + "";
        if (min.length() == 1) {
            min = "0" + min;
        }
        tv_minutes.setText(min);
        String seconds = msecond + "";
        if (seconds.length() == 1) {
            seconds = "0" + seconds;
        }
        tv_seconds.setText(seconds);
        // 如果倒计时没结束，就每隔一秒调用run(),
        if (mday > 0 || mhour > 0 || mmin > 0 || msecond > 0) {
            // The view schedules itself again every second until it reaches zero. A pending tick
            // is dropped first, so calling run() again restarts the one chain instead of adding a
            // second.
            removeCallbacks(this);
            postDelayed(this, 1000);
        }
    }
}
