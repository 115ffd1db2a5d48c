/*
 * Exercises the order-history screen: a first page of five, load-more by pulling up, refresh by
 * pulling down, searches by order number or product code chosen from a popup, and the signed-out
 * message. ListRows gives each row as its cell texts joined by spaces, which is why orderNumbers
 * can split on a space and keep the first field. start must run before any test touches activity
 * or list.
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

public class AuthHistoryActivityTest extends AppTest {

    private Activity activity;
    private ListView list;

    private void start() throws Exception {
        activity = Robolectric.buildActivity(AuthHistoryActivity.class).setup().get();
        settle();
        // The list is looked up only after settle, once the first page has arrived.
        list = activity.findViewById(R.id.lv_auth);
    }

    /**
     * The popup only exists after tv_type is clicked, and the latest popup window is read from the
     * application shadow, so the two clicks must stay in this order.
     */
    private void search(int typeId, String text) throws Exception {
        click(activity.findViewById(R.id.tv_type));
        click(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(typeId));
        type(activity.findViewById(R.id.et_search), text);
        click(activity.findViewById(R.id.ln_search));
    }

    @Test
    public void pagesLoadMoreAndRefresh() throws Exception {
        signIn();
        start();
        assertEquals(5, list.getCount());
        assertEquals("W0001 600001 买单 12.00 10 待成交", ListRows.of(list).get(0));
        pull(activity.findViewById(R.id.pull_refresh), -300);
        // One load-more adds a second page of three rows, which fill indexes 5 to 7.
        assertEquals(Arrays.asList("W0006 600002 买单 7.90 12 部分成交", "W0007 600001 买单 12.40 5 成交",
                "W0008 600002 卖单 8.50 6 撤单"), ListRows.of(list).subList(5, 8));
        pull(activity.findViewById(R.id.pull_refresh), 300);
        assertEquals(5, list.getCount());
    }

    @Test
    public void searchShowsOnlyWhatMatches() throws Exception {
        signIn();
        start();
        pull(activity.findViewById(R.id.pull_refresh), -300);
        // The search runs after load-more, yet only the single matching row remains.
        search(R.id.tv_wtdh, "W0003");
        assertEquals(Arrays.asList("W0003 600001 卖单 13.00 30 待成交"), ListRows.of(list));
        search(R.id.tv_cpbh, "600002");
        // A product-code search is compared on order numbers alone, which keeps the assertion
        // short.
        assertEquals(Arrays.asList("W0002", "W0004", "W0006", "W0008"), orderNumbers());

        // A 500 on the history endpoint makes the next search fail; the check is that the view and
        // adapter counts still agree.
        StubServer.answer(IP.history_weituo, 500, "");
        click(activity.findViewById(R.id.ln_search));
        assertEquals(list.getAdapter().getCount(), list.getCount());
    }

    @Test
    public void signedOutItSaysSo() throws Exception {
        start();
        assertEquals("请先登录", toast());
        assertEquals(0, list.getCount());
    }

    private java.util.List<String> orderNumbers() {
        java.util.List<String> numbers = new java.util.ArrayList<>();
        for (String row : ListRows.of(list)) {
            numbers.add(row.split(" ")[0]);
        }
        return numbers;
    }
}
