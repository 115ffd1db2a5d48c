/*
 * Checks WarnActivity's two text buttons: tv_perfect starts PerfectInfoActivity, and tv_cancel
 * finishes the activity. Both clicks run on the same activity, in that order.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WarnActivityTest extends AppTest {

    @Test
    public void perfectLeadsToVerificationAndCancelCloses() {
        Activity activity = Robolectric.buildActivity(WarnActivity.class).setup().get();
        // performClick runs the listener at once, so the started intent can be read without
        // settling.
        activity.findViewById(R.id.tv_perfect).performClick();
        assertEquals(PerfectInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tv_cancel).performClick();
        assertTrue(activity.isFinishing());
    }
}
