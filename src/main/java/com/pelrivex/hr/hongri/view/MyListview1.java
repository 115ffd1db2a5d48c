package com.pelrivex.hr.hongri.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView of fixed height inside a scrolling page: while it is touched, its parents may not
 * take the gesture, so the list scrolls its own rows.
 */
public class MyListview1 extends ListView {
    public MyListview1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Asked on every intercept pass because a parent clears this flag at the start of each new
        // gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }
}
