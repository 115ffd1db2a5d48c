/*
 * Taps each entry on the history screen in turn and checks that it starts the matching history
 * activity. The two arrays are parallel: entry i must open screen i, so they need the same length
 * and the same order.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HistoryActivityTest extends AppTest {

    @Test
    public void eachEntryOpensItsHistory() throws Exception {
        Activity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        int[] entries = {R.id.tv_auth, R.id.tv_deal, R.id.tv_server, R.id.tv_again, R.id.tv_tixian};
        Class<?>[] screens = {AuthHistoryActivity.class, DealHistoryActivity.class, ServerHistoryActivity.class,
                AgainHistoryActivity.class, TixianHistoryActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(activity.findViewById(entries[i]));
            // getNextStartedActivity takes the intent it returns off the queue, so each pass sees
            // only the activity started by its own click.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
