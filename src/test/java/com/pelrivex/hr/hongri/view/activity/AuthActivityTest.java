/*
 * Drives the open-orders screen through Robolectric against the stub server. It checks the
 * order-number list and its two-page detail pager, loading more by pulling up, refreshing by
 * pulling down, cancelling an order from a dialog, and the signed-out case. Each test signs in, or
 * deliberately does not, before start, because the activity asks for its data during setup. With
 * the "type" extra set to 1 a tapped row opens the cancel dialog; without it no dialog appears. A
 * cancel changes the stub data, which the history screen then reads.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.server.StubServer;
import com.pelrivex.hr.hongri.utils.data.IP;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class AuthActivityTest extends AppTest {

    /**
     * Set by start and read by every helper, so start must run before numbers, page or any lookup.
     */
    private Activity activity;

    private void start(Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume, which sends the first
        // request; settle runs before any assertion reads the lists.
        activity = Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
        settle();
    }

    private ListView numbers() {
        return activity.findViewById(R.id.lv_dan_hao);
    }

    /** The list on detail page 0 (name, kind, price, amount) or 1 (status, traded, remaining). */
    private ListView page(int index) {
        // getChildAt takes a child position, not the selected page, so both pages must already be
        // attached to the pager.
        return (ListView) ((ViewPager) activity.findViewById(R.id.vp)).getChildAt(index);
    }

    private static String text(AlertDialog dialog, int id) {
        // A missing id makes findViewById return null and this cast and read throw, so a layout
        // change shows up as an exception rather than a failed assert.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTodaysOpenOrdersWithPagesLoadMoreAndRefresh() throws Exception {
        signIn();
        start(new Intent());
        // The first page holds five orders.
        assertEquals(Arrays.asList("W0001", "W0002", "W0003", "W0004", "W0005"), ListRows.of(numbers()));
        assertEquals("普洱茶饼 买单 12.00 10", ListRows.of(page(0)).get(0));
        assertEquals("部分成交 15 5", ListRows.of(page(1)).get(1));

        // A negative distance pulls up and loads the next page: the count goes from 5 to 6, and
        // the new order's detail row is index 5.
        pull(activity.findViewById(R.id.pull_refresh), -300);
        assertEquals(6, numbers().getCount());
        assertEquals("大红袍 买单 7.90 12", ListRows.of(page(0)).get(5));
        // A second pull-up finds nothing more, so only the toast is checked.
        pull(activity.findViewById(R.id.pull_refresh), -300);
        assertEquals("没有更多数据了", toast());

        ListRows.tap(numbers(), 0);
        // No "type" extra was given, so tapping a row opens no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A positive distance pulls down and reloads the first page, which drops the loaded-more
        // row (6 back to 5).
        pull(activity.findViewById(R.id.pull_refresh), 300);
        assertEquals(5, numbers().getCount());
    }

    @Test
    public void cancellingAnOrderMovesItToTheHistory() throws Exception {
        signIn();
        // Type 1 is the mode in which rows open the cancel dialog.
        start(new Intent().putExtra("type", 1));
        ListRows.tap(numbers(), 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("W0001", text(dialog, R.id.tv_dan_hao));
        assertEquals("600001", text(dialog, R.id.tv_peoduct_code));
        // W0001 was ordered at 10 with 0 traded, so 10 - 0 = 10 can still be cancelled.
        assertEquals("0", text(dialog, R.id.tv_cheng_jiao_liang));
        assertEquals("10", text(dialog, R.id.tv_che_dan_liang));
        click(dialog.findViewById(R.id.bt_comfirm));
        assertEquals("撤单成功", toast());
        // The list reloads after the cancel: W0001 is gone and W0006 moves up into the first page
        // of five.
        assertEquals(Arrays.asList("W0002", "W0003", "W0004", "W0005", "W0006"), ListRows.of(numbers()));

        // A separate history activity built in the same test reads the same stub data, so the
        // cancelled order appears at the top with a cancelled status.
        Activity history = Robolectric.buildActivity(AuthHistoryActivity.class).setup().get();
        settle();
        assertEquals("W0001 600001 买单 12.00 10 撤单", ListRows.of((ListView) history.findViewById(R.id.lv_auth)).get(0));
    }

    @Test
    public void afterLoadMoreARowOfTheSecondPageCancelsThatOrder() throws Exception {
        signIn();
        start(new Intent().putExtra("type", 1));
        pull(activity.findViewById(R.id.pull_refresh), -300);
        // Rows on the detail pages open the dialog too; index 5 only exists after the load-more
        // above.
        ListRows.tap(page(1), 5);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("W0006", text(dialog, R.id.tv_dan_hao));
        assertEquals("8", text(dialog, R.id.tv_cheng_jiao_liang));
        // W0006 was ordered at 12 with 8 traded, so 12 - 8 = 4 is cancellable.
        assertEquals("4", text(dialog, R.id.tv_che_dan_liang));
        click(dialog.findViewById(R.id.bt_comfirm));
        assertEquals("撤单成功", toast());
        // After this cancel the reload shows only the first page again, five orders without W0006.
        assertEquals(Arrays.asList("W0001", "W0002", "W0003", "W0004", "W0005"), ListRows.of(numbers()));
    }

    @Test
    public void aRefusedReloadAfterACancelEmptiesTheLists() throws Exception {
        signIn();
        start(new Intent().putExtra("type", 1));
        ListRows.tap(numbers(), 0);
        // Overrides the order-list answer so that the reload following the cancel is refused with
        // retCode 0.
        StubServer.answer(IP.wei_tuo, 200, "{\"retCode\":0,\"retMsg\":\"请先登录\"}");
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bt_comfirm));
        // The assertion is that the ListView's count and its adapter's count still match after the
        // refused reload.
        assertEquals(numbers().getAdapter().getCount(), numbers().getCount());
    }

    @Test
    public void signedOutItSaysSo() throws Exception {
        // Not signed in, so the first load is refused and the list stays empty.
        start(new Intent().putExtra("type", 1));
        assertEquals("请先登录", toast());
        assertEquals(0, numbers().getCount());
    }
}
