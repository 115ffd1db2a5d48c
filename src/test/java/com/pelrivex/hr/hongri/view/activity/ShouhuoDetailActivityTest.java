/*
 * Tests the address editor, reached as a user would reach it, by tapping a row of the address
 * list. Editing a non-default address and ticking default saves the change, and the list then
 * shows it with a default mark. Saving an address that is already default keeps its flag. An
 * expired token shows a toast and leaves the form open.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.data.IP;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ShouhuoDetailActivityTest extends AppTest {

    /** Opens the editor the way the address list does, for the row of the given consignee. */
    private static ShouhuoDetailActivity edit(String name) throws Exception {
        ShouHuoAddressActivity addresses = Robolectric.buildActivity(ShouHuoAddressActivity.class).setup().get();
        settle();
        ListView list = addresses.findViewById(R.id.lv_address);
        // Taps each row whose text starts with the name plus a space, so a name that is only a
        // prefix of another doesn't match. The intent read afterwards is the one from the first
        // tap.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (ListRows.row(list, i).startsWith(name + " ")) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
            }
        }
        Intent intent = shadowOf(addresses).getNextStartedActivity();
        return Robolectric.buildActivity(ShouhuoDetailActivity.class, intent).setup().get();
    }

    /**
     * Scans the server's list with no bound, so an id that is absent ends in the JSONException
     * thrown past the array's end.
     */
    private static JSONObject saved(String addressId) throws Exception {
        for (int i = 0; ; i++) {
            JSONObject address = post(IP.address_list, new JSONObject()).getJSONArray("data").getJSONObject(i);
            if (address.getString("addressId").equals(addressId)) {
                return address;
            }
        }
    }

    @Test
    public void editedAddressBecomesTheDefault() throws Exception {
        signIn();
        PickupData.addAddress("李四", "440305", "440300", "440000");
        PickupData.addAddress("王五", "310101", "310100", "310000");
        ShouhuoDetailActivity activity = edit("李四");
        assertEquals("广东省深圳市南山区", ((TextView) activity.findViewById(R.id.tv_place)).getText().toString());
        assertEquals("李四", ((TextView) activity.findViewById(R.id.et_name)).getText().toString());
        // The address starts as not default, so the click below ticks the box.
        assertFalse(((CheckBox) activity.findViewById(R.id.cb_defualt)).isChecked());
        type(activity.findViewById(R.id.et_name), "李小四");
        click(activity.findViewById(R.id.cb_defualt));
        click(activity.findViewById(R.id.bt_save));
        assertTrue(activity.isFinishing());

        ShouHuoAddressActivity addresses = Robolectric.buildActivity(ShouHuoAddressActivity.class).setup().get();
        settle();
        ListView list = addresses.findViewById(R.id.lv_address);
        assertEquals("王五 13800138000 上海市上海市黄浦区人民路1号 删除", ListRows.row(list, 0));
        // The edited row shows its new name and the 默认 mark, so both the name and the default flag
        // were saved.
        assertEquals("李小四 13800138000 默认 广东省深圳市南山区人民路1号 删除", ListRows.row(list, 1));
    }

    @Test
    public void savingTheDefaultAddressKeepsItDefault() throws Exception {
        signIn();
        PickupData.addAddress("李四", "440305", "440300", "440000");
        // Address 1 is made default on the server by reposting its own record with defaultFlag
        // set, before the editor opens.
        post(IP.add_update, saved("1").put("defaultFlag", "CONSADDRDEFAULTFLAG_YES"));
        ShouhuoDetailActivity activity = edit("李四");
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_defualt)).isChecked());
        type(activity.findViewById(R.id.et_phone), "13900139000");
        click(activity.findViewById(R.id.bt_save));
        assertTrue(activity.isFinishing());
        // The phone is updated and the default flag is still set after saving.
        assertEquals("13900139000 CONSADDRDEFAULTFLAG_YES", saved("1").getString("phoneNo") + " " + saved("1").getString("defaultFlag"));
    }

    @Test
    public void expiredLoginKeepsTheFormOpen() throws Exception {
        signIn();
        PickupData.addAddress("李四", "440305", "440300", "440000");
        ShouhuoDetailActivity activity = edit("李四");
        // The stored token is overwritten, so the save is answered as an expired login.
        GlobalConfig.put(activity, "token", "expired");
        click(activity.findViewById(R.id.bt_save));
        assertEquals("登录已过期", toast());
        assertFalse(activity.isFinishing());
    }
}
