/*
 * Exposes listener interfaces typed with PullToRefreshView1. Each setter wraps the given listener
 * in a base-class listener that forwards the call with this view, so gestures, lines and the
 * Complete methods all work as in the base class.
 */
package com.pelrivex.hr.hongri.view.refresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same pull-to-refresh view, for screens whose listeners take this type.
 */
public class PullToRefreshView1 extends PullToRefreshView {

    public PullToRefreshView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This is an overload rather than an override, because the nested OnHeaderRefreshListener here
     * is a different type from the base's. The base setter can still be called with a base
     * listener, and whichever setter runs last wins.
     */
    public void setOnHeaderRefreshListener(final OnHeaderRefreshListener listener) {
        super.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // This passes PullToRefreshView1.this instead of view. It is the same object,
                // typed as the listener expects.
                listener.onHeaderRefresh(PullToRefreshView1.this);
            }
        });
    }

    public void setOnFooterRefreshListener(final OnFooterRefreshListener listener) {
        super.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // This forwards the footer load the same way, passing this view as a
                // PullToRefreshView1.
                listener.onFooterRefresh(PullToRefreshView1.this);
            }
        });
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView1 view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView1 view);
    }
}
