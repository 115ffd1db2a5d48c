/*
 * Tests the withdrawal screen. A bank card is picked through BankListActivity, started for a
 * result with request code 10. A withdrawal within the available amount succeeds, opens the
 * records screen and shows there as under review. A missing card, an amount above the available
 * sum, or a lone decimal point is refused with a toast.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.server.ServerRows;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class TiXianActivityTest extends AppTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The withdrawal screen with the seed card chosen in the card list it starts for a result. */
    private static Activity withCard() throws Exception {
        signIn();
        Activity activity = Robolectric.buildActivity(TiXianActivity.class).setup().get();
        settle();
        click(activity.findViewById(R.id.rl_bank));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The card list is started with request code 10, and its result is handed back under the
        // same intent.
        assertEquals(10, pick.requestCode);
        Activity cards = Robolectric.buildActivity(BankListActivity.class, pick.intent).setup().get();
        settle();
        // Taps the first card, which sets the card list's result code and intent.
        ListRows.tap((ListView) cards.findViewById(R.id.lv_bank), 0);
        // Passes the card list's own result code and intent back to the withdrawal screen, as a
        // finished card list would.
        shadowOf(activity).receiveResult(pick.intent, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        return activity;
    }

    @Test
    public void withdrawalToAChosenCardShowsInTheRecords() throws Exception {
        Activity activity = withCard();
        assertEquals("可提金额350.00元", text(activity, R.id.tv_keti));
        // Only the last four digits of the card number are shown; the rest is masked.
        assertEquals("工商银行 **** **** **** 3445", text(activity, R.id.tv_bank) + " " + text(activity, R.id.tv_banknum));
        type(activity.findViewById(R.id.et_jin_e), "300");
        click(activity.findViewById(R.id.tv_confirm));
        assertEquals("提现成功", toast());
        Intent records = shadowOf(activity).getNextStartedActivity();
        assertEquals(TixianRecdActivity.class.getName(), records.getComponent().getClassName());

        Activity recd = Robolectric.buildActivity(TixianRecdActivity.class, records).setup().get();
        settle();
        ListView list = recd.findViewById(R.id.lv_tixianrecd);
        // The regex keeps only the amount and status from the first record row, so the row's other
        // fields don't affect the check.
        assertEquals("300.00元 审核中", ListRows.of(list).get(0).replaceAll(".*(300.00元).*(审核中).*", "$1 $2"));
    }

    @Test
    public void aCardIsNeededAndTooLargeAnAmountIsRefused() throws Exception {
        signIn();
        Activity bare = Robolectric.buildActivity(TiXianActivity.class).setup().get();
        settle();
        type(bare.findViewById(R.id.et_jin_e), "100");
        click(bare.findViewById(R.id.tv_confirm));
        assertEquals("请绑定银行卡", toast());

        Activity activity = withCard();
        type(activity.findViewById(R.id.et_jin_e), "350.01");
        click(activity.findViewById(R.id.tv_confirm));
        // 350.01 is over the 350.00 available, and the toast writes the limit as 350.0.
        assertEquals("可提金额为350.0", toast());
        type(activity.findViewById(R.id.et_jin_e), ".");
        click(activity.findViewById(R.id.tv_confirm));
        // A lone "." is refused as an invalid amount rather than read as zero.
        assertEquals("请输入正确的提现金额", toast());
        assertNull(ServerRows.row("withdrawals", "id", "7"));
    }
}
