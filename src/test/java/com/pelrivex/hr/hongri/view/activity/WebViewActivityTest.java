/*
 * Checks that WebViewActivity chooses its title and page from the integer "type" it receives in
 * its intent's extras. Types 2, 3 and 4 each give their own title and a URL built from
 * IP.h5_xi_tong plus a fixed suffix, and the URL is read through MessageActivityTest.url.
 */
package com.pelrivex.hr.hongri.view.activity;

import static com.pelrivex.hr.hongri.view.activity.MessageActivityTest.url;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.utils.data.IP;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebViewActivityTest extends AppTest {

    private static Activity open(int type) {
        // The type travels in a Bundle added with putExtras, under the key "type", and is read as
        // an int.
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        return Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtras(bundle)).setup().get();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.top_center_tit)).getText().toString();
    }

    @Test
    public void eachTypeShowsItsArticle() {
        // Each type gets its own fresh activity, so one type's title or URL cannot carry over into
        // the next.
        Activity activity = open(2);
        assertEquals("法律声明", title(activity));
        assertEquals(IP.h5_xi_tong + "SYSTEMDESCTYPE_LAWDESC", url(activity));
        activity = open(3);
        assertEquals("服务条款", title(activity));
        assertEquals(IP.h5_xi_tong + "SYSTEMDESCTYPE_SERVICETERMS", url(activity));
        activity = open(4);
        assertEquals("关于我们", title(activity));
        assertEquals(IP.h5_xi_tong + "SYSTEMDESCTYPE_ABOUTUS", url(activity));
    }
}
