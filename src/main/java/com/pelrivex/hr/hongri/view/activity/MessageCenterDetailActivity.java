/*
 * Shows one message from the message center. Title and time come from the NoticeBean extra sent by
 * MessageCenterActivity. The body is HTML fetched by posting the message id with the login token
 * and is rendered in a WebView. The bean has to be read before getData runs, because its notice_id
 * is the request parameter.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.MessageDetailBean;
import com.pelrivex.hr.hongri.bean.NoticeBean;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.utils.ToastUtil;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.view.BaseActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 消息详情
 */
@ContentView(R.layout.activity_messagedetail)
public class MessageCenterDetailActivity extends BaseActivity {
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

    @Override
    public void initViewAndData() {
        rightIv.setVisibility(View.INVISIBLE);
        titleTv.setText("消息中心");
        backIv.setOnClickListener(mOnClickLis);

        Intent intent = getIntent();
        if (intent != null) {
            // The extra is written under "noticeBean" by MessageCenterActivity, and its fields are
            // used directly.
            bean = (NoticeBean) intent.getSerializableExtra("noticeBean");
            tv_time.setText(bean.createTime);
            tv_title.setText(bean.title);
            id = bean.notice_id;
        }
        // The WebView is set up before getData, whose callback later loads the fetched HTML into
        // it.
        initsetting(mWebView);
        webViewListener(mWebView);
        getData();
    }

    private void getData() {
        String token = GlobalConfig.getToken();
        String url = IP.message_detail;
        OkHttpUtils.post()
                .url(url)
                .addHeader("loginToken", token)
                .addParams("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A failure is only logged; the screen keeps its title and time with an
                        // empty body.
                        LogUtil.d("消息详情++%s", "出错了");
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("消息详情++%s", response);
                        parseData(response);
                    }
                });

    }

    private void parseData(String response) {
        Gson gson = new Gson();
        // The body is mapped into MessageDetailBean. retCode 1 means success; any other value
        // shows retMsg as a toast.
        MessageDetailBean messageDetailBean = gson.fromJson(response, MessageDetailBean.class);
        if (messageDetailBean.getRetCode() == 1) {
            MessageDetailBean.DataBean data = messageDetailBean.getData();
            if (data != null) {
                String content = data.getContent();
                fillData(content);

            }

        } else {
            ToastUtil.showMessage(activity, messageDetailBean.getRetMsg());
        }
    }

    private void fillData(String content) {
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // The content is an HTML string, not a URL. With a null base URL it loads as about:blank,
        // so relative links in it have no origin to resolve against.
        mWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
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


}
