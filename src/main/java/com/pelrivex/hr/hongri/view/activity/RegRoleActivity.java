/*
 * Shows the registration agreement. The agreement page for the type code SYSTEMDESCTYPE_REGISETER
 * is loaded into a WebView from a server URL. The next button opens RegActivity only while the
 * checkbox is ticked; otherwise it shows a prompt toast. The class also holds a second path for
 * the same content: getH5Data posts the type code, parseH5Data reads the JSON reply, and fillData
 * renders an HTML string into the same WebView.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.RegistBean;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.utils.ToastUtil;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.utils.refresh.UiUtils;
import com.pelrivex.hr.hongri.view.BaseActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 注册协议界面
 */
@ContentView(R.layout.activity_regrole)
public class RegRoleActivity extends BaseActivity {

    @ViewInject(R.id.top_image_back)
    private ImageView backIv;

    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;

    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;
    //协议
    @ViewInject(R.id.checkbox)
    private CheckBox checkBox;
    //下一步
    @ViewInject(R.id.tv_next)
    private TextView nextTv;
    //加载html内容
    @ViewInject(R.id.wv_content)
    private WebView mWebView;

    private RegistBean registBean;

    @Override
    public void initViewAndData() {
        rightIv.setImageResource(R.mipmap.ic_consult);
        // The right icon gets an image but stays invisible, so it keeps its space in the title bar
        // without showing.
        rightIv.setVisibility(View.INVISIBLE);
        titleTv.setText("注册");
        // mOnClickLis is a field initializer, so it already exists when this lifecycle method
        // runs; only back is wired here, while next is wired in setListener.
        backIv.setOnClickListener(mOnClickLis);
        initsetting(mWebView);
        webViewListener(mWebView);
        // The page address is the base IP.h5_xi_tong with the agreement type code appended
        // directly, with no separator added here.
        mWebView.loadUrl(IP.h5_xi_tong + "SYSTEMDESCTYPE_REGISETER");
    }

    @Override
    public void setListener() {
        nextTv.setOnClickListener(mOnClickLis);
    }

    private View.OnClickListener mOnClickLis = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_image_back:
                    activity.finish();
                    break;
                case R.id.tv_next:
                    if (checkBox.isChecked()) {
                        UiUtils.startActivityEasy(activity, RegActivity.class);
                        // Finishing after the start removes the agreement screen from the back
                        // stack, so pressing back in RegActivity does not return here.
                        finish();
                    } else {
                        showToastUtil("是否同意相关协议");
                    }
                    break;
                default:
                    break;
            }
        }
    };
    //获取注册协议
    private void getH5Data(){
        OkHttpUtils.post().url(IP.xi_tong_wen_zhang)
                .addParams("type", "SYSTEMDESCTYPE_REGISETER")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtil.d("注册协议%s", e.toString());
            }
            @Override
            public void onResponse(String response) {
                LogUtil.d("注册协议%s", response);
                parseH5Data(response);
            }
        });
    }
    //解析协议
    private void parseH5Data(String response){
        try {
            JSONObject json = new JSONObject(response);
            // optInt yields 0 when retCode is missing or not a number, so such replies go to the
            // else branch and show retMsg, which optString then returns as an empty string.
            int retCode = json.optInt("retCode");
            String retMsg = json.optString("retMsg");
            if (retCode==1) {
                JSONObject data = json.optJSONObject("data");
                String detail = data.optString("detail");
            } else
                ToastUtil.showMessage(activity, retMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //装配html
    private void fillData(String detail){
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // The HTML string is loaded directly instead of a URL, with no base URL and no history
        // URL, and UTF-8 is given both as the default encoding and in the load call.
        mWebView.loadDataWithBaseURL(null, detail, "text/html", "UTF-8", null);
    }
}
