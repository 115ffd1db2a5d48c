/*
 * Hosts a WebView that opens the URL passed in the "url" extra, with JavaScript and DOM storage on
 * and caching off. Every link is loaded back into the same WebView, and loading stops on any
 * certificate error. Each finished page whose URL contains "#hongri-quanping" flips isopen, and
 * the screen closes on every second such page.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.view.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_k_line)
public class KLineActivity extends BaseActivity {
    @ViewInject(R.id.wv_content)
    private WebView mWebView;
    /**
     * Starts true. The first marked page sets it to false and keeps the screen open; the second
     * sets it back to true and closes the screen.
     */
    private boolean isopen = true;

    @Override
    public void initViewAndData() {
        // Settings and the client are set up before loadUrl so that the first page already uses
        // them.
        initsetting();
        registListener();//回调监听
        String url = "";
        Intent intent = getIntent();
        if (intent != null) {
            // Stays "" when there is no intent; getStringExtra gives null if the extra is absent.
            url = intent.getStringExtra("url");
        }
        mWebView.loadUrl(url);
    }

    @Override
    public void setListener() {

    }

    /**
     * webview 网页设置
     */
    @JavascriptInterface
    private void initsetting() {
        WebSettings webSet = mWebView.getSettings();
        webSet.setDefaultZoom(WebSettings.ZoomDensity.FAR);//设置页面的默认缩放大小
        webSet.setBuiltInZoomControls(false);//关闭内置的缩放功能
        webSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//让webview自适应
        webSet.setJavaScriptEnabled(true);//打开js支持
        webSet.setDomStorageEnabled(true);//打开本地DOM存储
        webSet.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级
        webSet.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSet.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        webSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    /**
     * 回调监听
     */
    @JavascriptInterface
    private void registListener() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.d("webView%s ", url);
                mWebView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil.d("webView开始%s", url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.d("webView完成%s", url);
                // The marker is checked on finish, not on start, so a page counts only once it has
                // fully loaded.
                if (url.contains("#hongri-quanping")) {
                    isopen = !isopen;
                    if (isopen) {
                        LogUtil.d("webView完成%s", "返回");
                        activity.finish();
                    }
                }
                super.onPageFinished(view, url);

            }

            /**
             * 发生ssl错误
             */
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the page from loading instead of going on with the bad
                // certificate.
                handler.cancel();//拒绝无效证书
            }
        });
    }
}
