/*
 * Drives EditAddressActivity's three linked lists against the server's seed regions. pick() clicks
 * a row and then waits for the request that fills the next level, and names() reads back a whole
 * list. The tests check that each level lists the children of the row picked above it, that
 * submitting is refused while any of the three levels is unpicked, and that a failed request is
 * reported.
 */
package com.pelrivex.hr.hongri.utils.myaddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.server.StubServer;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.view.activity.ListRows;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class EditAddressActivityTest extends AppTest {

    private static ListView pick(EditAddressActivity picker, int list, int row) throws Exception {
        ListView view = picker.findViewById(list);
        // The row view comes from the adapter itself, so the click carries the same view the list
        // would show.
        view.performItemClick(view.getAdapter().getView(row, null, view), row, 0);
        // The click starts the request for the next level, and this waits until its answer is in
        // the list.
        settle();
        return view;
    }

    /**
     * Rows are joined with single spaces and the trailing one trimmed; an empty list gives an
     * empty string.
     */
    private static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(ListRows.row(list, i)).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void eachLevelListsTheChildrenOfThePickAndAllThreeAreNeeded() throws Exception {
        EditAddressActivity picker = Robolectric.buildActivity(EditAddressActivity.class).setup().get();
        settle();
        // setup() only starts the province request; the list is filled after settle().
        assertEquals("北京市 上海市 广东省", names(picker.findViewById(R.id.lv_province)));
        picker.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择地址", toast());

        pick(picker, R.id.lv_province, 2);
        assertEquals("广州市 深圳市", names(picker.findViewById(R.id.lv_city)));
        picker.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择市区", toast());

        // Re-picking the first province replaces the two cities with its single one.
        pick(picker, R.id.lv_province, 0);
        assertEquals("北京市", names(picker.findViewById(R.id.lv_city)));
        pick(picker, R.id.lv_city, 0);
        assertEquals("东城区 朝阳区", names(picker.findViewById(R.id.lv_area)));
        picker.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择区/县", toast());
        // Three refusals in a row, none of which closes the picker.
        assertFalse(picker.isFinishing());
    }

    @Test
    public void onlyTheLastPickedProvincesCitiesAreListed() throws Exception {
        EditAddressActivity picker = Robolectric.buildActivity(EditAddressActivity.class).setup().get();
        settle();
        ListView provinces = picker.findViewById(R.id.lv_province);
        // Clicked without settle(), so the third province's city request is still unanswered when
        // the first is picked; whatever order the answers come in, only the last pick's cities may
        // remain.
        provinces.performItemClick(provinces.getAdapter().getView(2, null, provinces), 2, 0);
        pick(picker, R.id.lv_province, 0);
        assertEquals("北京市", names(picker.findViewById(R.id.lv_city)));
    }

    @Test
    public void aFailedRequestClosesTheDialogAndSaysSo() throws Exception {
        // Makes the region URL answer with status 500 and an empty body.
        StubServer.answer(IP.sheng_shi_qu, 500, "");
        Robolectric.buildActivity(EditAddressActivity.class).setup();
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("连接超时，请检查网络！", toast());
    }
}
