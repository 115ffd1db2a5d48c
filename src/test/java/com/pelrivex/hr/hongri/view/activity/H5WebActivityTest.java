/*
 * Drives the H5 web screen, which picks a page from the "type" extra and the chance counts in an
 * optional UserHomeBean.DataBean, then reacts to signals the page sends as URL fragments. logIn
 * runs before every test so that a token and the account "100001" exist, and every expected URL
 * embeds both. signal calls the WebViewClient's onPageFinished with a fragment added to the loaded
 * URL, then settles. The tests then inspect the popup, the share or the activity that results.
 */
package com.pelrivex.hr.hongri.view.activity;

import static com.pelrivex.hr.hongri.view.activity.MessageActivityTest.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.MyApplication;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.UserHomeBean;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.data.IP;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;

public class H5WebActivityTest extends AppTest {
    private String token;

    @Before
    public void logIn() throws Exception {
        // signIn must come first, because the token read below is the one it stores, and the
        // asserted URLs carry that token as logintoken.
        signIn();
        GlobalConfig.put(MyApplication.getInstance(), "account", "100001");
        token = GlobalConfig.getToken();
    }

    private static Activity open(int type, String chances) {
        Intent intent = new Intent().putExtra("type", type);
        if (chances != null) {
            // The JSON gives applyChances and shares the same value, so one argument feeds
            // whichever count the type looks at. A null argument leaves the extra off entirely, as
            // the calls for types 0 and 8 do.
            intent.putExtra("data", new Gson().fromJson("{applyChances:" + chances + ",shares:" + chances + "}", UserHomeBean.DataBean.class));
        }
        return Robolectric.buildActivity(H5WebActivity.class, intent).setup().get();
    }

    /** The page signals through the fragment of the URL it finished loading. */
    private static void signal(Activity activity, String fragment) throws Exception {
        WebView webView = (WebView) activity.findViewById(R.id.wv_content);
        // The fragment goes after the URL the screen last loaded, for example the tuijian page URL
        // followed by "#hongri-share". That whole string is how the screen tells the signals
        // apart.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url(activity) + fragment);
        settle();
    }

    @Test
    public void eachTypeOpensItsPageWithTheToken() {
        // With zero chances, types 1 and 2 open plain pages that carry only the referee. Any
        // positive count switches to the lottery page with the token, using activity id 1 for type
        // 1 and 3 for type 2. Type 8 opens the same page as type 1 with zero chances, even with no
        // data extra.
        assertEquals(IP.h5_jifen + "&logintoken=" + token + "&referee=100001", url(open(0, null)));
        assertEquals(IP.baseUrl + "/user/shengou.html?referee=100001", url(open(1, "0")));
        assertEquals(IP.baseUrl + "/user/zhuanpan.html?activityid=1&lotterytype=APPLY_CHANCE_LOTTERY&logintoken="
                + token + "&referee=100001", url(open(1, "2")));
        assertEquals(IP.baseUrl + "/user/shengou.html?referee=100001", url(open(8, null)));
        assertEquals(IP.baseUrl + "/user/tuijian.html?referee=100001", url(open(2, "0")));
        assertEquals(IP.baseUrl + "/user/zhuanpan.html?activityid=3&lotterytype=SHARE_CHANCE_LOTTERY&logintoken="
                + token + "&referee=100001", url(open(2, "1")));
    }

    @Test
    public void shareSignalSharesTheRegistrationLink() throws Exception {
        Activity activity = open(2, "0");
        signal(activity, "#hongri-share");
        // The share choice appears as the latest PopupWindow on the application, and tapping its
        // ll_wx entry picks the Wechat platform.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(popup.findViewById(R.id.ll_wx));
        // OnekeyShare.latest() returns the last configured share, so its fields show what the
        // registration share was set up with, including the share URL built from the account.
        OnekeyShare share = OnekeyShare.latest();
        assertEquals("注册有礼", share.title);
        assertEquals("注册即送申购资格。", share.text);
        assertEquals(IP.baseUrl + "/upload/share/regist.png", share.imageUrl);
        assertEquals(IP.share_url + "100001", share.url);
        assertEquals(Wechat.NAME, share.platform);
        assertEquals("分享成功", toast());
    }

    @Test
    public void recordSignalOpensTheQualifications() throws Exception {
        Activity activity = open(1, "0");
        signal(activity, "#hongri-jilu");
        // The record signal starts ShenGouActivity and closes this screen rather than leaving it
        // underneath.
        assertEquals(ShenGouActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
