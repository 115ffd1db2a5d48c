/*
 * Tests the password-reset form. Phone, new password and confirmation are filled first, then a
 * code is requested from the stub server and read back with StubServer.captcha. Completing the
 * form changes which password the login endpoint accepts. In the failure cases (server errors,
 * wrong code, invalid phone, mismatched passwords) the activity stays open, and where login is
 * checked the old password still works.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.server.StubServer;
import com.pelrivex.hr.hongri.utils.data.IP;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ForgetPwdActivityTest extends AppTest {
    /**
     * An account the stub server knows; before any reset it accepts the password 123456.
     */
    private static final String PHONE = "13800138000";

    /**
     * Builds a fresh activity on each call, so a test can refill the form from scratch.
     */
    private Activity fill(String phone, String password, String confirm) throws Exception {
        Activity activity = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(activity.findViewById(R.id.et_phone), phone);
        type(activity.findViewById(R.id.et_pwd), password);
        type(activity.findViewById(R.id.et_confpwd), confirm);
        return activity;
    }

    /**
     * Posts straight to the login endpoint, bypassing the UI; retCode 1 means accepted and 0
     * refused.
     */
    private static int login(String password) throws Exception {
        return post(IP.login, new JSONObject().put("account", PHONE).put("password", password)).getInt("retCode");
    }

    @Test
    public void codeAndNewPasswordReplaceTheOldOne() throws Exception {
        Activity activity = fill(PHONE, "abcdef", "abcdef");
        click(activity.findViewById(R.id.tv_getyzm));
        assertEquals("验证码已发送", toast());
        type(activity.findViewById(R.id.et_code), StubServer.captcha(PHONE));
        click(activity.findViewById(R.id.tv_complete));
        assertEquals("密码重置成功", toast());
        assertTrue(activity.isFinishing());
        assertEquals(1, login("abcdef"));
        // After the reset the new password logs in and the old one no longer does.
        assertEquals(0, login("123456"));
    }

    @Test
    public void aFailedCodeOrResetRequestIsTold() throws Exception {
        // Both endpoints answer 500, so both the code request and the reset fail.
        StubServer.answer(IP.getCode, 500, "");
        StubServer.answer(IP.forget_pwd, 500, "");
        Activity activity = fill(PHONE, "abcdef", "abcdef");
        click(activity.findViewById(R.id.tv_getyzm));
        assertEquals("连接超时，请检查网络！", toast());
        // Clears the toast from the code request so the next check can only pass on the reset's
        // own toast.
        ShadowToast.reset();
        type(activity.findViewById(R.id.et_code), "123456");
        click(activity.findViewById(R.id.tv_complete));
        assertEquals("连接超时，请检查网络！", toast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        Activity activity = fill(PHONE, "abcdef", "abcdef");
        click(activity.findViewById(R.id.tv_getyzm));
        String code = StubServer.captcha(PHONE);
        // Picks a code that surely differs from the one sent: 111111 if the sent code is 000000,
        // otherwise 000000.
        type(activity.findViewById(R.id.et_code), code.equals("000000") ? "111111" : "000000");
        click(activity.findViewById(R.id.tv_complete));
        assertEquals("验证码错误", toast());
        assertFalse(activity.isFinishing());
        assertEquals(1, login("123456"));
    }

    @Test
    public void invalidPhoneAndMismatchedPasswordsSendNothing() throws Exception {
        Activity activity = fill("12345", "abcdef", "abcdef");
        click(activity.findViewById(R.id.tv_getyzm));
        assertEquals("请输入正确的手机号", toast());
        // captcha returns null for the invalid number, showing no code was ever sent.
        assertNull(StubServer.captcha("12345"));

        activity = fill(PHONE, "abcdef", "abcdeg");
        // No code is requested here; the password mismatch is caught first, and the old password
        // still logs in.
        type(activity.findViewById(R.id.et_code), "123456");
        click(activity.findViewById(R.id.tv_complete));
        assertEquals("两次密码输入不一致，请重新输入", toast());
        assertFalse(activity.isFinishing());
        assertEquals(1, login("123456"));
    }
}
