/*
 * Connects a SwipeRefreshView's pull-down refresh and load events to the two listener interfaces
 * declared here. Each callback is posted to the view's message queue, so it runs on the UI thread
 * after the current touch event has finished. Refresh also forces the spinner into its refreshing
 * state before the listener is called.
 */
package com.pelrivex.hr.hongri.utils.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.widgets.SwipeRefreshView;

public class SwipeRefreshUtil {
    public static void setRefresh(final SwipeRefreshView refresh, Context context, final RefreshLister mrl) {
        // Passing the same colour three times keeps the spinner a single colour.
        refresh.setColorSchemeResources(R.color.main,R.color.main,R.color.main);
        // SwipeRefreshLayout.LARGE selects the large spinner size.
        refresh.setSize(SwipeRefreshLayout.LARGE);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh.post(new Runnable() {
                    @Override
                    public void run() {
                        // Keeps the spinner showing until the listener's work turns it off, then
                        // logs the flag and hands control to the listener.
                        refresh.setRefreshing(true);
                        Log.i("refresh===","=="+refresh.isRefreshing());
                        mrl.refresh();
                    }
                });

            }
        });
    }

    public static void setLoadMore(final SwipeRefreshView loadMore, Context context, final LoadMoreListener loadMoreListener) {
        loadMore.setOnLoadListener(new SwipeRefreshView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Posting defers the listener until the view's current event has finished.
                loadMore.post(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreListener.loadMore();
                    }
                });
            }
        });
    }
    public interface RefreshLister {
        public void refresh();
    }

    public interface LoadMoreListener {
        public void loadMore();
    }
}
