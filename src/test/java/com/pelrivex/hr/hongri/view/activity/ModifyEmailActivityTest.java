/*
 * Tests the two-step email change. The first panel proves ownership of the current address with a
 * code mailed to it and then swaps to the second panel. There, a code for the new address
 * completes the change. StubServer.captcha(address) returns the code the stub issued for that
 * address, so the code must be requested before it is typed. The stored email is read straight
 * from the stub's users table.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.server.ServerRows;
import com.pelrivex.hr.hongri.server.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ModifyEmailActivityTest extends AppTest {
    /**
     * OLD is the address the stub holds for user 1; the refusal test confirms it is still stored
     * at the end.
     */
    private static final String OLD = "zhangsan@example.com";
    private static final String NEW = "zs@example.org";

    /**
     * Reads the server-side email of the users row whose userId is 1.
     */
    private static String email() {
        return ServerRows.row("users", "userId", "1").get("email").getAsString();
    }

    @Test
    public void oldAddressThenNewAddressChangeTheEmail() throws Exception {
        signIn();
        Activity activity = Robolectric.buildActivity(ModifyEmailActivity.class).setup().get();
        type(activity.findViewById(R.id.et_old_email), OLD);
        click(activity.findViewById(R.id.tv_getyzm));
        assertEquals("验证码已发送至邮箱", toast());
        type(activity.findViewById(R.id.et_old_code), StubServer.captcha(OLD));
        click(activity.findViewById(R.id.tv_tosecond));
        // Passing step one shows ln_second and hides ln_first.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ln_second).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ln_first).getVisibility());

        type(activity.findViewById(R.id.et_new_email), NEW);
        click(activity.findViewById(R.id.tv_newgetyzm));
        type(activity.findViewById(R.id.et_new_code), StubServer.captcha(NEW));
        click(activity.findViewById(R.id.tv_complete));
        assertTrue(activity.isFinishing());
        assertEquals(NEW, email());
    }

    @Test
    public void anotherAddressOrAWrongCodeIsRefused() throws Exception {
        signIn();
        Activity activity = Robolectric.buildActivity(ModifyEmailActivity.class).setup().get();
        // Here NEW is entered as the old address. The code is valid for NEW, but the server
        // refuses because NEW is not the account's address.
        type(activity.findViewById(R.id.et_old_email), NEW);
        click(activity.findViewById(R.id.tv_getyzm));
        type(activity.findViewById(R.id.et_old_code), StubServer.captcha(NEW));
        click(activity.findViewById(R.id.tv_tosecond));
        assertEquals("原邮箱不正确", toast());

        type(activity.findViewById(R.id.et_old_email), OLD);
        click(activity.findViewById(R.id.tv_getyzm));
        String code = StubServer.captcha(OLD);
        // Picks a code sure to differ from the issued one: if the real code happens to be 000000,
        // 111111 is typed instead.
        type(activity.findViewById(R.id.et_old_code), code.equals("000000") ? "111111" : "000000");
        click(activity.findViewById(R.id.tv_tosecond));
        assertEquals("验证码错误", toast());
        // After both refusals the screen stays on step one, is not finishing, and the stored email
        // is unchanged.
        assertEquals(View.GONE, activity.findViewById(R.id.ln_second).getVisibility());
        assertFalse(activity.isFinishing());
        assertEquals(OLD, email());
    }
}
