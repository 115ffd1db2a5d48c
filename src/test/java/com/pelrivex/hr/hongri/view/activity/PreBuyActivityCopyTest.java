/*
 * Drives the pre-purchase list screen under Robolectric. Rows come from the list endpoint, tapping
 * a row's select icon adds it to a running total, and checkout asks for a trade password in a
 * dialog before applying. The helpers use the activity field, so each test must build the activity
 * before calling select, checkout or total.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.server.ServerRows;
import com.pelrivex.hr.hongri.server.StubServer;
import com.pelrivex.hr.hongri.utils.data.IP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class PreBuyActivityCopyTest extends AppTest {

    private PreBuyActivityCopy activity;

    /**
     * Builds a fresh row view with no recycled view, so the click acts on the adapter's current
     * state rather than on a stale view.
     */
    private void select(int position) throws Exception {
        ListView list = activity.findViewById(R.id.lv_prebuy);
        click(list.getAdapter().getView(position, null, list).findViewById(R.id.iv_select));
    }

    /**
     * Each call opens a new dialog and reads the latest one, so a repeated checkout never types
     * into an earlier dialog.
     */
    private void checkout(String password) throws Exception {
        click(activity.findViewById(R.id.tv_jiesuan));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        type(dialog.findViewById(R.id.et_trad_pwd), password);
        click(dialog.findViewById(R.id.bt_comfirm));
    }

    private String total() {
        return ((TextView) activity.findViewById(R.id.tv_count_money)).getText().toString();
    }

    @Test
    public void choosesRowsSeesTheTotalAndApplies() throws Exception {
        signIn();
        activity = Robolectric.buildActivity(PreBuyActivityCopy.class, new Intent()).setup().get();
        settle();
        ListView list = activity.findViewById(R.id.lv_prebuy);
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("金骏眉 数量：10.0克 25.5", ListRows.of(list).get(0));

        click(activity.findViewById(R.id.tv_jiesuan));
        assertEquals("请选择可申购商品", toast());
        // a checkout straight after a tap sees the row chosen
        list.getAdapter().getView(2, null, list).findViewById(R.id.iv_select).performClick();
        activity.findViewById(R.id.tv_jiesuan).performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        select(2);
        click(activity.findViewById(R.id.tv_selected_all));
        assertEquals("1530.0元", total());
        click(activity.findViewById(R.id.tv_selected_all));
        select(0);
        select(3);
        assertEquals("510.0元", total());

        // The password attempts run in order: fewer than six digits, then a wrong six-digit
        // password, and only the third attempt is expected to succeed.
        checkout("12345");
        assertEquals("请输入6位交易密码", toast());
        checkout("111111");
        assertEquals("交易密码错误", toast());
        checkout("654321");
        assertEquals("申购成功", toast());
        // getIntExtra falls back to 0, so -1 shows that the success path set the index extra
        // rather than leaving it out.
        assertEquals(-1, shadowOf(activity).getNextStartedActivity().getIntExtra("index", 0));
        assertNotNull(ServerRows.row("applications", "chanceId", "C0-700001"));
        assertNotNull(ServerRows.row("applications", "chanceId", "C3-700001"));
        assertEquals("490.00", ServerRows.row("funds", "userId", "1").get("bankroll").getAsString());
    }

    @Test
    public void decimalPricesAddUpExactly() throws Exception {
        // The %1$s reuses the product name, so row A gets chanceId "CA" and row B gets "CB".
        String row = "{\"productName\":\"%s\",\"pulishPrice\":%s,\"qty\":1,\"chanceId\":\"C%1$s\"}";
        StubServer.answer(IP.shen_gou_list, 200, "{\"retCode\":1,\"retMsg\":\"ok\",\"data\":["
                + String.format(row, "A", "0.1") + "," + String.format(row, "B", "0.2") + "]}");
        activity = Robolectric.buildActivity(PreBuyActivityCopy.class, new Intent()).setup().get();
        settle();
        select(0);
        select(1);
        // Adding 0.1 and 0.2 as plain doubles gives 0.30000000000000004, so this text matches only
        // if the sum avoids that rounding error.
        assertEquals("0.3元", total());
    }

    @Test
    public void aFailedRefreshOrOneWithoutDataEmptiesTheListAndTotal() throws Exception {
        signIn();
        activity = Robolectric.buildActivity(PreBuyActivityCopy.class, new Intent()).setup().get();
        settle();
        ListView list = activity.findViewById(R.id.lv_prebuy);
        select(0);
        StubServer.answer(IP.shen_gou_list, 500, "");
        activity.mrl.refresh();  // what a pull down runs
        settle();
        // ListView keeps its own item count until the adapter reports a change, so equality shows
        // that the failed refresh notified the list.
        assertEquals(list.getAdapter().getCount(), list.getCount());
        assertEquals("0.0元", total());
        // A success code with no data field must clear the rows rather than keep the earlier ones.
        StubServer.answer(IP.shen_gou_list, 200, "{\"retCode\":1,\"retMsg\":\"ok\"}");
        activity.mrl.refresh();
        settle();
        assertEquals(0, list.getCount());
    }
}
