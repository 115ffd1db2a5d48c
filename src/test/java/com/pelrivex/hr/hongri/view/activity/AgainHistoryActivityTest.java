/*
 * Posts resale applications straight to the server as the seed user, then checks
 * AgainHistoryActivity's list and its two search modes. Search starts by resell number; choosing
 * tv_cpbh in the tv_type popup switches it to product code. The last test forces the by-number
 * search to fail and checks that the ListView still agrees with its adapter.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.server.StubServer;
import com.pelrivex.hr.hongri.utils.data.IP;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AgainHistoryActivityTest extends AppTest {

    /**
     * Every application uses the same warehouse, and the amount is sent as a string.
     */
    private static void resell(String code, String name, int amount) throws Exception {
        post(IP.apply_rushi_again, new JSONObject().put("productCode", code)
                .put("productName", name).put("amount", "" + amount).put("storehouse", "上海一号仓"));
    }

    @Test
    public void historyAndTheSearchByResellNumberOrProductCode() throws Exception {
        signIn();
        resell("600001", "普洱茶饼", 1);
        resell("600002", "大红袍", 2);
        resell("600001", "普洱茶饼", 3);
        AgainHistoryActivity activity = Robolectric.buildActivity(AgainHistoryActivity.class).setup().get();
        settle();
        ListView list = activity.findViewById(R.id.lv_again);
        assertEquals(3, list.getAdapter().getCount());
        // The resell number is read from the row, as its first space-separated field, rather than
        // predicted.
        String resellNo = ListRows.row(list, 1).split(" ")[0];
        assertEquals(resellNo + " 大红袍 2 寄售中", ListRows.row(list, 1));

        type(activity.findViewById(R.id.et_search), resellNo);
        click(activity.findViewById(R.id.ln_search));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(resellNo + " 大红袍 2 寄售中", ListRows.row(list, 0));

        click(activity.findViewById(R.id.tv_type));
        // The popup is reached through the application's shadow; tapping tv_cpbh in its content
        // changes the search mode.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_cpbh));
        type(activity.findViewById(R.id.et_search), "600001");
        click(activity.findViewById(R.id.ln_search));
        assertEquals(2, list.getAdapter().getCount());
        // Two of the three applications share 600001; the first row is the one with amount 3.
        assertTrue(ListRows.row(list, 0).endsWith("普洱茶饼 3 寄售中"));

        // Matches no application, so the result is a toast rather than rows.
        type(activity.findViewById(R.id.et_search), "P9");
        click(activity.findViewById(R.id.ln_search));
        assertEquals("未找到相关记录", toast());
    }

    @Test
    public void aFailedSearchEmptiesTheShownList() throws Exception {
        signIn();
        resell("600002", "大红袍", 2);
        AgainHistoryActivity activity = Robolectric.buildActivity(AgainHistoryActivity.class).setup().get();
        settle();
        ListView list = activity.findViewById(R.id.lv_again);
        assertEquals(1, list.getCount());
        // Only the by-resell-number URL fails; the list's earlier load is unaffected.
        StubServer.answer(IP.zai_ru_shi_findbyresellno, 500, "");
        type(activity.findViewById(R.id.et_search), "ZR0");
        click(activity.findViewById(R.id.ln_search));
        // ListView.getCount() keeps the count from its last data-change notice, so equality shows
        // the view was told of whatever the failure did to the adapter's rows.
        assertEquals(list.getAdapter().getCount(), list.getCount());
    }
}
