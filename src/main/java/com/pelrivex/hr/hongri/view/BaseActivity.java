/*
 * Sets up shared state for every screen before the subclass code runs: injection, a loading dialog
 * and a progress HUD all exist before initViewAndData is called, so subclasses may use them there.
 * It also offers helpers for WebViews, for toasts and for a dialog that dials the hotline number
 * read from the stored config.
 */
package com.pelrivex.hr.hongri.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.ToastUtil;
import com.pelrivex.hr.hongri.utils.refresh.UiUtils;
import com.pelrivex.hr.hongri.view.dialog.LoadingDialog;

import org.xutils.x;

/**
 * Base of the app's screens: injects the @ContentView layout and @ViewInject views, then calls
 * initViewAndData() and setListener() in that order.
 */
public abstract class BaseActivity extends Activity {
    public Activity activity;
    public LoadingDialog loadingDialog;
    public SVProgressHUD progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity is set first so that inner listeners and subclass callbacks can use it as the
        // Context.
        activity = this;
        // Injection must come before initViewAndData, which reads the @ViewInject fields; if it
        // ran later, those fields would still be null.
        x.view().inject(this);
        // Both dialogs are created before the subclass hooks run, because list screens such as
        // PayRecdActivity show the loading dialog inside initViewAndData.
        loadingDialog = new LoadingDialog(this, "加载中...");
        progress = new SVProgressHUD(this);
        initViewAndData();
        setListener();
    }

    public abstract void initViewAndData();

    public abstract void setListener();

    public void initsetting(WebView webView) {
        WebSettings settings = webView.getSettings();
        // Turns on JavaScript and DOM storage; wide viewport together with overview mode fits wide
        // pages to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    //页面内链接在本 WebView 打开，加载时显示加载框
    public void webViewListener(WebView webView) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps navigation inside this WebView
                // instead of handing the link to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadingDialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loadingDialog.close();
            }
        });
    }

    public void showToastUtil(String message) {
        ToastUtil.showMessage(activity, message);
    }

    public void showToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public void dialogDismiss() {
        // Guards against a call made before onCreate has built the dialog.
        if (loadingDialog != null) {
            loadingDialog.close();
        }
    }

    /**
     * Offers to dial the hotline number the server last gave (GlobalConfig "call").
     */
    public void showCallDialog() {
        // Falls back to "0" when no number has been stored, and that value is then shown and
        // dialled as is.
        final String number = GlobalConfig.getString(activity, "call", "0");
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        View view = UiUtils.inflate(R.layout.call_dialog);
        Button confirm = (Button) view.findViewById(R.id.bt_comfirm);
        Button cancel = (Button) view.findViewById(R.id.bt_cancle);
        TextView call = (TextView) view.findViewById(R.id.tv_call);
        call.setText(number);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in; the user still has to
                // place the call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The custom layout, with its listeners already attached, replaces the dialog's default
        // content before it is shown.
        dialog.setView(view);
        dialog.show();
    }
}
