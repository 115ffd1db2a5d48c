/*
 * Checks the today's-deals screen title and its three rows. In every row the last column equals
 * price times quantity: 8.20 x 15 = 123.00, 12.40 x 5 = 62.00 and 7.90 x 8 = 63.20.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DealActivityTest extends AppTest {

    @Test
    public void listsTodaysDeals() throws Exception {
        signIn();
        Activity activity = Robolectric.buildActivity(DealActivity.class).setup().get();
        settle();
        assertEquals("成交记录", ((TextView) activity.findViewById(R.id.top_center_tit)).getText().toString());
        assertEquals(Arrays.asList("W0002 600002 卖 8.20 15 123.00", "W0007 600001 买 12.40 5 62.00",
                "W0006 600002 买 7.90 8 63.20"), ListRows.of((ListView) activity.findViewById(R.id.lv_deal)));
    }
}
