/*
 * Shows one notice's title and time and loads its full page in a WebView. An int "type" extra
 * picks the page's base URL and the bar title, and the id from the passed NoticeBean is appended
 * to that base.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.NoticeBean;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.view.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_marketdetail)
public class MarketDetailActivity extends BaseActivity {
    @ViewInject(R.id.top_image_back)
    private ImageView backIv;
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.wv_content)
    private WebView mWebView;
    private NoticeBean noticeBean;
    private String notice_id;
    private int type;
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
    @Override
    public void initViewAndData() {
        // getInt gives 0 when the key is absent, which selects the market-observation branch
        // below. MarketActivity puts no type.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            type = bundle.getInt("type");
        }
        rightIv.setImageResource(R.mipmap.ic_consult);
        rightIv.setVisibility(View.INVISIBLE);
        Intent intent = getIntent();
        if (intent != null) {
            // The bean must arrive under "noticeBean" as a Serializable extra. Its id is kept for
            // building the URL.
            noticeBean = (NoticeBean) intent.getSerializableExtra("noticeBean");
            tv_time.setText(noticeBean.createTime);
            tv_title.setText(noticeBean.title);
            notice_id = noticeBean.notice_id;
        }
        // The WebView is configured by both inherited helpers before any URL is loaded.
        initsetting(mWebView);
        webViewListener(mWebView);
        String url ;
        // Types 1 and 2 pick the other two pages. For example, type 2 with id "15" loads
        // IP.h5_hui_yuan_center + "15".
        if (type == 1){
            titleTv.setText("公益详情");
            url = IP.h5_gong_yi + notice_id;
        } else  if (type == 2){
            titleTv.setText("会员之家");
            url = IP.h5_hui_yuan_center + notice_id;
        }else {
            titleTv.setText("市场观察");
            url = IP.h5_shi_chang_guancha + notice_id;
        }
        // The back button is wired here; setListener does nothing.
        backIv.setOnClickListener(mOnClickLis);
        mWebView.loadUrl(url);
    }

    @Override
    public void setListener() {

    }
}
