/*
 * Help screen: it loads the help-centre HTML page into a WebView and shows a call number read from
 * saved config. Tapping the call row opens the call dialog, and the back icon closes the screen.
 * WebView setup and callbacks come from supertype helpers that are called with this view before
 * the page loads.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.view.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 帮助中心
 */
@ContentView(R.layout.activity_helpcenter)
public class HelpCenterActivity extends BaseActivity {
    @ViewInject(R.id.top_image_back)
    private ImageView backIv;
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;
    @ViewInject(R.id.ln_call)
    private LinearLayout callLn;
    @ViewInject(R.id.wv_content)
    private WebView mWebView;
    @ViewInject(R.id.tv_call)
    private TextView tv_call;

    @Override
    public void initViewAndData() {
        rightIv.setImageResource(R.mipmap.ic_consult);
        rightIv.setVisibility(View.INVISIBLE);
        titleTv.setText("帮助中心");
        backIv.setOnClickListener(mOnClickLis);
        initsetting(mWebView);//ws配置
        webViewListener(mWebView);//监听
        // The help page is chosen by the SYSTEMDESCTYPE_HELPCENTER key appended to the
        // system-description endpoint.
        String url=IP.h5_xi_tong + "SYSTEMDESCTYPE_HELPCENTER";
        mWebView.loadUrl(url);

        // Number is read from config key "call"; if nothing is stored the row shows "0".
        String number = GlobalConfig.getString(activity, "call", "0");
        tv_call.setText(number);

    }

    @Override
    public void setListener() {
        // Only the call row is bound here; the back icon was bound in initViewAndData, and both
        // use the same listener.
        callLn.setOnClickListener(mOnClickLis);
    }

    private View.OnClickListener mOnClickLis = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.top_image_back:
                    activity.finish();
                    break;
                    //拨打电话
                case R.id.ln_call:
                    // showCallDialog is called with no argument and does not receive the displayed
                    // number from here.
                    showCallDialog();
                    break;
                default:
                    break;
            }
        }
    };

}
