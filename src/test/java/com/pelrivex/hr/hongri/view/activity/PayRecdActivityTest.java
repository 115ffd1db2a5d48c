/*
 * Tests the top-up history list. Two top-ups are made through PayActivity, the first left unpaid
 * and the second paid. The list must then show both, newest first, each with its channel, amount
 * and status.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;
import com.pingplusplus.android.Pingpp;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class PayRecdActivityTest extends AppTest {

    /**
     * No channel button is clicked, so the screen's default channel is used; the rows below show
     * it as Alipay.
     */
    private static void topUp(String amount) throws Exception {
        Activity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        type(pay.findViewById(R.id.et_amount), amount);
        click(pay.findViewById(R.id.tv_confirm));
    }

    @Test
    public void listsTheTopUpsNewestFirstWithTheirState() throws Exception {
        signIn();
        topUp("100");
        Pingpp.setAnswer("success");
        // finally resets the payment answer even if the second top-up throws.
        try {
            topUp("200");
        } finally {
            Pingpp.setAnswer(null);
        }
        Activity activity = Robolectric.buildActivity(PayRecdActivity.class).setup().get();
        settle();
        List<String> rows = ListRows.of((ListView) activity.findViewById(R.id.lv_payrecd));
        assertEquals(2, rows.size());
        // The regex removes a space, a token beginning with four digits and the next token, so the
        // check does not depend on when the rows were created.
        assertEquals("支付宝 200.00元 完成", rows.get(0).replaceAll(" \\d{4}-\\S+ \\S+", ""));
        assertEquals("支付宝 100.00元 处理中", rows.get(1).replaceAll(" \\d{4}-\\S+ \\S+", ""));
    }
}
