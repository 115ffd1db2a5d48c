/*
 * Tests the pickup history screen. Pickups seeded through PickupData are listed, and a search box
 * looks them up by bill number or, once the type popup switches it, by product code. pickType
 * opens the popup from the type label and clicks an item by its id. A pull-down reloads the full
 * list, and failed, dataless or non-JSON answers leave the list empty.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.server.StubServer;
import com.pelrivex.hr.hongri.utils.data.IP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ServerHistoryActivityTest extends AppTest {

    private static void pickType(ServerHistoryActivity activity, int item) throws Exception {
        click(activity.findViewById(R.id.tv_type));
        // The popup is looked up as the application's latest popup window, so the click that opens
        // it has to come first.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item));
    }

    @Test
    public void allPickupsAndTheSearchByBillNumberOrProductCode() throws Exception {
        signIn();
        PickupData.applyPickup("600001", 1);
        PickupData.applyPickup("600002", 2);
        PickupData.applyPickup("600001", 3);
        ServerHistoryActivity activity = Robolectric.buildActivity(ServerHistoryActivity.class).setup().get();
        settle();
        ListView list = activity.findViewById(R.id.lv_server);
        assertEquals(3, list.getAdapter().getCount());
        // The bill number is the first space-separated field of row 1's text, the row made by the
        // second pickup.
        String billNo = ListRows.row(list, 1).split(" ")[0];
        assertTrue(ListRows.row(list, 1).endsWith("600002 邮寄 2 广州南沙仓"));

        type(activity.findViewById(R.id.et_search), billNo);
        click(activity.findViewById(R.id.ln_search));
        // Before pickType runs, the search works by bill number, so exactly one row comes back.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(billNo + " 申请 600002 邮寄 2 广州南沙仓", ListRows.row(list, 0));

        pickType(activity, R.id.tv_cpbh);
        assertEquals("产品编号", ((TextView) activity.findViewById(R.id.tv_type)).getText().toString());
        type(activity.findViewById(R.id.et_search), "600001");
        click(activity.findViewById(R.id.ln_search));
        assertEquals(2, list.getAdapter().getCount());
        // The two 600001 pickups come back with amount 3 ahead of amount 1, the later one first.
        assertTrue(ListRows.row(list, 0).endsWith("600001 邮寄 3 上海一号仓"));
        assertTrue(ListRows.row(list, 1).endsWith("600001 邮寄 1 上海一号仓"));
    }

    @Test
    public void emptyOrUnknownSearchesSayWhy() throws Exception {
        signIn();
        PickupData.applyPickup("600001", 1);
        ServerHistoryActivity activity = Robolectric.buildActivity(ServerHistoryActivity.class).setup().get();
        settle();
        // With the box empty, the search only prompts for input.
        click(activity.findViewById(R.id.ln_search));
        assertEquals("请输入委托单号或者商品编码", toast());

        type(activity.findViewById(R.id.et_search), "TH0");
        click(activity.findViewById(R.id.ln_search));
        assertEquals("未找到该提货单", toast());

        // TH0 and P9 match nothing, and each search type gives its own not-found message.
        pickType(activity, R.id.tv_cpbh);
        type(activity.findViewById(R.id.et_search), "P9");
        click(activity.findViewById(R.id.ln_search));
        assertEquals("未找到该商品的提货记录", toast());
    }

    @Test
    public void aPullDownAfterASearchListsAllPickupsAgain() throws Exception {
        signIn();
        PickupData.applyPickup("600001", 1);
        PickupData.applyPickup("600002", 2);
        ServerHistoryActivity activity = Robolectric.buildActivity(ServerHistoryActivity.class).setup().get();
        settle();
        ListView list = activity.findViewById(R.id.lv_server);
        pickType(activity, R.id.tv_cpbh);
        type(activity.findViewById(R.id.et_search), "600002");
        click(activity.findViewById(R.id.ln_search));
        assertEquals(1, list.getAdapter().getCount());
        // The pull reloads the whole history and drops the product-code filter.
        pull(activity.findViewById(R.id.pull_refresh), 300);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void failedDatalessOrNonJsonAnswersLeaveAnEmptyList() throws Exception {
        signIn();
        PickupData.applyPickup("600001", 1);
        ServerHistoryActivity activity = Robolectric.buildActivity(ServerHistoryActivity.class).setup().get();
        settle();
        ListView list = activity.findViewById(R.id.lv_server);
        // A 500 on the bill-number search must leave no rows.
        StubServer.answer(IP.findbybillno, 500, "");
        type(activity.findViewById(R.id.et_search), "TH0");
        click(activity.findViewById(R.id.ln_search));
        assertEquals(0, list.getCount());

        String dataless = "{\"retCode\":1,\"retMsg\":\"ok\"}";
        StubServer.answer(IP.findbybillno, 200, dataless);
        // Each search type gets a dataless answer, and the list must end up empty after both.
        click(activity.findViewById(R.id.ln_search));
        pickType(activity, R.id.tv_cpbh);
        StubServer.answer(IP.findbyproductcode, 200, dataless);
        click(activity.findViewById(R.id.ln_search));
        assertEquals(0, list.getAdapter().getCount());

        // Each body is served to the full history reload that a pull triggers, and each must both
        // empty the list and close the loading dialog.
        for (String body : new String[]{"", "<html>error</html>"}) {
            StubServer.answer(IP.history_tihuo, 200, body);
            pull(activity.findViewById(R.id.pull_refresh), 300);
            assertEquals(0, list.getCount());
            assertFalse(activity.loadingDialog.isShowing());
        }
    }
}
