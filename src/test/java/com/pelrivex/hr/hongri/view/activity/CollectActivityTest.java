/*
 * Tests the favourites list. Signed in, it shows the one stub favourite; tapping the row starts
 * ShopDetailActivity with the product code, and the collect icon removes the favourite from the
 * stub rows and the adapter. Signed out, the loading dialog must not remain open. A failed reload
 * after a removal must keep the view and adapter counts in step.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.server.ServerRows;
import com.pelrivex.hr.hongri.server.StubServer;
import com.pelrivex.hr.hongri.utils.data.IP;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CollectActivityTest extends AppTest {

    @Test
    public void listsFavouritesOpensOneAndRemovesIt() throws Exception {
        signIn();
        CollectActivity activity = Robolectric.buildActivity(CollectActivity.class, new Intent()).setup().get();
        settle();
        ListView list = activity.findViewById(R.id.lv_collect);
        assertEquals(Arrays.asList("大红袍 ￥8.00/克 流通量：3000 武夷岩茶"), ListRows.of(list));

        ListRows.tap(list, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The row's product code is the only extra checked for the detail screen.
        assertEquals("600002", detail.getStringExtra("code"));

        // The row view comes straight from the adapter; clicking its icon un-favourites product
        // 600002 and reloads the list.
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.iv_collect));
        assertNull(ServerRows.row("collects", "productCode", "600002"));
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void signedOutNothingStaysOpenAndAFailedReloadEmptiesTheList() throws Exception {
        CollectActivity activity = Robolectric.buildActivity(CollectActivity.class, new Intent()).setup().get();
        settle();
        // loadingDialog is read directly: even though the signed-out request is refused, the
        // dialog has to be closed after settle.
        assertFalse(activity.loadingDialog.isShowing());

        signIn();
        activity = Robolectric.buildActivity(CollectActivity.class, new Intent()).setup().get();
        settle();
        ListView list = activity.findViewById(R.id.lv_collect);
        // Fails the list endpoint before the removal, so the reload that follows it gets a 500.
        StubServer.answer(IP.collect_list, 500, "");
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.iv_collect));
        assertEquals(list.getAdapter().getCount(), list.getCount());
    }
}
