/*
 * Shows one Banner, passed in the launching Intent as the serializable extra "data", inside a
 * WebView. initViewAndData first runs initsetting and webViewListener on the WebView, then reads
 * the banner and puts its name in the top bar. It then picks a display mode from the banner's
 * linkType: inline HTML from advertisementDesc with a title and start-time block, or a page loaded
 * from linkData. The back image is wired here as well, and its listener finishes the activity.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.Banner;
import com.pelrivex.hr.hongri.view.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_webview1)
public class BannerWebViewActivity extends BaseActivity {
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;
    @ViewInject(R.id.top_image_back)
    private ImageView backIv;
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;
    @ViewInject(R.id.wv_content)
    private WebView mWebView;
    @ViewInject(R.id.rl_title)
    private RelativeLayout rl_title;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;
    private Banner banner;
    private String linkType;
    private int type;

    @Override
    public void initViewAndData() {
        initsetting(mWebView);
        webViewListener(mWebView);
        rightIv.setImageResource(R.mipmap.ic_consult);
        rightIv.setVisibility(View.INVISIBLE);
        final Intent intent = getIntent();
        if (intent != null) {
            banner = (Banner) intent.getSerializableExtra("data");
            if (banner != null) {
                linkType = banner.linkType;
                titleTv.setText(banner.name);
            }

        }
        // The constant is on the left so a null linkType, as when no banner arrived, compares
        // false instead of throwing; only this exact value selects inline content, and any other
        // value goes to the URL branch.
        if ("ADVERTISEMENTLINKTYPE_NONE".equals(linkType)) {

            String content = banner.advertisementDesc;
            fillData(content);
            rl_title.setVisibility(View.VISIBLE);
            tv_title.setText(banner.name);
            tv_time.setText(banner.startTime);
        } else {
            // GONE, not INVISIBLE, so the hidden title block takes no room above the loaded page.
            rl_title.setVisibility(View.GONE);
            String url = banner.linkData;
            mWebView.loadUrl(url);
        }
        backIv.setOnClickListener(mOnClickLis);


    }

    @Override
    public void setListener() {

    }

    private View.OnClickListener mOnClickLis = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_image_back:
                    activity.finish();
                    break;
            }
        }
    };

    /**
     * 富文本对网页
     *
     * @param data
     */
    private void fillData(String data) {
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // Loads the string as the page itself rather than fetching a URL; with a null base URL,
        // relative links inside the HTML have no origin to resolve against.
        mWebView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
    }
}
