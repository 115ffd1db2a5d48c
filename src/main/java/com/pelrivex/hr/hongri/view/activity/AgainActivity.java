/*
 * Shows a rules page in a WebView and lets the user continue only after ticking the agreement
 * checkbox. Continuing opens AgainApplyActivity and closes this screen. The right header icon gets
 * an image but is set invisible, while its click branch opens AgainRecdActivity.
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

@ContentView(R.layout.activity_server)
public class AgainActivity extends BaseActivity {
    @ViewInject(R.id.top_image_back)
    private ImageView backIv;
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;
    @ViewInject(R.id.wv_content)
    private WebView mWebView;
    @ViewInject(R.id.tv_next)
    private TextView nextTv;
    @ViewInject(R.id.checkbox)
    private CheckBox checkBox;

    @Override
    public void initViewAndData() {
        rightIv.setImageResource(R.mipmap.ic_auth_history);
        rightIv.setVisibility(View.INVISIBLE);
        titleTv.setText("再入市申请规则");
        backIv.setOnClickListener(mOnClickLis);
        // The WebView is set up before loadUrl so the settings and listener apply to the first
        // page load.
        initsetting(mWebView);
        webViewListener(mWebView);
        // The URL is the base string with the type key appended directly, with no separator added
        // here.
        mWebView.loadUrl(IP.h5_xi_tong + "SYSTEMDESCTYPE_CONSIGNMENTAPPLY");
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
                case R.id.top_image_back://返回
                    activity.finish();
                    break;
                case R.id.top_image_right:
                    Intent intent2 = new Intent(activity, AgainRecdActivity.class);
                    startActivity(intent2);
                    break;
                case R.id.tv_next:
                    // Without the checkbox ticked, the user stays on this page and sees a toast.
                    if (checkBox.isChecked()) {
                        Intent intent = new Intent(activity, AgainApplyActivity.class);
                        startActivity(intent);
                        // Finishing here takes the rules page off the back stack, so pressing back
                        // from the application screen does not return to it.
                        activity.finish();
                    } else {
                        showToastUtil("是否同意相关协议");
                    }
                    break;
            }
        }
    };
}
