/*
 * Checks how the banner page renders a Banner passed in the "data" extra. With the no-link type
 * the page loads the description HTML into the WebView and shows the title block with name and
 * start time. With the URL type it loads linkData instead, hides that block and shows the name in
 * the top bar. The url helper is borrowed from MessageActivityTest.
 */
package com.pelrivex.hr.hongri.view.activity;

import static com.pelrivex.hr.hongri.view.activity.MessageActivityTest.url;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.Banner;
import com.pelrivex.hr.hongri.utils.data.IP;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BannerWebViewActivityTest extends AppTest {

    /**
     * Every banner gets the same name, time and description; only linkType and linkData change
     * from test to test.
     */
    private static Activity open(String linkType, String linkData) {
        Banner banner = new Banner();
        banner.name = "年终特惠";
        banner.startTime = "2026-12-01 00:00:00";
        banner.advertisementDesc = "<p>全场九折</p>";
        banner.linkType = linkType;
        banner.linkData = linkData;
        return Robolectric.buildActivity(BannerWebViewActivity.class, new Intent().putExtra("data", banner)).setup().get();
    }

    @Test
    public void bannerWithoutLinkShowsItsText() {
        Activity activity = open("ADVERTISEMENTLINKTYPE_NONE", null);
        // The shadow records the HTML passed to loadDataWithBaseURL, so this proves the
        // description goes in unchanged.
        assertEquals("<p>全场九折</p>", shadowOf((WebView) activity.findViewById(R.id.wv_content)).getLastLoadDataWithBaseURL().data);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_title).getVisibility());
        assertEquals("年终特惠", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("2026-12-01 00:00:00", ((TextView) activity.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void bannerWithLinkOpensItsPage() {
        // The link is built on IP.baseUrl, so the loaded URL is compared against that same prefix.
        Activity activity = open("ADVERTISEMENTLINKTYPE_URL", IP.baseUrl + "/article/sale.html");
        assertEquals(IP.baseUrl + "/article/sale.html", url(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_title).getVisibility());
        assertEquals("年终特惠", ((TextView) activity.findViewById(R.id.top_center_tit)).getText().toString());
    }
}
