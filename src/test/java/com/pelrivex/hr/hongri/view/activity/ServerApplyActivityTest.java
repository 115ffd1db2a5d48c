/*
 * Fills in the pickup application form and checks what it accepts. form() types every field except
 * method and date, which are chosen through a list sheet and a date picker. A successful confirm
 * finishes the form and starts the records screen, which submitAndShowRecord builds from that
 * intent to read its first row. Refusals cover an unchosen method, a bad phone, too large an
 * amount, an unheld product and a missing login.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ServerApplyActivityTest extends AppTest {

    private ServerApplyActivity form(String phone) {
        ServerApplyActivity activity = Robolectric.buildActivity(ServerApplyActivity.class).setup().get();
        type(activity.findViewById(R.id.et_productCode), "600001");
        type(activity.findViewById(R.id.et_amount), "5");
        type(activity.findViewById(R.id.et_address), "上海市黄浦区人民路1号");
        type(activity.findViewById(R.id.et_ladingMan), "张三");
        type(activity.findViewById(R.id.et_linkPhone), phone);
        return activity;
    }

    /** Opens the pickup method sheet and taps an item (0 自提, 1 邮寄), or its cancel button (-1). */
    private static void method(ServerApplyActivity activity, int item) throws Exception {
        click(activity.findViewById(R.id.et_method));
        // The latest dialog is the sheet that the click just opened, so an earlier sheet is never
        // touched.
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        if (item < 0) {
            sheet.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        } else {
            shadowOf(sheet).clickOnItem(item);
        }
        settle();
    }

    private static void date(ServerApplyActivity activity) throws Exception {
        click(activity.findViewById(R.id.et_date));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 11 is the twelfth month and appears as 12 in the
        // field text.
        picker.updateDate(2026, 11, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static String submitAndShowRecord(ServerApplyActivity activity) throws Exception {
        click(activity.findViewById(R.id.tv_confirm));
        // Finishing is checked before the intent is read; the third test shows that a refused form
        // stays open and starts nothing.
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServerRecdActivity.class.getName(), next.getComponent().getClassName());
        ServerRecdActivity records = Robolectric.buildActivity(ServerRecdActivity.class, next).setup().get();
        settle();
        // Callers match row 0 as TH plus twelve digits for the bill number, then the state,
        // product, method, amount and warehouse.
        return ListRows.row(records.<ListView>findViewById(R.id.lv_server), 0);
    }

    @Test
    public void applicationShowsInTodaysRecords() throws Exception {
        signIn();
        ServerApplyActivity activity = form("13800138000");
        method(activity, 0);
        date(activity);
        assertEquals("2026-12-20", ((TextView) activity.findViewById(R.id.et_date)).getText().toString());
        // Available is 200 − 30 = 170, so 171 is one over and must be refused.
        type(activity.findViewById(R.id.et_amount), "171");  // 200 held, 30 of them in an open sell order
        click(activity.findViewById(R.id.tv_confirm));
        assertEquals("可用数量不足", toast());
        type(activity.findViewById(R.id.et_productCode), "600003");
        type(activity.findViewById(R.id.et_amount), "5");
        click(activity.findViewById(R.id.tv_confirm));
        assertEquals("您未持有该商品", toast());
        // The code is switched back to 600001, so the amount of 5 falls within its available 170.
        type(activity.findViewById(R.id.et_productCode), "600001");
        assertTrue(submitAndShowRecord(activity).matches("TH\\d{12} 申请 600001 自提 5 上海一号仓"));
    }

    @Test
    public void cancellingTheSheetKeepsTheEarlierMethod() throws Exception {
        signIn();
        ServerApplyActivity activity = form("13800138000");
        // Choosing 邮寄 and then cancelling the sheet must neither reset the method to 自提 nor clear
        // it.
        method(activity, 1);
        method(activity, -1);
        assertEquals("邮寄", ((TextView) activity.findViewById(R.id.et_method)).getText().toString());
        date(activity);
        assertTrue(submitAndShowRecord(activity).matches("TH\\d{12} 申请 600001 邮寄 5 上海一号仓"));
    }

    @Test
    public void incompleteFormWrongPhoneOrExpiredLoginApplyForNothing() throws Exception {
        // There is no signIn here, so each field check must fire before the login check that
        // finally refuses the form.
        ServerApplyActivity activity = form("13800138000");
        click(activity.findViewById(R.id.tv_confirm));
        assertEquals("请选择提货方式", toast());

        method(activity, 0);
        date(activity);
        // A five-digit phone is refused even though every other field is now filled.
        type(activity.findViewById(R.id.et_linkPhone), "12345");
        click(activity.findViewById(R.id.tv_confirm));
        assertEquals("请填写正确的联系电话", toast());

        type(activity.findViewById(R.id.et_linkPhone), "13800138000");
        click(activity.findViewById(R.id.tv_confirm));
        assertEquals("登录已过期", toast());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
