/*
 * Checks the lottery screen's top bar: its title, a visible rules label on the right, and a back
 * button that finishes the activity. There is no signIn or settle, because nothing here waits on
 * the server.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChouJiangActivityTest extends AppTest {

    @Test
    public void showsTheLotteryTitleAndRulesLabelAndGoesBack() throws Exception {
        Activity activity = Robolectric.buildActivity(ChouJiangActivity.class).setup().get();
        assertEquals("申购资格抽奖", ((TextView) activity.findViewById(R.id.top_center_tit)).getText().toString());
        TextView rules = activity.findViewById(R.id.top_text_right);
        assertEquals("规则", rules.getText().toString());
        assertEquals(View.VISIBLE, rules.getVisibility());
        // The back image is the control that ends the screen; isFinishing shows finish() was
        // called.
        click(activity.findViewById(R.id.top_image_back));
        assertTrue(activity.isFinishing());
    }
}
