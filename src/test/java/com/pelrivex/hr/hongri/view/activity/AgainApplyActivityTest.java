/*
 * Fills the resale application in AgainApplyActivity: form() types the product fields, and
 * warehouses() taps the warehouse field and returns the sheet of warehouse names. The tests check
 * the server's available-quantity limit, success showing up in AgainHistoryActivity, refusals for
 * no warehouse or no login, and that broken warehouse answers still close the loading dialog.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.server.StubServer;
import com.pelrivex.hr.hongri.utils.data.IP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class AgainApplyActivityTest extends AppTest {

    /**
     * Does not sign in; only the first test calls signIn() beforehand, so only its requests carry
     * a token.
     */
    private AgainApplyActivity form() {
        AgainApplyActivity activity = Robolectric.buildActivity(AgainApplyActivity.class).setup().get();
        type(activity.findViewById(R.id.et_productCode), "600002");
        type(activity.findViewById(R.id.et_productName), "大红袍");
        type(activity.findViewById(R.id.et_amount), "3");
        return activity;
    }

    /**
     * click() settles first, so the warehouse list has arrived and the sheet is built before it is
     * read.
     */
    private static AlertDialog warehouses(AgainApplyActivity activity) throws Exception {
        click(activity.findViewById(R.id.tv_storehouse));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void applicationShowsInTheHistory() throws Exception {
        signIn();
        AgainApplyActivity activity = form();
        AlertDialog sheet = warehouses(activity);
        // Names appear in the order the server lists them.
        assertArrayEquals(new CharSequence[]{"上海一号仓", "广州南沙仓", "天津港保税仓"}, shadowOf(sheet).getItems());
        shadowOf(sheet).clickOnItem(1);
        assertEquals("广州南沙仓", ((TextView) activity.findViewById(R.id.tv_storehouse)).getText().toString());
        type(activity.findViewById(R.id.et_amount), "46");  // 50 held, 5 of them in an open sell order
        // 50 held minus 5 in an open sell order leaves 45, so 46 is one too many, and 3 below
        // fits.
        click(activity.findViewById(R.id.tv_confirm));
        assertEquals("可用数量不足", toast());
        type(activity.findViewById(R.id.et_amount), "3");
        click(activity.findViewById(R.id.tv_confirm));
        assertTrue(activity.isFinishing());

        AgainHistoryActivity history = Robolectric.buildActivity(AgainHistoryActivity.class).setup().get();
        settle();
        ListView list = history.findViewById(R.id.lv_again);
        assertEquals(1, list.getAdapter().getCount());
        // "ZR", twelve digits, then product name, amount and status.
        assertTrue(ListRows.row(list, 0).matches("ZR\\d{12} 大红袍 3 寄售中"));
    }

    @Test
    public void cancelledSheetNoWarehouseOrExpiredLoginApplyForNothing() throws Exception {
        AgainApplyActivity activity = form();
        // Cancelling leaves tv_storehouse unset, so the check below fails before anything is sent.
        warehouses(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        click(activity.findViewById(R.id.tv_confirm));
        assertEquals("请选择仓库", toast());

        // A picked warehouse passes the form's own check, so the refusal now comes from the
        // server, as no token was sent.
        shadowOf(warehouses(activity)).clickOnItem(0);
        click(activity.findViewById(R.id.tv_confirm));
        assertEquals("登录已过期", toast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anEmptyOrNonJsonWarehouseListClosesTheDialog() throws Exception {
        AgainApplyActivity activity = form();
        // Each body goes through the same tap; both must end with the activity's loadingDialog
        // hidden.
        for (String body : new String[]{"", "<html>error</html>"}) {
            StubServer.answer(IP.storehouse, 200, body);
            click(activity.findViewById(R.id.tv_storehouse));
            assertFalse(activity.loadingDialog.isShowing());
        }
    }
}
