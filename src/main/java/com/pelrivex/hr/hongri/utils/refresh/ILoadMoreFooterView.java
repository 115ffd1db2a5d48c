/*
 * Provides the footer for cube load-more list and grid containers: a text prompt plus an image
 * that spins while a page loads. The container drives it through three callbacks: waiting,
 * loading, and finished. Each callback makes the footer visible and sets the text and the image's
 * visibility and animation for that state. Only the one-argument constructor creates the rotation,
 * and that is the constructor RefreshUtils uses.
 */
package com.pelrivex.hr.hongri.utils.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreUIHandler;

public class ILoadMoreFooterView extends RelativeLayout implements
		LoadMoreUIHandler {
	private TextView loadText;

	private ImageView loadingImage;

	private RotateAnimation loadmore_anim;

	public ILoadMoreFooterView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ILoadMoreFooterView(Context context, AttributeSet attrs,
							   int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setupViews();
	}

	public ILoadMoreFooterView(Context context) {
		this(context, null);
		// Built after this(context, null) has inflated the views. It makes one full turn about the
		// image's centre every 1000 ms, at a linear rate, and repeats until clearAnimation.
		loadmore_anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		loadmore_anim.setInterpolator(new LinearInterpolator());
		loadmore_anim.setRepeatCount(Animation.INFINITE);
		loadmore_anim.setDuration(1 * 1000);
	}

	private void setupViews() {
		// Inflates into this view as parent. At rest the image is hidden and the "pull up to load
		// more" prompt is shown.
		LayoutInflater.from(getContext()).inflate(
                R.layout.view_loadmore_footer, this);
		loadingImage = (ImageView) findViewById(R.id.lm_image);
		loadText = (TextView) findViewById(R.id.tv_lm);
		setVisibility(View.VISIBLE);
		loadingImage.setVisibility(View.GONE);
		loadText.setText("上拉加载更多");
	}

	@Override
	public void onLoading(LoadMoreContainer container) {
		setVisibility(View.VISIBLE);
		loadingImage.setVisibility(View.VISIBLE);
		loadText.setText("正在加载更多...");
		loadingImage.setImageResource(R.mipmap.ic_loadingmore);
		loadingImage.startAnimation(loadmore_anim);
	}

	@Override
	public void onLoadFinish(LoadMoreContainer container, boolean empty,
			boolean hasMore) {
		setVisibility(View.VISIBLE);
		loadingImage.clearAnimation();
		loadingImage.setVisibility(View.GONE);
		// Only hasMore picks the text. The empty flag is not consulted, so an empty result with
		// more pages still shows the prompt.
		if (!hasMore) {
			loadText.setText("没有更多了！");
		} else {
			loadText.setText("上拉加载更多");
		}
	}

	@Override
	public void onWaitToLoadMore(LoadMoreContainer container) {
		setVisibility(View.VISIBLE);
		loadText.setText("上拉加载更多");
		loadingImage.setVisibility(View.INVISIBLE);
		// onLoading immediately overwrites the text and image visibility set just above, so the
		// net result is the loading state with the spinner running.
		onLoading(container);
	}

}
