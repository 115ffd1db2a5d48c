/*
 * Checks the points history screen. After signing in and settling, its list shows the server's
 * entries with the newest first. A non-JSON answer to the point detail request must give a format
 * error toast and leave the loading dialog closed. Without signing in, the screen reports an
 * expired login and shows no rows.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.server.StubServer;
import com.pelrivex.hr.hongri.utils.data.IP;

import org.junit.Test;
import org.robolectric.Robolectric;

public class JifenActivityTest extends AppTest {

    /**
     * Reads the text of one TextView inside a row view that the adapter has built.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void pointsHistoryNewestFirst() throws Exception {
        signIn();
        Activity activity = Robolectric.buildActivity(JifenActivity.class).setup().get();
        settle();
        ListView list = activity.findViewById(R.id.lv_jifen);
        assertEquals(2, list.getAdapter().getCount());
        // getView with a null convertView builds a fresh row, so the texts read are exactly what
        // the adapter binds for that position.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("积分抽奖", text(first, R.id.tv_title));
        assertEquals("-20", text(first, R.id.tv_number));
        assertEquals("2026-11-20 12:00:00", text(first, R.id.tv_date));
        assertEquals("注册奖励", text(list.getAdapter().getView(1, null, list), R.id.tv_title));
    }

    @Test
    public void anErrorPageIsToldAndClosesTheLoadingDialog() throws Exception {
        signIn();
        // An HTML body with status 200 lets the request succeed and makes the parsing fail, which
        // is the path this test covers.
        StubServer.answer(IP.point_detail, 200, "<html>error</html>");
        // The activity is typed as JifenActivity because the test reads its loadingDialog field
        // directly.
        JifenActivity activity = Robolectric.buildActivity(JifenActivity.class).setup().get();
        settle();
        assertEquals("服务器返回数据格式异常", toast());
        assertFalse(activity.loadingDialog.isShowing());
    }

    @Test
    public void expiredLoginShowsNoPoints() throws Exception {
        Activity activity = Robolectric.buildActivity(JifenActivity.class).setup().get();
        settle();
        assertEquals("登录已过期", toast());
        assertEquals(0, ((ListView) activity.findViewById(R.id.lv_jifen)).getAdapter().getCount());
    }
}
