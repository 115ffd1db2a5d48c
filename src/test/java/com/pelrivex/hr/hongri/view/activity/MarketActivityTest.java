/*
 * Checks the market watch screen. Its list shows each article's title and date, a radio tab
 * switches the list to another category, and tapping a row opens MarketDetailActivity. That detail
 * screen takes its heading, title and web page from the tapped article. The second test answers
 * the market_watch request first with a server error and then with a refusal. After each
 * pull-to-refresh the spinner must stop, and the error must also leave the list empty.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.server.StubServer;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.widgets.SwipeRefreshView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MarketActivityTest extends AppTest {

    @Test
    public void tabsListTheirArticlesAndARowOpensIt() throws Exception {
        Activity activity = Robolectric.buildActivity(MarketActivity.class).setup().get();
        settle();
        ListView list = activity.findViewById(R.id.lv_market);
        // ListRows joins each row's visible texts, so a row reads as its title, a space, then its
        // date.
        assertEquals(Arrays.asList("普洱茶饼今日收涨 2026-12-10", "大红袍成交放量 2026-12-09"), ListRows.of(list));

        // Switching to rb_cyzx reloads the same list view with that tab's articles.
        click(activity.findViewById(R.id.rb_cyzx));
        assertEquals(Arrays.asList("冬季存茶要点 2026-12-08"), ListRows.of(list));

        ListRows.tap(list, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MarketDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail activity is built from the intent that was started, so the check covers what
        // its extras carry, not just the target class.
        Activity detail = Robolectric.buildActivity(MarketDetailActivity.class, next).setup().get();
        assertEquals("市场观察", ((TextView) detail.findViewById(R.id.top_center_tit)).getText().toString());
        assertEquals("冬季存茶要点", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        // The page URL ends with the tapped article's id, 103 for this row.
        assertEquals(IP.h5_shi_chang_guancha + "103",
                shadowOf((WebView) detail.findViewById(R.id.wv_content)).getLastLoadedUrl());
    }

    @Test
    public void aFailedOrRefusedRefreshStopsTheSpinnerAndEmptiesTheList() throws Exception {
        Activity activity = Robolectric.buildActivity(MarketActivity.class).setup().get();
        settle();
        ListView list = activity.findViewById(R.id.lv_market);
        SwipeRefreshView refresh = activity.findViewById(R.id.refresh);
        StubServer.answer(IP.market_watch, 500, "");
        // CenterActivityTest.refresh triggers the refresh the way a pull would, and a 500 answer
        // must still end it.
        CenterActivityTest.refresh(refresh);
        assertFalse(refresh.isRefreshing());
        assertEquals(0, list.getCount());

        // A retCode of 0 is a refusal, and its retMsg is shown as a toast.
        StubServer.answer(IP.market_watch, 200, "{\"retCode\":0,\"retMsg\":\"维护中\"}");
        CenterActivityTest.refresh(refresh);
        assertEquals("维护中", toast());
        assertFalse(refresh.isRefreshing());
    }
}
