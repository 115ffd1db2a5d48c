/*
 * Walks registration through its two steps. The first sends the referrer, e-mail and phone and
 * requests a code; the second enters the code that StubServer recorded for the phone and sets a
 * password. Success shows the new account in a toast and a dialog, leads on to login, and adds the
 * new member to the referrer's share list. Refusals are checked by toast, by the second step
 * staying hidden and by the absence of a user row.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.server.ServerRows;
import com.pelrivex.hr.hongri.server.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class RegActivityTest extends AppTest {
    private static final String PHONE = "13900139000";

    /** Step one up to the code request: referrer, e-mail and phone. */
    private static Activity firstStep(String referrer, String email, String phone) throws Exception {
        Activity activity = Robolectric.buildActivity(RegActivity.class).setup().get();
        type(activity.findViewById(R.id.et_tuijian), referrer);
        type(activity.findViewById(R.id.et_mail), email);
        type(activity.findViewById(R.id.et_phone), phone);
        settle();
        click(activity.findViewById(R.id.tv_getyzm));
        return activity;
    }

    /**
     * Reads the code recorded for PHONE, so it works only after firstStep was called with PHONE.
     */
    private static void secondStep(Activity activity, String password) throws Exception {
        type(activity.findViewById(R.id.et_code), StubServer.captcha(PHONE));
        click(activity.findViewById(R.id.tv_next));
        type(activity.findViewById(R.id.et_password), password);
        type(activity.findViewById(R.id.et_confirm_password), password);
        click(activity.findViewById(R.id.tv_submit));
    }

    @Test
    public void newAccountIsShownAndCanLogIn() throws Exception {
        Activity activity = firstStep("100001", "lisi@example.com", PHONE);
        assertEquals("验证码已发送", toast());
        secondStep(activity, "abc123");
        assertEquals("帐号：100002", toast());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog shows the account with a V prefix, while the toast shows the bare number.
        assertEquals("您的帐号为：V100002", ((TextView) dialog.findViewById(R.id.tv_call)).getText().toString());
        click(dialog.findViewById(R.id.bt_sure));

        // The login screen is built from the intent started when the dialog is confirmed.
        Activity login = LoginActivityTest.logIn(shadowOf(activity).getNextStartedActivity(), "100002", "abc123", false);
        assertEquals(WanshanActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(PHONE, ServerRows.row("users", "account", "100002").get("mobile").getAsString());

        // The counts and the first row are read from the share list as seen by the signed-in
        // account.
        signIn();  // the referrer sees the new account among its recommendations, not used yet
        Activity shares = Robolectric.buildActivity(ShareListActivity.class).setup().get();
        settle();
        assertEquals("已推荐（8）", ShareListActivityTest.text(shares, R.id.rb_yituijian));
        assertEquals("未使用（6）", ShareListActivityTest.text(shares, R.id.rb_weishiyong));
        assertEquals("100002", ShareListActivityTest.account(shares.findViewById(R.id.lv_share), 0));
    }

    @Test
    public void takenPhoneWrongCodeAndUnknownReferrerAreRefused() throws Exception {
        Activity activity = firstStep("100001", "lisi@example.com", "13800138000");
        assertEquals("该手机号已注册", toast());
        // A refused phone must leave no recorded code behind.
        assertNull(StubServer.captcha("13800138000"));

        activity = firstStep("100001", "lisi@example.com", PHONE);
        // Picks a code certain to differ from the recorded one: if the recorded code is 000000,
        // 111111 is typed, otherwise 000000.
        type(activity.findViewById(R.id.et_code), StubServer.captcha(PHONE).equals("000000") ? "111111" : "000000");
        click(activity.findViewById(R.id.tv_next));
        assertEquals("验证码错误", toast());
        assertEquals(View.GONE, activity.findViewById(R.id.ln_secondstep).getVisibility());

        // With an unknown referrer the flow runs through to submit, where the refusal is expected
        // and no user row may exist for the phone.
        activity = firstStep("999999", "lisi@example.com", PHONE);
        secondStep(activity, "abc123");
        assertEquals("推荐人不存在", toast());
        assertNull(ServerRows.row("users", "mobile", PHONE));
    }
}
