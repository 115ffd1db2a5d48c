/*
 * Checks that the pickup-record screen (ServerRecdActivity) lists pickups ten per page. Twelve
 * pickups are applied for one product code, the first page holds ten rows, and a pull from the
 * last row loads the other two. A further pull from the new end finds nothing and shows the
 * no-more-data toast.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ServerRecdActivityTest extends AppTest {

    @Test
    public void todaysPickupsComeTenAPage() throws Exception {
        signIn();
        for (int i = 1; i <= 12; i++) {
            PickupData.applyPickup("600001", i);
        }
        ServerRecdActivity activity = Robolectric.buildActivity(ServerRecdActivity.class).setup().get();
        settle();
        ListView list = activity.findViewById(R.id.lv_server);
        assertEquals(10, list.getAdapter().getCount());
        // The top row carries 12, the value of the last applyPickup call, so the newest pickup
        // comes first. The TH prefix plus twelve digits matches any generated number.
        assertTrue(ListRows.row(list, 0).matches("TH\\d{12} 申请 600001 邮寄 12 上海一号仓"));
        list.setSelection(9);
        settle();
        // The list must sit on its last row, index 9, before the pull of -200, so that the pull
        // asks for the next page.
        pull(activity.findViewById(R.id.pull_refresh), -200);
        assertEquals(12, list.getAdapter().getCount());
        list.setSelection(11);
        settle();
        pull(activity.findViewById(R.id.pull_refresh), -200);
        assertEquals("没有更多数据了", toast());
    }
}
