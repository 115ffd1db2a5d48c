/*
 * Opens AccountActivity as the signed-in seed user and checks that its five balance fields and its
 * notice show the server's values. It also checks that each of three entries starts its own
 * activity. Without signIn() no token is sent, and the server's refusal appears as a toast.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AccountActivityTest extends AppTest {

    @Test
    public void balancesAndWithdrawalNoticeFromTheServer() throws Exception {
        signIn();
        Activity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        settle();
        List<String> figures = new ArrayList<>();
        // Read in this order, the expected list below fits together as 1000 - 600 = 400 and 400 -
        // 50 = 350.
        for (int id : new int[]{R.id.tv_money, R.id.tv_keyong, R.id.tv_keti, R.id.tv_dong_jie, R.id.tv_zeng}) {
            figures.add(((TextView) activity.findViewById(id)).getText().toString());
        }
        // 1000 in cash, of which the 600 withdrawal under review is frozen and 50 was given
        assertEquals(Arrays.asList("1000.00", "400.00", "350.00", "600.00", "50.00"), figures);
        assertEquals("提现于下一个工作日到账。", ((TextView) activity.findViewById(R.id.tv_shi_xiang)).getText().toString());

        List<String> opened = new ArrayList<>();
        for (int id : new int[]{R.id.tv_chongzhi, R.id.tv_tixian, R.id.tv_yinhangka}) {
            activity.findViewById(id).performClick();
            // getNextStartedActivity() removes what it returns, so each click is matched only to
            // the launch it caused.
            opened.add(shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(Arrays.asList(PayActivity.class.getName(), TiXianActivity.class.getName(), BankListActivity.class.getName()), opened);
    }

    @Test
    public void withoutLoginTheServerRefusesTheFigures() throws Exception {
        // No signIn(), so the request carries no loginToken header.
        Robolectric.buildActivity(AccountActivity.class).setup();
        settle();
        assertEquals("登录已过期", toast());
    }
}
