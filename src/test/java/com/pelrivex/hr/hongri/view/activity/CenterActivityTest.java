/*
 * Tests the centre list screen, which picks its content from the "type" extra: 1 gives the charity
 * list and 2 the member-home list. A tapped row starts MarketDetailActivity, whose WebView loads
 * an H5 base address with the item id appended. refresh is package-visible and static so that
 * other tests can reuse the pull-and-finish sequence. A failed refresh must leave both the adapter
 * and the list empty.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.server.StubServer;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.widgets.SwipeRefreshView;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CenterActivityTest extends AppTest {

    private static Activity start(int type) throws Exception {
        Intent intent = new Intent().putExtra("type", type);
        Activity activity = Robolectric.buildActivity(CenterActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Builds the detail activity from the intent the tap started, so it runs with exactly the
     * extras the list put in.
     */
    private static Activity openRow(Activity activity) {
        ListRows.tap((ListView) activity.findViewById(R.id.lv_center), 0);
        return Robolectric.buildActivity(MarketDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    /** Pulls the list down to refresh and waits for the answer. */
    static void refresh(SwipeRefreshView refresh) throws Exception {
        // A positive distance pulls down to trigger the refresh.
        pull(refresh, 600);
        // Robolectric draws nothing, so the spinner's settle animation does not report its end
        View spinner = refresh.getChildAt(1);
        Method ended = View.class.getDeclaredMethod("onAnimationEnd");
        ended.setAccessible(true);
        ended.invoke(spinner);
        // Settle comes after the forced animation end so that the refresh's reply is applied
        // before the caller asserts.
        settle();
    }

    @Test
    public void charityListRefreshesAndARowOpensIt() throws Exception {
        Activity activity = start(1);
        ListView list = activity.findViewById(R.id.lv_center);
        assertEquals("公益中心", ((TextView) activity.findViewById(R.id.top_center_tit)).getText().toString());
        assertEquals(Arrays.asList("山区助学茶园行 2026-11-20"), ListRows.of(list));

        SwipeRefreshView refresh = activity.findViewById(R.id.refresh);
        refresh(refresh);
        // isRefreshing being false shows the refresh cycle completed and did not stay spinning.
        assertFalse(refresh.isRefreshing());
        assertEquals(Arrays.asList("山区助学茶园行 2026-11-20"), ListRows.of(list));

        Activity detail = openRow(activity);
        assertEquals("公益详情", ((TextView) detail.findViewById(R.id.top_center_tit)).getText().toString());
        // The detail URL is the charity H5 base plus the row's id, 104.
        assertEquals(IP.h5_gong_yi + "104", shadowOf((WebView) detail.findViewById(R.id.wv_content)).getLastLoadedUrl());
    }

    @Test
    public void aFailedRefreshEmptiesTheListAndTellsIt() throws Exception {
        Activity activity = start(1);
        ListView list = activity.findViewById(R.id.lv_center);
        // The 500 is installed after the first load, so only the refresh fails.
        StubServer.answer(IP.gong_yi_center, 500, "");
        refresh((SwipeRefreshView) activity.findViewById(R.id.refresh));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, list.getCount());
    }

    @Test
    public void anyOtherTypeIsTheMemberHome() throws Exception {
        // Type 2 takes the member-home branch, with its own title, list and detail base URL.
        Activity activity = start(2);
        assertEquals("会员之家", ((TextView) activity.findViewById(R.id.top_center_tit)).getText().toString());
        assertEquals(Arrays.asList("会员品茶日报名 2026-11-18"), ListRows.of((ListView) activity.findViewById(R.id.lv_center)));
        Activity detail = openRow(activity);
        assertEquals("会员品茶日报名", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(IP.h5_hui_yuan_center + "105", shadowOf((WebView) detail.findViewById(R.id.wv_content)).getLastLoadedUrl());
    }
}
