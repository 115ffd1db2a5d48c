/*
 * Shows the pickup application terms. The terms page for SYSTEMDESCTYPE_BILLLADEAPPLY is loaded
 * into a WebView, and the visible history icon opens ServerRecdActivity. The next button opens the
 * form ServerApplyActivity only while the agreement checkbox is ticked; otherwise it shows a
 * prompt. One click listener serves the back, history and next controls by switching on the view
 * id.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.view.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 提货申请
 */

@ContentView(R.layout.activity_server)
public class ServerActivity extends BaseActivity {

    @ViewInject(R.id.top_image_back)
    private ImageView backIv;

    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;

    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;
    //下一步
    @ViewInject(R.id.tv_next)
    private TextView nextTv;
    //协议选择框
    @ViewInject(R.id.checkbox)
    private CheckBox checkBox;
    //加载html内容
    @ViewInject(R.id.wv_content)
    private WebView mWebView;



    @Override
    public void initViewAndData() {
        rightIv.setImageResource(R.mipmap.ic_auth_history);
        // Unlike the registration screen, the history icon is visible here and gets its click
        // handler in setListener.
        rightIv.setVisibility(View.VISIBLE);

        titleTv.setText("提货申请");
        backIv.setOnClickListener(mOnClickLis);
        initsetting(mWebView);
        webViewListener(mWebView);
        mWebView.loadUrl(IP.h5_xi_tong + "SYSTEMDESCTYPE_BILLLADEAPPLY");
    }

    @Override
    public void setListener() {
        nextTv.setOnClickListener(mOnClickLis);
        rightIv.setOnClickListener(mOnClickLis);
    }

    private View.OnClickListener mOnClickLis = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_image_back:
                    activity.finish();
                    break;
                case R.id.top_image_right:
                    Intent intent = new Intent(activity,ServerRecdActivity.class);
                    // This screen stays on the back stack when the records open, so pressing back
                    // there returns to the terms.
                    startActivity(intent);
                    break;
                case R.id.tv_next:
                    if (checkBox.isChecked()) {
                        Intent intent1 = new Intent(activity, ServerApplyActivity.class);
                        startActivity(intent1);
                        // Only the form path finishes this screen, so pressing back in the form
                        // skips the terms page.
                        activity.finish();

                    }else
                        showToastUtil("是否同意相关协议");
                    break;
                default:
                    break;
            }
        }
    };
}
