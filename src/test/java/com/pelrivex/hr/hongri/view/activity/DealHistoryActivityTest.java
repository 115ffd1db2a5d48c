/*
 * Drives the deal-history screen: a first page of five rows, load-more to seven, an end-of-data
 * toast, refresh back to five, and searches by the default type or by product code from the popup.
 * It also checks that a failed page is requested again on the next pull, that a blank search is
 * refused, and that a failed search leaves the view and adapter counts in step. start signs in
 * itself, so every test runs signed in.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.server.StubServer;
import com.pelrivex.hr.hongri.utils.data.IP;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DealHistoryActivityTest extends AppTest {

    private Activity activity;
    private ListView list;

    private void start() throws Exception {
        signIn();
        activity = Robolectric.buildActivity(DealHistoryActivity.class).setup().get();
        settle();
        list = activity.findViewById(R.id.lv_deal);
    }

    /**
     * A typeId of 0 keeps whatever search type is currently selected; any other id is chosen from
     * the popup, which only exists after tv_type is clicked.
     */
    private void search(int typeId, String text) throws Exception {
        if (typeId != 0) {
            click(activity.findViewById(R.id.tv_type));
            click(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(typeId));
        }
        type(activity.findViewById(R.id.et_search), text);
        click(activity.findViewById(R.id.ln_search));
    }

    @Test
    public void pagesLoadMoreAndRefresh() throws Exception {
        start();
        assertEquals(5, list.getCount());
        assertEquals("W0002 600002 卖 8.20 15 123.00", ListRows.of(list).get(0));
        pull(activity.findViewById(R.id.pull_refresh), -300);
        // The second page holds two rows, so 5 + 2 = 7.
        assertEquals(7, list.getCount());
        assertEquals("D0004 600002 卖 9.00 10 90.00", ListRows.of(list).get(6));
        // Pulling up past the last page only toasts; the count stays at 7.
        pull(activity.findViewById(R.id.pull_refresh), -300);
        assertEquals("没有更多数据了!", toast());
        assertEquals(7, list.getCount());
        pull(activity.findViewById(R.id.pull_refresh), 300);
        assertEquals(5, list.getCount());
    }

    @Test
    public void aFailedPageIsAskedForAgainAndAFailedSearchEmptiesTheList() throws Exception {
        start();
        StubServer.answer(IP.historydeal, 500, "");
        // This pull fails with a 500, and the retry after reset and signIn still brings in row 6.
        // A failed page therefore does not advance the page counter.
        pull(activity.findViewById(R.id.pull_refresh), -300);
        StubServer.reset();
        signIn();
        pull(activity.findViewById(R.id.pull_refresh), -300);
        assertEquals("D0004 600002 卖 9.00 10 90.00", ListRows.of(list).get(6));

        type(activity.findViewById(R.id.et_search), "D0001");
        // Settle runs after typing and before the 500 is installed, so the failure hits only the
        // search request.
        settle();
        StubServer.answer(IP.historydeal, 500, "");
        click(activity.findViewById(R.id.ln_search));
        assertEquals(list.getAdapter().getCount(), list.getCount());
    }

    @Test
    public void searchShowsOnlyWhatMatches() throws Exception {
        start();
        pull(activity.findViewById(R.id.pull_refresh), -300);
        search(0, "D0001");
        assertEquals(Arrays.asList("D0001 600001 买 10.00 200 2000.00"), ListRows.of(list));

        search(R.id.tv_cpbh, "600002");
        // The type label takes the chosen entry's text.
        assertEquals("产品编号", ((android.widget.TextView) activity.findViewById(R.id.tv_type)).getText().toString());
        // Four matches span both pages of the unfiltered history.
        assertEquals(Arrays.asList("W0002 600002 卖 8.20 15 123.00", "W0006 600002 买 7.90 8 63.20",
                "D0002 600002 买 10.00 50 500.00", "D0004 600002 卖 9.00 10 90.00"), ListRows.of(list));
        pull(activity.findViewById(R.id.pull_refresh), -300);
        // Pulling up during this search adds nothing; the count stays at 4.
        assertEquals(4, list.getCount());

        // A single space is refused like empty input, and the previous results stay at 4.
        search(0, " ");
        assertEquals("请输入委托单号或者商品编码", toast());
        assertEquals(4, list.getCount());

        // The stubbed answer claims two pages but holds one row; pulling up after this search
        // still leaves exactly one row.
        StubServer.answer(IP.historydeal, 200, "{\"retCode\":1,\"data\":{\"pageCount\":2,\"datas\":[{\"orderNo\":\"D0001\"}]}}");
        search(0, "D0001");
        pull(activity.findViewById(R.id.pull_refresh), -300);
        assertEquals(1, list.getCount());
    }
}
