package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ServerHistoryActivityTest extends AppTest {

    private static void pickType(ServerHistoryActivity activity, int item) throws Exception {
        click(activity.findViewById(R.id.tv_type));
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
        String billNo = ListRows.row(list, 1).split(" ")[0];
        assertTrue(ListRows.row(list, 1).endsWith("600002 邮寄 2 广州南沙仓"));

        type(activity.findViewById(R.id.et_search), billNo);
        click(activity.findViewById(R.id.ln_search));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(billNo + " 申请 600002 邮寄 2 广州南沙仓", ListRows.row(list, 0));

        pickType(activity, R.id.tv_cpbh);
        assertEquals("产品编号", ((TextView) activity.findViewById(R.id.tv_type)).getText().toString());
        type(activity.findViewById(R.id.et_search), "600001");
        click(activity.findViewById(R.id.ln_search));
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(ListRows.row(list, 0).endsWith("600001 邮寄 3 上海一号仓"));
        assertTrue(ListRows.row(list, 1).endsWith("600001 邮寄 1 上海一号仓"));
    }

    @Test
    public void emptyOrUnknownSearchesSayWhy() throws Exception {
        signIn();
        PickupData.applyPickup("600001", 1);
        ServerHistoryActivity activity = Robolectric.buildActivity(ServerHistoryActivity.class).setup().get();
        settle();
        click(activity.findViewById(R.id.ln_search));
        assertEquals("请输入委托单号或者商品编码", toast());

        type(activity.findViewById(R.id.et_search), "TH0");
        click(activity.findViewById(R.id.ln_search));
        assertEquals("未找到该提货单", toast());

        pickType(activity, R.id.tv_cpbh);
        type(activity.findViewById(R.id.et_search), "P9");
        click(activity.findViewById(R.id.ln_search));
        assertEquals("未找到该商品的提货记录", toast());
    }
}
