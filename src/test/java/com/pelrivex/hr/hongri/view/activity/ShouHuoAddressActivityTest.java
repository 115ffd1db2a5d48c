/*
 * Tests the shipping-address list. Addresses added for the signed-in user are listed newest first,
 * with name, phone and a province-city-county text built from their codes. A row's delete link
 * removes it both on screen and on the server. Tapping a row opens the editor with that address as
 * a PlaceInfo extra, and the add button opens the add form.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.utils.address.PlaceInfo;
import com.pelrivex.hr.hongri.utils.data.IP;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ShouHuoAddressActivityTest extends AppTest {

    @Test
    public void addressesAreListedAndDeleted() throws Exception {
        signIn();
        // Codes go county, city, then province, and the listed text shows the names for all three.
        PickupData.addAddress("李四", "440305", "440300", "440000");
        PickupData.addAddress("王五", "310101", "310100", "310000");
        ShouHuoAddressActivity activity = Robolectric.buildActivity(ShouHuoAddressActivity.class).setup().get();
        settle();
        ListView list = activity.findViewById(R.id.lv_address);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("王五 13800138000 上海市上海市黄浦区人民路1号 删除", ListRows.row(list, 0));
        assertEquals("李四 13800138000 广东省深圳市南山区人民路1号 删除", ListRows.row(list, 1));

        click(list.getAdapter().getView(0, null, list).findViewById(R.id.tv_delete));
        assertEquals("地址已删除", toast());
        assertEquals(1, list.getAdapter().getCount());
        // Posting an empty body to the list endpoint reads the server's copy, where one address
        // remains.
        assertEquals(1, post(IP.address_list, new JSONObject()).getJSONArray("data").length());
    }

    @Test
    public void rowsOpenTheEditorAndAddOpensTheForm() throws Exception {
        signIn();
        PickupData.addAddress("李四", "440305", "440300", "440000");
        ShouHuoAddressActivity activity = Robolectric.buildActivity(ShouHuoAddressActivity.class).setup().get();
        settle();
        ListView list = activity.findViewById(R.id.lv_address);
        // Taps position 0 with a freshly built row view and id 0, as the list's item click would.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShouhuoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("李四", ((PlaceInfo) next.getSerializableExtra("placeInfo")).getName());

        click(activity.findViewById(R.id.tv_add));
        assertEquals(ShouhuoAddActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
