/*
 * Covers the bank-card list. Rows show a masked card; tapping one hands the card back to the
 * caller and finishes. The delete button asks for confirmation and then removes the card from the
 * stub server's rows. The add button checks the user's real-name status first: a verified user
 * goes to AddBankActivity, an unverified one to PerfectInfoActivity, and a pending one only gets a
 * toast.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.BankCardBean;
import com.pelrivex.hr.hongri.server.ServerRows;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

public class BankListActivityTest extends AppTest {

    /**
     * Signs in before building the activity because the list is requested during setup.
     */
    private static Activity open() throws Exception {
        signIn();
        Activity activity = Robolectric.buildActivity(BankListActivity.class).setup().get();
        settle();
        return activity;
    }

    @Test
    public void listsChoosesAndDeletesCards() throws Exception {
        Activity activity = open();
        ListView list = activity.findViewById(R.id.lv_bank);
        assertEquals(Collections.singletonList("工商银行 张三 **** **** **** 3445"), ListRows.of(list));
        ListRows.tap(list, 0);
        // Choosing a card sets result code 11 and puts the chosen card, here the one with id 1, in
        // the "data" extra.
        assertEquals(11, shadowOf(activity).getResultCode());
        assertEquals("1", ((BankCardBean.DataBean.DatasBean) shadowOf(activity).getResultIntent().getSerializableExtra("data")).getId());
        assertTrue(activity.isFinishing());

        // A fresh activity is opened because the first one finished on the tap.
        activity = open();
        list = activity.findViewById(R.id.lv_bank);
        // getView builds a new row view from the adapter; clicking its delete button runs the
        // adapter's handler without a laid-out row.
        list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("删除成功", toast());
        assertEquals(0, list.getAdapter().getCount());
        // row returns null once the stub server no longer holds a card with id 1.
        assertNull(ServerRows.row("cards", "id", "1"));
    }

    @Test
    public void addingACardNeedsRealNameVerification() throws Exception {
        Activity activity = open();  // the seed user is verified
        click(activity.findViewById(R.id.top_text_right));
        assertEquals(AddBankActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A newly created user has not been verified, so the same button starts
        // PerfectInfoActivity instead.
        signInNewUser();
        activity = Robolectric.buildActivity(BankListActivity.class).setup().get();
        settle();
        click(activity.findViewById(R.id.top_text_right));
        assertEquals(PerfectInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Marks the stub user as under review; the next tap reacts to it without a rebuild, so the
        // status is read again on every tap.
        ServerRows.row("users", "userId", "2").addProperty("auditStatus", "USERAUDITSTATUSCODE_PASSING");
        click(activity.findViewById(R.id.top_text_right));
        assertEquals("实名认证审核中", toast());
        // getNextStartedActivity removes the intent it returns, so null here means the tap after
        // the toast started nothing new.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
