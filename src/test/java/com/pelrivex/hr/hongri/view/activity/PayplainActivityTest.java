/*
 * Tests that the explanation screen shows the top-up text when launched without a "type" extra and
 * the withdrawal text when "type" is "1".
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PayplainActivityTest extends AppTest {

    /**
     * Joins title and body with a space so that one assertion covers both views.
     */
    private static String shown(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(PayplainActivity.class, intent).setup().get();
        settle();
        return ((TextView) activity.findViewById(R.id.top_center_tit)).getText() + " "
                + ((TextView) activity.findViewById(R.id.tv_shi_xiang)).getText();
    }

    @Test
    public void showsTheTopUpOrTheWithdrawalExplanation() throws Exception {
        assertEquals("充值说明 充值即时到账。", shown(new Intent()));
        assertEquals("提现说明 提现于下一个工作日到账。", shown(new Intent().putExtra("type", "1")));
    }
}
