/*
 * Checks that both buttons of WanshanActivity finish it and start the next screen: confirm starts
 * PerfectInfoActivity with "type" 1, and cancel starts MainActivity with "index" -1.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WanshanActivityTest extends AppTest {

    /**
     * Builds a fresh activity for each button, clicks it, asserts the activity is finishing, and
     * returns the intent it started, so each call checks one button on its own screen.
     */
    private static Intent exit(int button) {
        Activity activity = Robolectric.buildActivity(WanshanActivity.class).setup().get();
        activity.findViewById(button).performClick();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void confirmLeadsToVerificationAndCancelToTheTabs() {
        Intent info = exit(R.id.bt_comfirm);
        assertEquals(PerfectInfoActivity.class.getName(), info.getComponent().getClassName());
        // The default of 0 passed to getIntExtra makes a missing extra fail here, since the
        // expected values are 1 and -1.
        assertEquals(1, info.getIntExtra("type", 0));
        Intent main = exit(R.id.bt_cancle);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(-1, main.getIntExtra("index", 0));
    }
}
