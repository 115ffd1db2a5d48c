/*
 * Checks the holdings list: signed in, each row shows code, name, cost, current price, quantity
 * and gain; signed out, the list is empty.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BuyActivityTest extends AppTest {

    /**
     * Builds the activity after the caller has or has not signed in, since holdings are fetched at
     * setup.
     */
    private static ListView start() throws Exception {
        Activity activity = Robolectric.buildActivity(BuyActivity.class).setup().get();
        settle();
        return activity.findViewById(R.id.lv_buy);
    }

    @Test
    public void listsTheUsersHoldingsWithTheirGainOrLoss() throws Exception {
        signIn();
        // The percentage matches (current - cost) / cost: (12.50 - 10.00) / 10.00 = 25.00% and
        // (8.00 - 10.00) / 10.00 = -20.00%.
        assertEquals(Arrays.asList("600001 普洱茶饼 10.00 12.50 200 25.00%", "600002 大红袍 10.00 8.00 50 -20.00%"),
                ListRows.of(start()));
    }

    @Test
    public void showsNothingWhenNotSignedIn() throws Exception {
        assertTrue(ListRows.of(start()).isEmpty());
    }
}
