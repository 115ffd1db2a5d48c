/*
 * Checks the message center. Its default tab and the rb_shangcheng and rb_xitong tabs each list
 * their notices. A tapped row opens MessageDetailActivity with a type extra, and the detail shows
 * the title, the time and a page URL built from the notice id. row and url are helpers that other
 * tests in the package import as well. The failure test makes the notice list request either
 * refused or failing, and checks that the list empties and the refresh spinner stops.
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
import com.pelrivex.hr.hongri.bean.NoticeBean;
import com.pelrivex.hr.hongri.server.StubServer;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.widgets.SwipeRefreshView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MessageActivityTest extends AppTest {

    static String row(ListView list, int position) {
        // The row is built with no convertView and only tv_title is read, unlike ListRows, which
        // joins all of a row's texts.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_title)).getText().toString();
    }

    static String url(Activity activity) {
        // getLastLoadedUrl records loadUrl calls, so it only fits screens that load their page by
        // URL.
        return shadowOf((WebView) activity.findViewById(R.id.wv_content)).getLastLoadedUrl();
    }

    @Test
    public void eachTabListsItsNoticesAndARowOpensItsPage() throws Exception {
        Activity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        settle();
        ListView list = (ListView) activity.findViewById(R.id.lv_message);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("十二月预售商品上线公告", row(list, 0));

        click(activity.findViewById(R.id.rb_shangcheng));
        // rb_shangcheng lists no notices, so the count drops to 0 before the rb_xitong tab shows
        // one.
        assertEquals(0, list.getAdapter().getCount());
        click(activity.findViewById(R.id.rb_xitong));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("系统升级维护公告", row(list, 0));

        // The click goes through the ListView shadow, which calls the item click listener for
        // position 0 of the rb_xitong tab.
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), next.getComponent().getClassName());
        // This notice opens with the type "gonggao", which leads to the h5_gong_gao page below;
        // the type "gundong" in the last test leads to h5_gundong_gong_gao instead.
        assertEquals("gonggao", next.getStringExtra("type"));

        Activity detail = Robolectric.buildActivity(MessageDetailActivity.class, next).setup().get();
        assertEquals("系统升级维护公告", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("2026-12-08 18:00:00", ((TextView) detail.findViewById(R.id.tv_time)).getText().toString());
        assertEquals(IP.h5_gong_gao + "13", url(detail));
    }

    @Test
    public void aRefusedOrFailedAnswerEmptiesTheListAndStopsTheSpinner() throws Exception {
        Activity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        settle();
        ListView list = (ListView) activity.findViewById(R.id.lv_message);
        // The refusal is set before switching tabs, so the load triggered by the tab switch is the
        // request that gets refused.
        StubServer.answer(IP.notice_list, 200, "{\"retCode\":0,\"retMsg\":\"维护中\"}");
        click(activity.findViewById(R.id.rb_xitong));
        assertEquals("维护中", toast());
        assertEquals(0, list.getCount());

        SwipeRefreshView refresh = activity.findViewById(R.id.refresh);
        // A refresh under the same refusal, and then one answered with a 500, must each end with
        // the spinner stopped.
        CenterActivityTest.refresh(refresh);
        assertFalse(refresh.isRefreshing());
        StubServer.answer(IP.notice_list, 500, "");
        CenterActivityTest.refresh(refresh);
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void scrollingNoticeOpensTheScrollingVariant() throws Exception {
        NoticeBean notice = new NoticeBean();
        // Only notice_id is set on the bean, and the page URL needs nothing else: id "7" gives
        // h5_gundong_gong_gao followed by "7".
        notice.notice_id = "7";
        Intent intent = new Intent().putExtra("noticeBean", notice).putExtra("type", "gundong");
        Activity detail = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
        assertEquals(IP.h5_gundong_gong_gao + "7", url(detail));
    }
}
