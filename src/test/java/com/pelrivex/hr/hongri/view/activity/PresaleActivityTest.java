/*
 * Exercises the presale screen, whose products are pages in a vertical pager. The first page
 * offers an application with a countdown; the second offers a snap-up through a quantity and
 * trade-password dialog. page() builds the activity on first use and keeps it, so signIn has to
 * run before the first page() call. Outcomes are read from toasts, started intents and the stub
 * server's rows.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.server.ServerRows;
import com.pelrivex.hr.hongri.server.StubServer;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.widgets.CutdownTimeViewLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class PresaleActivityTest extends AppTest {

    private PresaleActivity activity;

    /**
     * Only the first call builds and settles the activity; later calls read children of the same
     * pager by position.
     */
    private View page(int position) throws Exception {
        if (activity == null) {
            activity = Robolectric.buildActivity(PresaleActivity.class, new Intent()).setup().get();
            settle();
        }
        return ((ViewGroup) activity.findViewById(R.id.vertical_vp)).getChildAt(position);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Presses 我要抢购 on the second product and fills in the dialog. */
    private void rob(String qty, String password) throws Exception {
        click(page(1).findViewById(R.id.bt_comfirm));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        type(dialog.findViewById(R.id.et_account), qty);
        type(dialog.findViewById(R.id.et_trad_pwd), password);
        click(dialog.findViewById(R.id.bt_comfirm));
    }

    @Test
    public void showsPresaleProductsWithTheirCountdownAndApplication() throws Exception {
        View first = page(0);
        assertEquals("金骏眉 25.5 我要申购", text(first, R.id.tv_name) + " " + text(first, R.id.tv_peice) + " " + text(first, R.id.bt_comfirm));
        CutdownTimeViewLayout countdown = first.findViewById(R.id.cutdown_view);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        // The first countdown slot is whole days to the fixed end time: the remaining milliseconds
        // divided, as integers, by 86400000, the number of milliseconds in a day.
        assertEquals((4102444800000L - System.currentTimeMillis()) / 86400000, countdown.getTimes()[0]);
        assertEquals("我要抢购", text(page(1), R.id.bt_comfirm));
        assertEquals(View.GONE, page(1).findViewById(R.id.cutdown_view).getVisibility());

        click(first.findViewById(R.id.bt_comfirm));
        Intent apply = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5WebActivity.class.getName(), apply.getComponent().getClassName());
        // The application opens the web screen with type 8. A missing extra would read as
        // getIntExtra's default of 0.
        assertEquals(8, apply.getIntExtra("type", 0));
        click(first.findViewById(R.id.ll_goods));
        assertEquals(GoodsPicDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void snapsUpWithTheTradePasswordWithinTheStock() throws Exception {
        signIn();
        rob("2", "12345");
        assertEquals("请输入6位交易密码", toast());
        rob("2", "111111");
        assertEquals("交易密码错误", toast());
        // This attempt uses the accepted password, so the refusal comes from the quantity of 200
        // alone.
        rob("200", "654321");
        assertEquals("库存不足", toast());

        rob("2", "654321");
        assertEquals("抢购成功", toast());
        assertEquals(-3, shadowOf(activity).getNextStartedActivity().getIntExtra("index", 0));
        // Only the accepted purchase of 2 is expected to move stock and holdings.
        assertEquals(98, ServerRows.row("products", "code", "700002").get("stock").getAsInt());
        assertEquals("2", ServerRows.row("holdings", "productCode", "700002").get("holderQty").getAsString());
    }

    @Test
    public void anEmptyNonJsonOrDatalessListClosesTheDialog() throws Exception {
        // Each body gets a freshly built activity, so one failure's dialog state cannot carry over
        // to the next.
        for (String body : new String[]{"", "<html>error</html>", "{\"retCode\":1,\"retMsg\":\"ok\"}"}) {
            StubServer.answer(IP.yu_shou, 200, body);
            activity = Robolectric.buildActivity(PresaleActivity.class, new Intent()).setup().get();
            settle();
            assertFalse(activity.loadingDialog.isShowing());
        }
    }
}
