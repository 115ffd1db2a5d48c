/*
 * Watches each touch before SwipeRefreshLayout handles it: ACTION_DOWN records the finger's y, and
 * ACTION_UP may ask the listener for more.
 */
package com.pelrivex.hr.hongri.widgets;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pull down to refresh; with an OnLoadListener, pushing the list up past its last row asks for
 * more.
 */
public class SwipeRefreshView extends SwipeRefreshLayout {
    private OnLoadListener onLoadListener;
    private float downY;

    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && onLoadListener != null && !isRefreshing()
                && downY - event.getY() > 0 && getChildCount() > 0 && !getChildAt(getChildCount() - 1).canScrollVertically(1)) {
            // A press at y 500 released at y 300 gives 500 - 300 = 200 > 0 and loads if the last
            // child cannot scroll further down; a release at or below the press never loads.
            onLoadListener.onLoad();
        }
        // Passed on in every case, so the pull-to-refresh gesture keeps working.
        return super.dispatchTouchEvent(event);
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
