/*
 * Tests the add-address form. The area row starts EditAddressActivity for a result, and three
 * picks in its province, city and area lists plus submit return result code 11 with the chosen
 * area. Saving with name, phone and detail then stores one address on the server and closes the
 * form. Without an area, or with a short phone number, the form shows a toast, stays open and
 * saves nothing.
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
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.utils.myaddress.EditAddressActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class ShouhuoAddActivityTest extends AppTest {

    /**
     * Settles after each tap because the next list is loaded only once a row of the previous one
     * is picked.
     */
    private static void pick(EditAddressActivity picker, int list, int row) throws Exception {
        ListView view = picker.findViewById(list);
        view.performItemClick(view.getAdapter().getView(row, null, view), row, 0);
        settle();
    }

    @Test
    public void addressWithAPickedAreaIsSaved() throws Exception {
        signIn();
        ShouhuoAddActivity activity = Robolectric.buildActivity(ShouhuoAddActivity.class).setup().get();
        click(activity.findViewById(R.id.rl_place));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EditAddressActivity.class.getName(), request.intent.getComponent().getClassName());

        EditAddressActivity picker = Robolectric.buildActivity(EditAddressActivity.class, request.intent).setup().get();
        settle();
        // Indexes 2, 1 and 1 in the seeded lists give the province, city and county shown below.
        pick(picker, R.id.lv_province, 2);
        pick(picker, R.id.lv_city, 1);
        pick(picker, R.id.lv_area, 1);
        click(picker.findViewById(R.id.btn_submit));
        assertEquals(11, shadowOf(picker).getResultCode());
        // receiveResult passes the picker's result code and intent back to the form's
        // onActivityResult, as a finished picker would.
        shadowOf(activity).receiveResult(request.intent, 11, shadowOf(picker).getResultIntent());
        assertEquals("广东省深圳市南山区", ((TextView) activity.findViewById(R.id.tv_place)).getText().toString());

        type(activity.findViewById(R.id.et_detail), "科技园1号");
        type(activity.findViewById(R.id.et_name), "李四");
        type(activity.findViewById(R.id.et_phone), "13900139000");
        click(activity.findViewById(R.id.bt_save));
        assertEquals("地址已添加", toast());
        assertTrue(activity.isFinishing());
        JSONObject saved = post(IP.address_list, new JSONObject()).getJSONArray("data").getJSONObject(0);
        // The server keeps the area as three separate names plus the county code, not the joined
        // text shown on the form.
        assertEquals("李四 13900139000 广东省 深圳市 南山区 440305 科技园1号", saved.getString("consigneeName") + " "
                + saved.getString("phoneNo") + " " + saved.getString("provinceName") + " " + saved.getString("cityName")
                + " " + saved.getString("countyName") + " " + saved.getString("countyCode") + " " + saved.getString("addressDetail"));
    }

    @Test
    public void missingAreaOrWrongPhoneSavesNothing() throws Exception {
        signIn();
        ShouhuoAddActivity activity = Robolectric.buildActivity(ShouhuoAddActivity.class).setup().get();
        type(activity.findViewById(R.id.et_detail), "科技园1号");
        type(activity.findViewById(R.id.et_name), "李四");
        type(activity.findViewById(R.id.et_phone), "13900139000");
        click(activity.findViewById(R.id.bt_save));
        assertEquals("请选择地区", toast());

        // The area text is set directly, so the save gets past the area check and stops at the
        // phone check.
        type(activity.findViewById(R.id.tv_place), "广东省深圳市南山区");
        type(activity.findViewById(R.id.et_phone), "139");
        click(activity.findViewById(R.id.bt_save));
        assertEquals("请输入正确的手机号码", toast());
        assertFalse(activity.isFinishing());
        // Neither refused save may leave an address on the server.
        assertEquals(0, post(IP.address_list, new JSONObject()).getJSONArray("data").length());
    }
}
