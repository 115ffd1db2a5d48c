/*
 * Connects cube pull-to-refresh and load-more widgets to the two small listener interfaces
 * declared at its end. setMaterialRefresh installs a Material-style header, tunes the pull
 * behaviour, and calls refreshListener.refresh when a pull is released past the threshold. The two
 * setLoadMore overloads do the same job for list and grid containers. Each one adds an
 * ILoadMoreFooterView as both the footer view and its UI handler, then forwards load requests to
 * loadMoreListener. Nothing here ends a refresh or load state; that is left to code outside these
 * methods.
 */
package com.pelrivex.hr.hongri.utils.refresh;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;

import in.srain.cube.util.LocalDisplay;
import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreGridViewContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

public class RefreshUtils {
	/**
	 * 设置上下拉刷新
	 */
	public static void setMaterialRefresh(Context context,
										  PtrFrameLayout refresh, final refreshListener rl) {
		final MaterialHeader mh = new MaterialHeader(context);
		int colors[] = { Color.RED, Color.GREEN, Color.BLUE };
		mh.setColorSchemeColors(colors);
		refresh.setHeaderView(mh);
		// The header must also be registered as a UI handler, or it would not animate with the
		// pull.
		refresh.addPtrUIHandler(mh);
		// Resistance 1.7 makes the header move less than the finger. The pull must reach 1.2 times
		// the header height before it counts as a refresh.
		refresh.setResistance(1.7f);
		refresh.setRatioOfHeaderHeightToRefresh(1.2f);
		refresh.setDurationToClose(200);
		refresh.setDurationToCloseHeader(1000);
		// With false, a refresh starts on release past the threshold rather than as soon as the
		// threshold is crossed. The header then stays open while refreshing.
		refresh.setPullToRefresh(false);
		refresh.setKeepHeaderWhenRefresh(true);
		refresh.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
											 View content, View header) {
				// Allows a pull only when the content is already scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						content, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				rl.refresh();
			}

		});
	}
	/**
	 * 设置加载更多
	 */
	public static void setLoadMore(Context context,
								   final LoadMoreListViewContainer loadmore, final loadMoreListener lml) {
		final ILoadMoreFooterView footerView = new ILoadMoreFooterView(context);
		// The footer is full width and 60 dp tall. It uses AbsListView.LayoutParams because it is
		// placed inside the list as a footer.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(60f));
		footerView.setLayoutParams(lp);
		loadmore.setLoadMoreView(footerView);
		loadmore.setLoadMoreUIHandler(footerView);
		loadmore.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				// Switches the footer to its spinning state before asking the listener for the
				// next page.
				footerView.onLoading(loadmore);
				lml.loadMore();
			}
		});
	}
	/**
	 * Grid variant, identical to the list overload apart from the container type.
	 */
	public static void setLoadMore(Context context,
								   final LoadMoreGridViewContainer loadmore, final loadMoreListener lml) {
		final ILoadMoreFooterView footerView = new ILoadMoreFooterView(context);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(60f));
		footerView.setLayoutParams(lp);
		loadmore.setLoadMoreView(footerView);
		loadmore.setLoadMoreUIHandler(footerView);
		loadmore.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				footerView.onLoading(loadmore);
				lml.loadMore();
			}
		});
	}
	public interface loadMoreListener {
		public void loadMore();
	}

	public interface refreshListener {
		public void refresh();
	}
}
