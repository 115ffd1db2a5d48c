/*
 * Tests the referral list screen. Its four tabs show counts in their labels, each tab lists its
 * own referrals, and the first tab pages five at a time, with a pull from the bottom adding the
 * rest. A tab change during a pull must hide the pull header and keep the ListView informed of
 * every adapter change. A signed-out user gets a login-expired toast, bare tab labels and an empty
 * list, and the share screen's top-right button opens this list.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ShareListActivityTest extends AppTest {

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds the row afresh through the adapter, not from the ListView's laid-out children, so
     * rows that are off screen can be read too.
     */
    static String account(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_account)).getText().toString();
    }

    @Test
    public void tabsShowTheirCountsAndPagedLists() throws Exception {
        signIn();
        Activity activity = Robolectric.buildActivity(ShareListActivity.class).setup().get();
        settle();
        assertEquals("已推荐（7）", text(activity, R.id.rb_yituijian));
        assertEquals("已使用（2）", text(activity, R.id.rb_yishiyong));
        assertEquals("未使用（5）", text(activity, R.id.rb_weishiyong));
        assertEquals("有效推荐（3）", text(activity, R.id.rb_youxiao));

        ListView list = (ListView) activity.findViewById(R.id.lv_share);
        // The first tab holds seven referrals but starts with five; the other two come only from a
        // load-more pull at the last row.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("100017", account(list, 0));
        list.setSelection(4);  // scrolled to the last row
        settle();
        pull(activity.findViewById(R.id.pull_refresh), -300);
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("100011", account(list, 6));

        // The same ListView is reused for every tab, so after each click its adapter count must
        // equal the count in that tab's label.
        click(activity.findViewById(R.id.rb_yishiyong));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("100012", account(list, 0));
        click(activity.findViewById(R.id.rb_weishiyong));
        assertEquals(5, list.getAdapter().getCount());
        click(activity.findViewById(R.id.rb_youxiao));
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("100013", account(list, 0));
    }

    @Test
    public void aPullOrTabChangeKeepsTheListToldAndATabChangeEndsThePull() throws Exception {
        signIn();
        Activity activity = Robolectric.buildActivity(ShareListActivity.class).setup().get();
        settle();
        ListView list = (ListView) activity.findViewById(R.id.lv_share);
        ViewGroup pull = (ViewGroup) activity.findViewById(R.id.pull_refresh);
        startPull(pull, 300);
        // ListView.getCount reports the count the view was last told of. Equality with the
        // adapter's count shows the adapter notified its view after its data changed.
        assertEquals(list.getAdapter().getCount(), list.getCount());
        click(activity.findViewById(R.id.rb_yishiyong));
        // Child 0 of the pull layout is its header. It must be gone once a tab is clicked, even
        // though a pull was started and never finished.
        assertEquals(View.GONE, pull.getChildAt(0).getVisibility());

        click(activity.findViewById(R.id.rb_yituijian));
        activity.findViewById(R.id.rb_yishiyong).performClick();  // its list of 2 is cleared for a new load
        // Checked straight after performClick and before settle, so it sees the moment between
        // clearing the old rows and the new load.
        assertEquals(list.getAdapter().getCount(), list.getCount());
        settle();
    }

    @Test
    public void signedOutUserIsToldToLogIn() throws Exception {
        Activity activity = Robolectric.buildActivity(ShareListActivity.class).setup().get();
        settle();
        assertEquals("登录已过期", toast());
        assertEquals("已推荐", text(activity, R.id.rb_yituijian));
        assertEquals(0, ((ListView) activity.findViewById(R.id.lv_share)).getAdapter().getCount());
    }

    @Test
    public void shareScreenOpensTheLists() throws Exception {
        Activity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        click(activity.findViewById(R.id.top_image_right));
        assertEquals(ShareListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
