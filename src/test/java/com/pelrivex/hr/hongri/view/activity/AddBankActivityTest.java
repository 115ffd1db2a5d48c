/*
 * Binds a bank card through AddBankActivity. fill() signs the seed user in and types every field,
 * and the code sent by tv_getyzm is read back from the server with StubServer.captcha. Success is
 * judged by the row the server now holds for the card number. The second test walks through three
 * refusals in turn (unticked agreement, changed phone, wrong code), each of which must leave no
 * row behind.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.server.ServerRows;
import com.pelrivex.hr.hongri.server.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AddBankActivityTest extends AppTest {
    /**
     * The code is issued for this number, and confirming sends it again.
     */
    private static final String PHONE = "13800138000";
    /**
     * Also the key for finding the bound row on the server.
     */
    private static final String CARD = "6222020200112233446";

    /**
     * Signs in before the activity is built, so every request it sends carries the token.
     */
    private Activity fill() throws Exception {
        signIn();
        Activity activity = Robolectric.buildActivity(AddBankActivity.class).setup().get();
        type(activity.findViewById(R.id.et_cardHolder), "张三");
        type(activity.findViewById(R.id.et_cardName), "工商银行");
        type(activity.findViewById(R.id.et_cardNo), CARD);
        type(activity.findViewById(R.id.et_idCardNo), "11010519491231002X");
        type(activity.findViewById(R.id.et_mobilePhone), PHONE);
        return activity;
    }

    @Test
    public void codeIsCheckedThenTheCardIsBound() throws Exception {
        Activity activity = fill();
        click(activity.findViewById(R.id.tv_getyzm));
        assertEquals("验证码已发送", toast());
        // Only valid after the tv_getyzm click, which is what has the server hold a code for
        // PHONE.
        type(activity.findViewById(R.id.et_code), StubServer.captcha(PHONE));
        ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        click(activity.findViewById(R.id.tv_confirm));
        assertTrue(activity.isFinishing());
        JsonObject card = ServerRows.row("cards", "cardNo", CARD);
        // The row carries userId "1" for the account fill() signed in with.
        assertEquals("1", card.get("userId").getAsString());
        assertEquals("工商银行", card.get("cardName").getAsString());
        assertEquals("张三", card.get("cardHolder").getAsString());
    }

    @Test
    public void wrongCodeUntickedAgreementOrChangedPhoneBindNothing() throws Exception {
        Activity activity = fill();
        click(activity.findViewById(R.id.tv_getyzm));
        String code = StubServer.captcha(PHONE);
        type(activity.findViewById(R.id.et_code), code);
        // First confirm has the checkbox still unticked.
        click(activity.findViewById(R.id.tv_confirm));
        assertEquals("是否同意相关协议", toast());

        ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        // A different number after the code was sent is refused even though the typed code is
        // right.
        type(activity.findViewById(R.id.et_mobilePhone), "13900139000");
        click(activity.findViewById(R.id.tv_confirm));
        assertEquals("手机号码已经变更，请重新获取验证码", toast());

        type(activity.findViewById(R.id.et_mobilePhone), PHONE);
        // Always differs from the real code: 111111 when the code is 000000, otherwise 000000.
        type(activity.findViewById(R.id.et_code), code.equals("000000") ? "111111" : "000000");
        click(activity.findViewById(R.id.tv_confirm));
        assertEquals("验证码错误", toast());
        assertFalse(activity.isFinishing());
        // The confirm button is usable again after a refusal, so the user can retry.
        assertTrue(activity.findViewById(R.id.tv_confirm).isEnabled());
        assertNull(ServerRows.row("cards", "cardNo", CARD));
    }
}
