/*
 * Tests the two-step phone change: a code sent to the current number unlocks the second step,
 * where a code for the new number completes the change. The result is checked through the login
 * endpoint with each number, where retCode 1 means the account was accepted and 0 means it was
 * refused. post() sends JSON to the stub and returns its parsed reply.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.server.StubServer;
import com.pelrivex.hr.hongri.utils.data.IP;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ModifyPhoneActivityTest extends AppTest {
    private static final String OLD = "13800138000";
    private static final String NEW = "13900139000";

    /**
     * Logs in with the given number and the stub user's password, and returns only retCode.
     */
    private static int login(String account) throws Exception {
        return post(IP.login, new JSONObject().put("account", account).put("password", "123456")).getInt("retCode");
    }

    /** Signed in, past the first step with the old number's code. */
    private Activity secondStep() throws Exception {
        signIn();
        Activity activity = Robolectric.buildActivity(ModifyPhoneActivity.class).setup().get();
        type(activity.findViewById(R.id.et_old_phone), OLD);
        click(activity.findViewById(R.id.tv_getyzm));
        // The sent-code toast confirms a code was issued before captcha(OLD) reads it.
        assertEquals("验证码已发送", toast());
        type(activity.findViewById(R.id.et_old_code), StubServer.captcha(OLD));
        click(activity.findViewById(R.id.tv_tosecond));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ln_second).getVisibility());
        return activity;
    }

    @Test
    public void oldNumberThenNewNumberChangeThePhone() throws Exception {
        Activity activity = secondStep();
        type(activity.findViewById(R.id.et_newphone), NEW);
        click(activity.findViewById(R.id.tv_newgetyzm));
        type(activity.findViewById(R.id.et_new_code), StubServer.captcha(NEW));
        click(activity.findViewById(R.id.tv_tothird));
        assertTrue(activity.isFinishing());
        // After the change, the new number logs in and the old one is refused.
        assertEquals(1, login(NEW));
        assertEquals(0, login(OLD));
    }

    @Test
    public void aNumberInUseOrAnotherOldNumberIsRefused() throws Exception {
        Activity activity = secondStep();
        // Entering the account's own current number as the new one is refused with the
        // number-in-use toast, and the screen does not finish.
        type(activity.findViewById(R.id.et_newphone), OLD);
        click(activity.findViewById(R.id.tv_newgetyzm));
        type(activity.findViewById(R.id.et_new_code), StubServer.captcha(OLD));
        click(activity.findViewById(R.id.tv_tothird));
        assertEquals("该手机号已被使用", toast());
        assertFalse(activity.isFinishing());

        // A fresh activity starts again at step one, still signed in from secondStep(). This time
        // NEW is given as the old number, which does not match the account.
        activity = Robolectric.buildActivity(ModifyPhoneActivity.class).setup().get();
        type(activity.findViewById(R.id.et_old_phone), NEW);
        click(activity.findViewById(R.id.tv_getyzm));
        type(activity.findViewById(R.id.et_old_code), StubServer.captcha(NEW));
        click(activity.findViewById(R.id.tv_tosecond));
        assertEquals("原手机号不正确", toast());
        assertEquals(View.GONE, activity.findViewById(R.id.ln_second).getVisibility());
        // Nothing changed, so the old number still logs in.
        assertEquals(1, login(OLD));
    }
}
