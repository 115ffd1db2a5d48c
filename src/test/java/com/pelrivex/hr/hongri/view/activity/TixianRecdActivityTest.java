/*
 * Checks the withdrawal records screen: its first page of rows and their texts, loading more by
 * pulling up at the list's end until the server has no more, the ListView's count staying in step
 * with its adapter during a refresh, and the top-right icon opening the history screen. Each test
 * signs in before it builds the activity.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TixianRecdActivityTest extends AppTest {

    private static String text(ListView list, int position, int id) {
        // Reads one TextView of a row built fresh by the adapter, so the result reflects the
        // adapter's data at that position.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void withdrawalsArePagedNewestFirst() throws Exception {
        signIn();
        Activity activity = Robolectric.buildActivity(TixianRecdActivity.class).setup().get();
        settle();
        ListView list = activity.findViewById(R.id.lv_tixianrecd);
        View pull = activity.findViewById(R.id.pull_refresh);
        // The first page holds five rows, and the newest, 600.00 under review, comes first, with
        // the bank card number shown masked except for its last four digits.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("600.00元", text(list, 0, R.id.tv_money));
        assertEquals("审核中", text(list, 0, R.id.tv_state));
        assertEquals("工商银行 **** **** **** 3445", text(list, 0, R.id.tv_bank));
        ShengouDetailActivityTest.scrollTo(list, 4);
        // A negative distance pulls up at the list's end, which asks for the next page; that page
        // adds one row, 100.00, at position 5.
        pull(pull, -200);
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("100.00元", text(list, 5, R.id.tv_money));
        ShengouDetailActivityTest.scrollTo(list, 5);
        pull(pull, -200);
        // A second pull finds nothing more: a toast is shown and the count stays at 6.
        assertEquals("没有更多数据了!", toast());
        assertEquals(6, list.getAdapter().getCount());
    }

    @Test
    public void aRefreshTellsTheListItEmptied() throws Exception {
        signIn();
        Activity activity = Robolectric.buildActivity(TixianRecdActivity.class).setup().get();
        settle();
        ListView list = activity.findViewById(R.id.lv_tixianrecd);
        startPull(activity.findViewById(R.id.pull_refresh), 300);
        // Taken mid-refresh, this equality fails if the adapter's data changed without the adapter
        // notifying the ListView.
        assertEquals(list.getAdapter().getCount(), list.getCount());
        settle();
    }

    @Test
    public void historyIconOpensTheHistory() throws Exception {
        signIn();
        Activity activity = Robolectric.buildActivity(TixianRecdActivity.class).setup().get();
        // This test starts no settle(), because the icon is expected to start the history screen
        // without waiting for any server answer.
        click(activity.findViewById(R.id.top_image_right));
        assertEquals(TixianHistoryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
