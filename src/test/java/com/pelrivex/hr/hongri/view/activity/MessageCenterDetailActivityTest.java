/*
 * Tests the message detail screen. It is opened with a NoticeBean extra, shows the title in a
 * TextView, loads the body into the WebView through loadDataWithBaseURL, and marks the message
 * read on the server. The read flag is checked before and after opening by calling the list
 * endpoint directly through the app's OkHttp client rather than through any screen.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.NoticeBean;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

public class MessageCenterDetailActivityTest extends AppTest {

    /**
     * Builds the bean the list screen would pass, with only id, title and time set; settle() lets
     * the detail request and the read-marking call finish before the caller asserts.
     */
    private static Activity open(String id, String title) throws Exception {
        NoticeBean notice = new NoticeBean();
        notice.notice_id = id;
        notice.title = title;
        notice.createTime = "2026-12-02 10:00:00";
        Activity activity = Robolectric.buildActivity(MessageCenterDetailActivity.class,
                new Intent().putExtra("noticeBean", notice)).setup().get();
        settle();
        return activity;
    }

    /** The "read" flag of the user's message, from page 1 of the list. */
    private static boolean read(String id) throws Exception {
        // Page 1 is requested by appending "1" to the list URL, with the stored token sent as the
        // loginToken header, so signIn() must have run first.
        Request request = new Request.Builder().url(IP.message_list + "1").header("loginToken", GlobalConfig.getToken()).build();
        // try-with-resources closes the response; the rows are read from the data.datas array of
        // the reply.
        try (Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute()) {
            JSONArray rows = new JSONObject(response.body().string()).getJSONObject("data").getJSONArray("datas");
            for (int i = 0; i < rows.length(); i++) {
                if (rows.getJSONObject(i).getString("id").equals(id)) {
                    return rows.getJSONObject(i).getBoolean("read");
                }
            }
        }
        // Reaching this line means the id is not on page 1, so the check fails instead of
        // returning a default.
        throw new AssertionError("no message " + id);
    }

    @Test
    public void showsTheMessageBodyAndMarksItRead() throws Exception {
        signIn();
        // Message 102 starts unread, so the later true result shows that opening the screen
        // changed it.
        assertFalse(read("102"));
        Activity activity = open("102", "提现申请已受理");
        assertEquals("提现申请已受理", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) activity.findViewById(R.id.wv_content)).getLastLoadDataWithBaseURL();
        // The body text comes from the server's detail answer, because the bean built in open()
        // carries no content.
        assertEquals("<p>您的提现申请已受理。</p>", page.data);
        assertTrue(read("102"));
    }
}
