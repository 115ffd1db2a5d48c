package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.utils.data.IP;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MarketActivityTest extends AppTest {

    @Test
    public void tabsListTheirArticlesAndARowOpensIt() throws Exception {
        Activity activity = Robolectric.buildActivity(MarketActivity.class).setup().get();
        settle();
        ListView list = activity.findViewById(R.id.lv_market);
        assertEquals(Arrays.asList("普洱茶饼今日收涨 2026-12-10", "大红袍成交放量 2026-12-09"), ListRows.of(list));

        click(activity.findViewById(R.id.rb_cyzx));
        assertEquals(Arrays.asList("冬季存茶要点 2026-12-08"), ListRows.of(list));

        ListRows.tap(list, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MarketDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(MarketDetailActivity.class, next).setup().get();
        assertEquals("市场观察", ((TextView) detail.findViewById(R.id.top_center_tit)).getText().toString());
        assertEquals("冬季存茶要点", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(IP.h5_shi_chang_guancha + "103",
                shadowOf((WebView) detail.findViewById(R.id.wv_content)).getLastLoadedUrl());
    }
}
