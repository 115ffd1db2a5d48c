/*
 * Checks Fragment03, the holdings tab that MainActivity shows when started with "index" -3. It
 * reads two ListViews, lv_name and lv_page1, row by row, and taps rows to see which product detail
 * opens. The tests cover reloading when the tab is shown again, the login flow with an expired
 * token, unreadable answers, and a product answer that has no data or comes after the screen is
 * gone.
 */
package com.pelrivex.hr.hongri.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.MyApplication;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.Bean_shop;
import com.pelrivex.hr.hongri.server.ServerRows;
import com.pelrivex.hr.hongri.server.StubServer;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.view.activity.LoginActivity;
import com.pelrivex.hr.hongri.view.activity.MainActivity;
import com.pelrivex.hr.hongri.view.activity.PickupData;
import com.pelrivex.hr.hongri.view.activity.ShopDetailActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class Fragment03Test extends AppTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private Fragment03 trade;

    /**
     * Sets up the controller, the activity and the fragment used by every other helper and test,
     * so it must run first.
     */
    private void start() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", -3)).setup();
        activity = controller.get();
        settle();
        trade = (Fragment03) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof Fragment03).findFirst().get();
    }

    /** Each row's texts, joined by spaces. */
    private List<String> rows(int id) {
        ListView list = trade.getView().findViewById(id);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every child of a row is cast to TextView, so a row holding any other kind of view
            // would throw here. Example: a row with "普洱茶饼" and "600001" becomes "普洱茶饼 600001",
            // because each text is prefixed with a space and the result trimmed.
            ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
            StringBuilder text = new StringBuilder();
            for (int j = 0; j < row.getChildCount(); j++) {
                text.append(' ').append(((TextView) row.getChildAt(j)).getText());
            }
            rows.add(text.toString().trim());
        }
        return rows;
    }

    private Intent tap(int id, int position) throws Exception {
        ListView list = trade.getView().findViewById(id);
        // Passes a freshly built row view, then settles, so any request the tap starts has been
        // answered before the started intent is read; the intent is null when nothing started.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsHoldingsOnFourPagesAndOpensAProduct() throws Exception {
        signIn();
        start();
        assertEquals(Arrays.asList("普洱茶饼 600001", "大红袍 600002"), rows(R.id.lv_name));
        // The same two holdings appear on lv_page1 as figures, in the same order as lv_name.
        assertEquals(Arrays.asList("12.50 4.17 200 170", "8.00 -1.23 50 45"), rows(R.id.lv_page1));

        Intent detail = tap(R.id.lv_name, 1);
        assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("600002", detail.getStringExtra("code"));
        // The detail intent carries the product as a Serializable Bean_shop under "goods", and
        // this one is already a favourite.
        assertEquals(true, ((Bean_shop) detail.getSerializableExtra("goods")).isCollect());

        // the holdings change while another tab is shown: coming back shows them, and a row opens its own product
        ServerRows.row("holdings", "productCode", "600001").addProperty("productCode", "600003");
        PickupData.applyPickup("600002", 5);
        ((RadioGroup) activity.findViewById(R.id.rg_main)).check(R.id.rb_01);
        ((RadioGroup) activity.findViewById(R.id.rg_main)).check(R.id.rb_03);
        // Checking rb_01 and then rb_03 hides the tab and shows it again, which is what makes it
        // reload the changed holdings.
        settle();
        assertEquals("龙井 600003", rows(R.id.lv_name).get(0));
        assertEquals("8.00 -1.23 45 40", rows(R.id.lv_page1).get(1));
        // A tap on lv_page1 row 0 opens the product of that row's holding, 600003.
        assertEquals("600003", tap(R.id.lv_page1, 0).getStringExtra("code"));
    }

    @Test
    public void asksForALoginAndReloadsAfterIt() throws Exception {
        start();
        // Without a sign-in, opening the tab starts LoginActivity, and no loading dialog is left
        // showing.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        signIn();
        // Request code 11 and result code 100 are what this test passes back after signing in, and
        // the tab then reloads to two holdings.
        trade.onActivityResult(11, 100, null);
        settle();
        assertEquals(2, rows(R.id.lv_name).size());

        // an expired login: a toast, then the login screen for a result
        GlobalConfig.put(MyApplication.getInstance(), "token", "expired");
        // With the token set to "expired", showing the tab again shows a toast and empties the
        // list; the login screen with "type" 2 opens only once 2.5 seconds of main-looper time
        // have passed.
        trade.onHiddenChanged(false);
        settle();
        assertEquals("登录已过期,请重新登录", toast());
        assertEquals(0, ((ListView) trade.getView().findViewById(R.id.lv_name)).getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(2, login.getIntExtra("type", 0));

        // expired again, and the user leaves before the login screen would open
        trade.onHiddenChanged(false);
        settle();
        // Destroying the activity before that delay runs, then idling past it, must not throw when
        // the delayed start fires.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
    }

    @Test
    public void anUnreadableAnswerEmptiesTheHoldings() throws Exception {
        signIn();
        start();
        // An HTML body and an empty body each leave the holdings list with no rows after a reload.
        for (String body : new String[]{"<html>error</html>", ""}) {
            StubServer.answer(IP.trade, 200, body);
            trade.onHiddenChanged(false);
            settle();
            assertEquals(0, ((ListView) trade.getView().findViewById(R.id.lv_name)).getCount());
        }
    }

    @Test
    public void aProductAnswerWithoutDataOrAfterLeavingBreaksNothing() throws Exception {
        signIn();
        start();
        // With retCode 1 but no data, tapping a holding starts nothing, so tap returns null.
        StubServer.answer(IP.shang_pin_jian_jie, 200, "{\"retCode\":1,\"retMsg\":\"ok\"}");
        assertNull(tap(R.id.lv_name, 0));

        // the user leaves the screen before the product's answer arrives
        StubServer.reset();
        // reset() clears the answers set earlier, and signing in again is done after it, before
        // the tap whose answer must arrive late.
        signIn();
        ListView list = trade.getView().findViewById(R.id.lv_name);
        // The product request stays pending under this lock until the activity has been destroyed,
        // and settle() afterwards delivers its answer to a destroyed screen.
        synchronized (StubServer.class) {  // the stand-in answers nothing while this is held
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            controller.pause().stop().destroy();
        }
        settle();
    }
}
