/*
 * Shows one notice: title and time come from the NoticeBean extra, and the body is a web page
 * loaded straight into the WebView. The page URL is one of two H5 bases followed by the notice id.
 * The "type" extra decides which base is used, and MessageActivity sends "gonggao".
 */
package com.pelrivex.hr.hongri.view.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.NoticeBean;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.view.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_messagedetail)
public class MessageDetailActivity extends BaseActivity {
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
    private NoticeBean bean;
    private String id;
    private String type;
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
        rightIv.setVisibility(View.INVISIBLE);
        titleTv.setText("公告详情");
        backIv.setOnClickListener(mOnClickLis);

        Intent intent = getIntent();
        if (intent != null) {
            bean = (NoticeBean) intent.getSerializableExtra("noticeBean");
            // When no "type" extra is present, the intent's MIME type string is used instead, so a
            // caller can pick the base through setType.
            type = intent.getStringExtra("type");
            if (type == null) {
                type = intent.getType();
            }
            tv_time.setText(bean.createTime);
            tv_title.setText(bean.title);
            id = bean.notice_id;
            LogUtil.d("公告id%s", id);
        }
        initsetting(mWebView);
        String url;
        // For example, type "gonggao" loads the announcement base plus the id. Any other value,
        // null included, loads the second base plus the id.
        if ("gonggao".equals(type)) {
            url = IP.h5_gong_gao + id;
        } else {
            url = IP.h5_gundong_gong_gao + id;
        }
        Log.e("url", "initViewAndData: " + url);
        webViewListener(mWebView);
        // The page is loaded only after initsetting and webViewListener have run on the view.
        mWebView.loadUrl(url);
    }

    @Override
    public void setListener() {

    }

}
