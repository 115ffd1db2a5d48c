/*
 * Tests top-ups. PayActivity records a recharge row at the server for the typed amount and chosen
 * channel, then calls Pingpp, whose reply is fixed by Pingpp.setAnswer. With no answer, the screen
 * reports the plugin as missing, the recharge stays pending and the balance is unchanged. With
 * "success", the balance grows and the account screen opens. The answer is static, so @After
 * clears it between tests.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.server.ServerRows;
import com.pingplusplus.android.Pingpp;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

public class PayActivityTest extends AppTest {

    /**
     * Reads the server-side balance of user 1 from the funds table; it starts at 1000.00.
     */
    private static String bankroll() {
        return ServerRows.row("funds", "userId", "1").get("bankroll").getAsString();
    }

    /**
     * settle() runs before typing so the screen's startup requests are answered; channel is the id
     * of a radio button that is clicked to pick the payment type.
     */
    private static Activity pay(String amount, int channel) throws Exception {
        Activity activity = Robolectric.buildActivity(PayActivity.class).setup().get();
        settle();
        type(activity.findViewById(R.id.et_amount), amount);
        activity.findViewById(channel).performClick();
        click(activity.findViewById(R.id.tv_confirm));
        return activity;
    }

    @After
    public void unpaid() {
        Pingpp.setAnswer(null);
    }

    @Test
    public void unpaidTopUpIsRecordedButAddsNothing() throws Exception {
        signIn();
        Activity activity = pay("100", R.id.rb_wx);
        assertEquals("充值即时到账。", ((TextView) activity.findViewById(R.id.tv_shi_xiang)).getText().toString());
        assertEquals("支付插件未安装", toast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        JsonObject recharge = ServerRows.row("recharges", "userId", "1");
        // The pending row stores the channel as "wx" and the amount formatted to two decimals.
        assertEquals("wx 100.00 处理中", recharge.get("type").getAsString() + " " + recharge.get("totalFee").getAsString()
                + " " + recharge.get("status").getAsString());
        assertEquals("1000.00", bankroll());
    }

    @Test
    public void paidTopUpGrowsTheBalance() throws Exception {
        signIn();
        Pingpp.setAnswer("success");
        Activity activity = pay("200", R.id.rb_zfb);
        assertEquals("支付成功", toast());
        assertEquals(AccountActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The paid top-up adds to the starting balance: 1000.00 + 200 = 1200.00.
        assertEquals("1200.00", bankroll());
        // The rb_zfb button records its channel type as "alipay".
        assertEquals("充值成功", ServerRows.row("recharges", "type", "alipay").get("status").getAsString());
    }

    @Test
    public void amountIsNeededAndCheckedAndTheLinksOpen() throws Exception {
        signIn();
        // An empty amount is caught first and -5 by the value check; neither reaches the server,
        // so no recharge row exists.
        Activity activity = pay("", R.id.rb_zfb);
        assertEquals("请输入金额", toast());
        type(activity.findViewById(R.id.et_amount), "-5");
        click(activity.findViewById(R.id.tv_confirm));
        assertEquals("请输入正确的金额", toast());
        assertNull(ServerRows.row("recharges", "userId", "1"));

        activity.findViewById(R.id.tv_payrecd).performClick();
        assertEquals(PayRecdActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tv_payplain).performClick();
        Intent plain = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayplainActivity.class.getName(), plain.getComponent().getClassName());
        // The explanation link opens without a "type" extra, which gives the top-up text, as
        // PayplainActivityTest shows.
        assertFalse(plain.hasExtra("type"));
    }
}
