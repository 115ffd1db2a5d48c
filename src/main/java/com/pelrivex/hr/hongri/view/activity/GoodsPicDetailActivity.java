/*
 * Shows one shop item's rich-text description in a WebView, under the item's name and creation
 * date. initViewAndData reads the Bean_shop passed in the intent, fires an asynchronous GET for
 * the item detail, then configures the WebView and builds the loading dialog. When the response
 * arrives, parseGoodsData loads the returned HTML through fillData and reveals the formatted date.
 * The WebViewClient set in setListener shows the dialog when the page starts and closes it when
 * the page finishes.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.Bean_shop;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.utils.ToastUtil;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.utils.refresh.UiUtils;
import com.pelrivex.hr.hongri.view.BaseActivity;
import com.pelrivex.hr.hongri.view.dialog.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 商品图文详情
 */
@ContentView(R.layout.activity_messagedetail)
public class GoodsPicDetailActivity extends BaseActivity {
    @ViewInject(R.id.top_image_back)
    private ImageView backIv;
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;
    @ViewInject(R.id.wv_content)
    private WebView mWebView;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;
    /**
     * Item passed in under the intent extra "goods"; its code selects which detail record is
     * requested.
     */
    private Bean_shop bean_shop;
    /**
     * HTML body from the "detail" field of the server response; fillData renders it.
     */
    private String detail;
    /**
     * Created at the end of initViewAndData; it is only shown once the WebView starts loading, and
     * that happens after the network response.
     */
    private LoadingDialog loadingDialog;

    @Override
    public void initViewAndData() {
        rightIv.setImageResource(R.mipmap.ic_consult);
        // The right-hand header icon is given an image but kept invisible, so it holds its space
        // without being usable.
        rightIv.setVisibility(View.INVISIBLE);
        backIv.setOnClickListener(mOnClickLis);
        // The date stays hidden until a successful response supplies createdTime.
        tv_time.setVisibility(View.INVISIBLE);
        Intent intent = getIntent();
        if (intent != null) {
            // Both header title and body title show the item name; getData below also dereferences
            // bean_shop, so the "goods" extra is required.
            bean_shop = (Bean_shop) intent.getSerializableExtra("goods");
            titleTv.setText(bean_shop.getName());
            tv_title.setText(bean_shop.getName());

        }
        // The request is asynchronous, so the WebView settings applied next are in place before
        // the HTML arrives.
        getData();
        initsetting();


        loadingDialog = new LoadingDialog(this, "加载中...");
    }

    /**
     * 获取商品详情
     */
    private void getData() {
        // Request URL is the detail endpoint with the item code appended, e.g. code "A12" gives
        // IP.product_detail + "A12".
        OkHttpUtils.get()
                .url(IP.product_detail + bean_shop.getCode())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("商城详情%s", response);
                        parseGoodsData(response);
                    }

                });
    }

    /**
     * Parses the detail response: only retCode 1 counts as success; any other code shows retMsg as
     * a toast, and malformed JSON is only printed.
     */
    private void parseGoodsData(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int retCode = json.optInt("retCode");
            String retMsg = json.optString("retMsg");
            if (retCode == 1) {
                // getJSONObject throws when "data" is missing, which lands in the catch and leaves
                // the page blank.
                JSONObject data = json.getJSONObject("data");
                detail = data.optString("detail");
                fillData();
                long createdTime = data.optLong("createdTime");
                // createdTime is read as a long (0 when absent) and rendered with the pattern
                // yyyy-MM-dd.
                String formatedDateTime = UiUtils.getFormatedDateTime("yyyy-MM-dd", createdTime);
                tv_time.setVisibility(View.VISIBLE);
                tv_time.setText(formatedDateTime);
            } else {
                ToastUtil.showMessage(activity, retMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void fillData() {
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // Loads the HTML string directly with no base URL, declared as text/html in UTF-8.
        mWebView.loadDataWithBaseURL(null, detail, "text/html", "UTF-8", null);
    }

    @Override
    public void setListener() {
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String
                    url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingDialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingDialog.close();
            }
        });

    }

    private View.OnClickListener mOnClickLis = new View.OnClickListener() {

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

    /**
     *  配置webSetting
     */
    private void initsetting() {
        // Single-column layout combined with a wide viewport and overview mode fits the server
        // HTML to the screen width; zoom controls are off and JavaScript is on.
        WebSettings webSet = mWebView.getSettings();
        webSet.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSet.setBuiltInZoomControls(false);//是否使用内置的缩放机制
        webSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSet.setJavaScriptEnabled(true);//启用js
        webSet.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSet.setUseWideViewPort(true);
        webSet.setLoadWithOverviewMode(true);
    }
}
