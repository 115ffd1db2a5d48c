/*
 * Checks the K-line chart screen. It loads the URL passed in its "url" extra with JavaScript
 * enabled, and it closes itself on a full-screen signal. Page loads are simulated by calling the
 * WebViewClient's onPageFinished. The first full-screen finish after the plain page keeps the
 * screen open, and a second one finishes it.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.utils.data.IP;

import org.junit.Test;
import org.robolectric.Robolectric;

public class KLineActivityTest extends AppTest {

    private static Activity start() {
        Intent intent = new Intent().putExtra("url", IP.KLine + "600001");
        return Robolectric.buildActivity(KLineActivity.class, intent).setup().get();
    }

    @Test
    public void loadsTheChartOfTheProductFromTheServer() {
        WebView webView = start().findViewById(R.id.wv_content);
        // IP.KLine followed by the code is expected to resolve to the echart demo page on
        // IP.baseUrl, with the code as its query parameter.
        assertEquals(IP.baseUrl + "/echart/demo.html?code=600001", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void theSecondFullScreenPageClosesIt() {
        Activity activity = start();
        WebView webView = activity.findViewById(R.id.wv_content);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        String fullScreen = IP.KLine + "600001#hongri-quanping";
        // The plain page finishes first, as it does when the chart loads. The "#hongri-quanping"
        // URL then arrives twice, and only the second arrival may close the screen.
        client.onPageFinished(webView, IP.KLine + "600001");
        client.onPageFinished(webView, fullScreen);
        assertFalse(activity.isFinishing());
        client.onPageFinished(webView, fullScreen);
        assertTrue(activity.isFinishing());
    }
}
