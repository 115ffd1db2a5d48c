/*
 * Covers logging in from different entry points. logIn builds the login screen from a given
 * intent, types the account and password, sets the remember-password box and submits. It returns
 * the activity so the tests can check toasts, finishing, results and started intents. The intent
 * says where the login came from: the fourth tab's launch intent, a "type" of 1 or 2, or nothing.
 * Fresh login screens opened afterwards show what the remember setting puts back into the fields.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.server.StubServer;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.data.IP;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends AppTest {

    static Activity logIn(Intent intent, String account, String password, boolean remember) throws Exception {
        Activity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(activity.findViewById(R.id.et_account), account);
        type(activity.findViewById(R.id.et_password), password);
        ((android.widget.CheckBox) activity.findViewById(R.id.jizhumima)).setChecked(remember);
        click(activity.findViewById(R.id.tv_next));
        return activity;
    }

    @Test
    public void loginFromTheFourthTabShowsTheAccountThereAndRemembersThePassword() throws Exception {
        FragmentActivity main = MainActivityTest.open(new Intent());
        click(main.findViewById(R.id.rb_04));
        // The intent started by the fourth tab becomes the login intent, so the login screen knows
        // which caller opened it.
        Activity login = logIn(shadowOf(main).getNextStartedActivity(), "100001", "123456", true);
        assertTrue(login.isFinishing());

        // Login hands back a MainActivity intent, and opening it shows the fourth tab's fragment
        // with the signed-in account and its name.
        FragmentActivity home = MainActivityTest.open(shadowOf(login).getNextStartedActivity());
        assertEquals("100001[张三]", ((TextView) MainActivityTest.shown(home).getView().findViewById(R.id.tv_name)).getText().toString());

        // A fresh login screen built without extras finds the account and password filled in,
        // because remember was checked on the successful login.
        Activity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("100001", ((TextView) next.findViewById(R.id.et_account)).getText().toString());
        assertEquals("123456", ((TextView) next.findViewById(R.id.et_password)).getText().toString());
    }

    @Test
    public void wrongPasswordIsRefusedAndAForgottenOneIsNotKept() throws Exception {
        Activity activity = logIn(new Intent(), "100001", "654321", true);
        assertEquals("账号或密码错误", toast());
        assertFalse(activity.isFinishing());
        // A refused login stores no token.
        assertNull(GlobalConfig.getToken());

        logIn(new Intent(), "100001", "123456", false);
        Activity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // After a successful login with remember off, the next screen starts with an empty
        // password field.
        assertEquals("", ((TextView) next.findViewById(R.id.et_password)).getText().toString());
    }

    @Test
    public void aLoginAnswerWithoutAnImageUrlStillLogsIn() throws Exception {
        // The login answer has no image URL field, and that must not stop the login. With type 1
        // the screen stores the token "t1" and then finishes.
        StubServer.answer(IP.login, 200, "{\"retCode\":1,\"retMsg\":\"ok\",\"data\":{\"userId\":\"1\",\"account\":\"100001\",\"loginToken\":\"t1\"}}");
        Activity activity = logIn(new Intent().putExtra("type", 1), "100001", "123456", false);
        assertEquals("t1", GlobalConfig.getToken());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reLoginForTheTradeTabReturnsItsResultAndBackLeavesForHome() throws Exception {
        Activity activity = logIn(new Intent().putExtra("type", 2), "100001", "123456", false);
        assertTrue(activity.isFinishing());
        // Type 2 returns result code 100 to the caller and starts no new screen.
        assertEquals(100, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(activity.findViewById(R.id.top_image_back));
        // Back on a login screen opened without extras starts an intent with "index" -1. This
        // follows the same sign convention as -2 selecting the second tab. The default of 0 in
        // getIntExtra would show up if the extra were missing.
        assertEquals(-1, shadowOf(activity).getNextStartedActivity().getIntExtra("index", 0));
        assertTrue(activity.isFinishing());
    }
}
