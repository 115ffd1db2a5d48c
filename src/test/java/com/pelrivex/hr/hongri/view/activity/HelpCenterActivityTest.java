/*
 * Checks that the help center loads the system description page for the help center and shows the
 * hotline stored under the "call" setting. It then checks that tapping the call row opens a
 * confirmation dialog whose confirm button starts a dial intent. The number is stored before the
 * activity is built, because the test reads it straight after setup.
 */
package com.pelrivex.hr.hongri.view.activity;

import static com.pelrivex.hr.hongri.view.activity.MessageActivityTest.url;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.MyApplication;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.data.IP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class HelpCenterActivityTest extends AppTest {

    @Test
    public void showsTheHelpArticleAndDialsTheHotline() throws Exception {
        GlobalConfig.put(MyApplication.getInstance(), "call", "4008001234");
        Activity activity = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        assertEquals(IP.h5_xi_tong + "SYSTEMDESCTYPE_HELPCENTER", url(activity));
        assertEquals("4008001234", ((TextView) activity.findViewById(R.id.tv_call)).getText().toString());

        click(activity.findViewById(R.id.ln_call));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The confirm button is looked up by id inside the dialog, so the dialog's own layout must
        // contain bt_comfirm.
        click(dialog.findViewById(R.id.bt_comfirm));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL with a tel: URI only opens the dialer with the number filled in; it places
        // no call.
        assertEquals("tel:4008001234", dial.getDataString());
    }
}
