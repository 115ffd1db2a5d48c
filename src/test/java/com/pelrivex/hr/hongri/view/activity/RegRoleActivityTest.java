/*
 * Checks the registration agreement screen. It loads the agreement page built from the H5 base
 * address, and the next button is blocked with a toast until the agreement box is ticked. After
 * that, the button opens registration and the screen closes itself.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.utils.data.IP;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegRoleActivityTest extends AppTest {

    @Test
    public void agreementMustBeTickedBeforeRegistering() throws Exception {
        Activity activity = Robolectric.buildActivity(RegRoleActivity.class).setup().get();
        assertEquals(IP.h5_xi_tong + "SYSTEMDESCTYPE_REGISETER", shadowOf((WebView) activity.findViewById(R.id.wv_content)).getLastLoadedUrl());
        click(activity.findViewById(R.id.tv_next));
        assertEquals("是否同意相关协议", toast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        // The box was ticked with setChecked rather than a click, so only the next button's
        // handler is being exercised here.
        click(activity.findViewById(R.id.tv_next));
        assertEquals(RegActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
