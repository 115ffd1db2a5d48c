/*
 * Shows a titled web page chosen by the integer type extra. Types 2 to 4 load a system text page
 * by appending a fixed key to IP.h5_xi_tong, while type 1 only sets a title. The WebView goes
 * through initsetting and webViewListener before any URL is loaded.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.view.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_webview)
public class WebViewActivity extends BaseActivity {
    @ViewInject(R.id.top_image_back)
    private ImageView backIv;
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;
    @ViewInject(R.id.wv_content)
    private WebView mWebView;
    private int type;

    @Override
    public void initViewAndData() {
        initsetting(mWebView);
        webViewListener(mWebView);
        Bundle bundle = getIntent().getExtras();
        // Without extras, type stays 0; no branch matches and url stays null.
        if (bundle != null) {
            type = bundle.getInt("type");
        }
        rightIv.setImageResource(R.mipmap.ic_consult);
        // The consult image is set but kept hidden.
        rightIv.setVisibility(View.INVISIBLE);
        String url = null;
        if (type == 1) {
            titleTv.setText("预警设置");
        } else if (type == 2) {
            titleTv.setText("法律声明");
            url = IP.h5_xi_tong + "SYSTEMDESCTYPE_LAWDESC";
        } else if (type == 3) {
            titleTv.setText("服务条款");
            url = IP.h5_xi_tong + "SYSTEMDESCTYPE_SERVICETERMS";
        } else if (type == 4) {
            titleTv.setText("关于我们");
            url = IP.h5_xi_tong + "SYSTEMDESCTYPE_ABOUTUS";
        }
        // The back listener is attached here, since setListener is empty.
        backIv.setOnClickListener(mOnClickLis);
        mWebView.loadUrl(url);
    }

    @Override
    public void setListener() {

    }

    private android.view.View.OnClickListener mOnClickLis = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.top_image_back:
                    activity.finish();
                    break;

                default:
                    break;
            }
        }
    };

}
