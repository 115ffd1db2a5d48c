/*
 * Tests the password reset screen. It reads the phone number stored under "phone", shows it masked
 * and sends a code when tv_getyzm is clicked. On completion it checks length, then match, then
 * code, in that order. On success it clears the token, finishes and opens the login screen. Every
 * check afterwards logs in as account 100001 with a candidate password.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.MyApplication;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.server.StubServer;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.data.IP;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ModifyPwdActivityTest extends AppTest {
    private static final String PHONE = "13800138000";

    /** The screen as PersonalActivity leaves it: the account's phone stored under "phone". */
    private static Activity open() throws Exception {
        signIn();
        // The phone is stored before the activity is built, so setup finds it and can show it
        // masked.
        GlobalConfig.put(MyApplication.getInstance(), "phone", PHONE);
        Activity activity = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        // The code is requested at once so that each test can read it with captcha(PHONE).
        click(activity.findViewById(R.id.tv_getyzm));
        return activity;
    }

    private static void submit(Activity activity, String code, String password, String confirm) throws Exception {
        type(activity.findViewById(R.id.et_code), code);
        type(activity.findViewById(R.id.et_pwd), password);
        type(activity.findViewById(R.id.et_confpwd), confirm);
        click(activity.findViewById(R.id.tv_complete));
    }

    private static int login(String password) throws Exception {
        return post(IP.login, new JSONObject().put("account", "100001").put("password", password)).getInt("retCode");
    }

    @Test
    public void newPasswordWithTheCodeThenLoginAgain() throws Exception {
        Activity activity = open();
        // Masking keeps the first three and last four digits and hides the middle four.
        assertEquals("138****8000", ((TextView) activity.findViewById(R.id.et_phone)).getText().toString());
        assertEquals("验证码已发送", toast());
        submit(activity, StubServer.captcha(PHONE), "abcdef", "abcdef");
        assertTrue(activity.isFinishing());
        // The token is gone, so the user must sign in again with the new password.
        assertFalse(GlobalConfig.isHaveToken());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, login("abcdef"));
        assertEquals(0, login("123456"));
    }

    @Test
    public void codeAndBothPasswordsAreChecked() throws Exception {
        Activity activity = open();
        String code = StubServer.captcha(PHONE);
        // The first failure is the length rule: "abc" has 3 characters, under the minimum of 6.
        submit(activity, code, "abc", "abc");
        assertEquals("密码长度不少于6位", toast());
        // Both entries are long enough but differ in their last character, so the mismatch toast
        // follows.
        submit(activity, code, "abcdef", "abcdeg");
        assertEquals("两次密码输入不一致，请重新输入", toast());
        // Valid matching passwords with a code sure to be wrong reach the server-side code check.
        submit(activity, code.equals("000000") ? "111111" : "000000", "abcdef", "abcdef");
        assertEquals("验证码错误", toast());
        assertFalse(activity.isFinishing());
        // None of the failed submits changed anything, so the original password still logs in.
        assertEquals(1, login("123456"));
    }
}
