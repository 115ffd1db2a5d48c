/*
 * Adds a text header above and a text footer below the first child declared in XML.
 * onInterceptTouchEvent decides whether a vertical drag belongs to that child or to the pull
 * gesture. A drag past the touch slop is taken over when it goes down with the child unable to
 * scroll further up, or up with the child unable to scroll further down. On release, the direction
 * chooses the header refresh or the footer load, shows that line and calls its listener. While
 * either line is visible no new pull begins.
 */
package com.pelrivex.hr.hongri.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps a list (or any scrolling view): pulled down while the list is at its top, it refreshes;
 * pushed up while the list is at its end, it loads more. Each shows a line of text until the
 * screen calls the matching ...Complete method.
 */
public class PullToRefreshView extends LinearLayout {
    private final TextView header;
    private final TextView footer;
    /**
     * This is the platform's minimum movement in pixels before a move counts as a drag.
     */
    private final int touchSlop;
    /**
     * This is the Y of the last ACTION_DOWN. The intercept test and the release direction both
     * measure from it.
     */
    private float downY;
    /**
     * It is set once a move has been claimed for the pull, and onTouchEvent acts on the release
     * only while it is true.
     */
    private boolean pulling;
    private OnHeaderRefreshListener onHeaderRefreshListener;
    private OnFooterRefreshListener onFooterRefreshListener;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = line(context, "正在刷新...");
        footer = line(context, "正在加载...");
    }

    private TextView line(Context context, String text) {
        TextView line = new TextView(context);
        line.setGravity(Gravity.CENTER);
        line.setPadding(0, 24, 0, 24);
        line.setText(text);
        // Both lines start hidden and are shown only by a completed pull.
        line.setVisibility(GONE);
        return line;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The header goes in at index 0, ahead of the inflated children, and the footer at the
        // end. The first child from XML therefore sits at index 1, which is what content() reads.
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private View content() {
        return getChildAt(1);
    }

    /**
     * busy() holds from the moment a pull is released until the matching Complete method hides the
     * line. During that time moves are not tested, so pulling stays false from the last down.
     */
    private boolean busy() {
        return header.getVisibility() == VISIBLE || footer.getVisibility() == VISIBLE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            // Each new gesture clears the flag so that a claim from the previous gesture does not
            // carry over.
            pulling = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && !busy()) {
            // dy is positive when the finger has moved down since the touch began.
            float dy = event.getY() - downY;
            // For example, with a touch slop of 8 and a dy of 20, the pull is claimed only if the
            // child is at its top (canScrollVertically(-1) is false). With a dy of -20 it is
            // claimed only if the child is at its end. Small moves leave it false.
            pulling = dy > touchSlop && !content().canScrollVertically(-1)
                    || dy < -touchSlop && !content().canScrollVertically(1);
        }
        // Returning true takes the rest of the gesture from the child, so the later events,
        // including the release, go to onTouchEvent.
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a release that ends a claimed pull triggers anything. The flag is cleared first so
        // that one gesture triggers once.
        if (event.getAction() == MotionEvent.ACTION_UP && pulling) {
            pulling = false;
            // A release below the down point means a downward pull, which is the header refresh.
            // Otherwise it is the footer load.
            if (event.getY() > downY) {
                // The text is reset because onHeaderRefreshComplete left the last-update line in
                // the header.
                header.setText("正在刷新...");
                header.setVisibility(VISIBLE);
                if (onHeaderRefreshListener != null) {
                    onHeaderRefreshListener.onHeaderRefresh(this);
                }
            } else {
                footer.setVisibility(VISIBLE);
                if (onFooterRefreshListener != null) {
                    onFooterRefreshListener.onFooterRefresh(this);
                }
            }
        }
        // This always returns true, so once events reach this view it keeps receiving the whole
        // gesture.
        return true;
    }

    public void onHeaderRefreshComplete(CharSequence lastUpdated) {
        // The header receives the last-update text but is hidden in the same call, so the next
        // pull starts with nothing shown.
        header.setText("最后更新：" + lastUpdated);
        header.setVisibility(GONE);
    }

    public void onFooterRefreshComplete() {
        // Hiding the footer clears busy() for the footer, so later pulls are accepted again.
        footer.setVisibility(GONE);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        onHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        onFooterRefreshListener = listener;
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}
