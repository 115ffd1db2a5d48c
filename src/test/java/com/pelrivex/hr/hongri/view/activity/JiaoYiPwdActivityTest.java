/*
 * Exercises the trade password reset. The user asks for a code, fills in the code, the password
 * and the confirmation, then completes the form. Results are read from toasts, from whether the
 * screen is finishing, and from the tradePassword column of the server's users row with userId
 * "1". A success therefore changes that row, and a refusal leaves the earlier value in place.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.MyApplication;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.server.ServerRows;
import com.pelrivex.hr.hongri.server.StubServer;
import com.pelrivex.hr.hongri.utils.GlobalConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

public class JiaoYiPwdActivityTest extends AppTest {
    private static final String PHONE = "13800138000";

    /** Signed in, with the phone PersonalActivity keeps from the profile. */
    private Activity open() throws Exception {
        signIn();
        GlobalConfig.put(MyApplication.getInstance(), "phone", PHONE);
        // The phone is stored before the activity is built, because the screen shows it as soon as
        // setup ends.
        return Robolectric.buildActivity(JiaoYiPwdActivity.class).setup().get();
    }

    private static void fill(Activity activity, String code, String password, String confirm) {
        type(activity.findViewById(R.id.et_code), code);
        type(activity.findViewById(R.id.et_pwd), password);
        type(activity.findViewById(R.id.et_confpwd), confirm);
    }

    /**
     * The value is read from the server's rows, not from the screen, so the test checks what was
     * actually saved.
     */
    private static String tradePassword() {
        return ServerRows.row("users", "userId", "1").get("tradePassword").getAsString();
    }

    @Test
    public void codeResetsTheTradePassword() throws Exception {
        Activity activity = open();
        // The phone is masked down to its first three and last four digits, so 13800138000 becomes
        // 138****8000.
        assertEquals("138****8000", ((TextView) activity.findViewById(R.id.et_phone)).getText().toString());
        click(activity.findViewById(R.id.tv_getyzm));
        assertEquals("验证码已发送", toast());
        // StubServer.captcha returns the code issued for this phone, so it exists only after
        // tv_getyzm has been tapped.
        fill(activity, StubServer.captcha(PHONE), "112233", "112233");
        click(activity.findViewById(R.id.tv_complete));
        assertEquals("交易密码重置成功", toast());
        assertTrue(activity.isFinishing());
        assertEquals("112233", tradePassword());
    }

    @Test
    public void wrongCodeOrLengthKeepsTheOldPassword() throws Exception {
        Activity activity = open();
        click(activity.findViewById(R.id.tv_getyzm));
        String code = StubServer.captcha(PHONE);
        // A seven-digit password is refused with the length message even though the code is the
        // issued one.
        fill(activity, code, "1122334", "1122334");
        click(activity.findViewById(R.id.tv_complete));
        assertEquals("密码长度为6位", toast());

        // The wrong code is picked so that it always differs from the issued one: if the issued
        // code is "000000", "111111" is used instead.
        fill(activity, code.equals("000000") ? "111111" : "000000", "112233", "112233");
        click(activity.findViewById(R.id.tv_complete));
        assertEquals("验证码错误", toast());
        assertFalse(activity.isFinishing());
        // "654321" is the value the row held before either attempt, so neither refusal changed it.
        assertEquals("654321", tradePassword());
    }
}
