/*
 * Robolectric tests of the message list screen against the stub server. After the first load the
 * list holds one page. Pulling up at the bottom appends the next page, and pulling down at the top
 * reloads page one only. Tapping a row opens the detail screen with that row's notice. Each test
 * builds the activity and calls settle() so that queued network answers reach the screen before
 * anything is asserted. Other tests cover a refresh body that can't be parsed and a user who is
 * not signed in.
 */
package com.pelrivex.hr.hongri.view.activity;

import static com.pelrivex.hr.hongri.view.activity.MessageActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.NoticeBean;
import com.pelrivex.hr.hongri.server.StubServer;
import com.pelrivex.hr.hongri.utils.data.IP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MessageCenterActivityTest extends AppTest {

    @Test
    public void messagesPageInOnPushAndRestartOnPull() throws Exception {
        signIn();
        Activity activity = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        settle();
        ListView list = (ListView) activity.findViewById(R.id.lv);
        View pullView = activity.findViewById(R.id.pull_refresh);
        // The stub's first page holds five messages, and the newest message is at row 0.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("交易密码已修改", row(list, 0));

        // The list must sit at its last row before the pull view will load more; a negative
        // distance is an upward pull.
        list.setSelection(4);  // scrolled to the last row
        settle();
        pull(pullView, -300);
        // Page two adds one row to the first five, so the count becomes 5 + 1 = 6.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("充值到账通知", row(list, 5));
        list.setSelection(5);
        settle();
        // A second upward pull finds no further page, so the screen shows the no-more-data toast
        // and keeps its six rows.
        pull(pullView, -300);
        assertEquals("没有更多数据了", toast());
        assertEquals(6, list.getAdapter().getCount());

        list.setSelection(0);
        settle();
        // A positive distance at the top is a pull-down refresh; it drops the appended row and
        // refills with page one, so the count goes from 6 back to 5.
        pull(pullView, 300);
        assertEquals(5, list.getAdapter().getCount());

        // The clicked row's bean travels as the serializable "noticeBean" extra; in the stub data
        // the notice at position 1 has id 105.
        shadowOf(list).performItemClick(1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageCenterDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("105", ((NoticeBean) next.getSerializableExtra("noticeBean")).notice_id);
    }

    @Test
    public void anUnreadableRefreshLeavesAnEmptyList() throws Exception {
        signIn();
        Activity activity = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        settle();
        ListView list = (ListView) activity.findViewById(R.id.lv);
        View pullView = activity.findViewById(R.id.pull_refresh);
        // An HTML body and an empty body, both sent with HTTP 200, must each empty the list and
        // leave no loading dialog showing.
        for (String body : new String[]{"<html>error</html>", ""}) {
            StubServer.answer(IP.message_list, 200, body);
            pull(pullView, 300);
            assertEquals(0, list.getAdapter().getCount());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void signedOutUserIsToldToLogIn() throws Exception {
        // signIn() is never called, so the list request is refused: the screen shows the
        // expired-login toast and its adapter stays empty.
        Activity activity = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        settle();
        assertEquals("登录已过期", toast());
        assertEquals(0, ((ListView) activity.findViewById(R.id.lv)).getAdapter().getCount());
    }
}
