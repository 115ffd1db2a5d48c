package com.pelrivex.hr.hongri.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView for a countdown's text.
 */
public class TimeTextView extends TextView {
    /**
     * The only constructor takes attributes, so the view is made from layouts.
     */
    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
