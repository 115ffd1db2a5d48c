/*
 * Checks Fragment02, the product tab that MainActivity shows when started with "index" -2. The tab
 * has year tabs over a ViewPager, each page holding a ListView of products with pull refresh and
 * load-more. The helpers find the fragment, select a page and fetch that page's child fragment by
 * its pager tag, and load more on the first page. The tests cover paging, opening a product,
 * toggling a favourite on the server, and failed, refused or late answers.
 */
package com.pelrivex.hr.hongri.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.Bean_shop;
import com.pelrivex.hr.hongri.server.ServerRows;
import com.pelrivex.hr.hongri.server.StubServer;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.view.activity.GoodsPicDetailActivity;
import com.pelrivex.hr.hongri.view.activity.LoginActivity;
import com.pelrivex.hr.hongri.view.activity.MainActivity;
import com.pelrivex.hr.hongri.view.activity.ShopDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class Fragment02Test extends AppTest {

    /**
     * The controller is kept so that a test can pause, resume or destroy the same activity that
     * start() built.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private Fragment02 market;

    private void start() throws Exception {
        // Sets start() in motion for each test; it must run before any other helper, because they
        // all read activity and market.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", -2)).setup();
        activity = controller.get();
        settle();
        // Picks the first attached fragment that is a Fragment02; get() throws if MainActivity did
        // not add one.
        market = (Fragment02) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof Fragment02).findFirst().get();
    }

    /** The view of the tab at this position. */
    private View page(int position) throws Exception {
        // Sets the pager's current item and settles first, so that the child fragment for that
        // position exists before it is looked up.
        ViewPager pager = market.getView().findViewById(R.id.vp);
        pager.setCurrentItem(position);
        settle();
        // "android:switcher:" + pager id + ":" + position is the tag FragmentPagerAdapter gives
        // each page's fragment. For page 2 with a pager id of 7, the tag would be
        // "android:switcher:7:2".
        return market.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position)
                .getView();
    }

    private ListView list(int position) throws Exception {
        return page(position).findViewById(R.id.lv_shop);
    }

    /** Scrolls the first tab's list to its end and pushes up there, to load more. */
    private void loadMore() throws Exception {
        ListView all = list(0);
        // Selecting the last row and idling the main looper lays the list out at its end, where a
        // pull up loads the next page rather than doing nothing.
        all.setSelection(all.getCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A negative distance pulls up, which loads more, while the positive distance used
        // elsewhere refreshes.
        pull(page(0).findViewById(R.id.pull_refresh), -300);
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Reads the Bean_shop items themselves, so the names come from the adapter's data and
            // not from any rendered row.
            names.add(((Bean_shop) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private static View row(ListView list, int position, int id) {
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    @Test
    public void showsYearTabsWithPagedProductsAndOpensAProduct() throws Exception {
        start();
        ViewGroup tabs = market.getView().findViewById(R.id.vp_indicator);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        // The first tab is the all-years list, followed by the years the server returned, newest
        // first.
        assertEquals(Arrays.asList("全部", "2026", "2025", "2024"), titles);

        ListView all = list(0);
        assertEquals(Arrays.asList("普洱茶饼", "大红袍", "龙井", "铁观音", "白毫银针"), names(all));
        loadMore();
        // The first extra page adds one product at position 5; the next load-more finds none and
        // only shows a toast.
        assertEquals("碧螺春", names(all).get(5));
        loadMore();
        assertEquals("没有更多数据了", toast());
        // Page 2 (the 2025 tab) lists only three of the products.
        assertEquals(Arrays.asList("龙井", "铁观音", "白毫银针"), names(list(2)));

        // Position 1 is the second product, so the detail screen gets its code, 600002.
        all.performItemClick(null, 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("600002", detail.getStringExtra("code"));
        // Tapping the image of row 0 opens the picture detail screen instead of the product
        // detail.
        row(all, 0, R.id.sdv_image).performClick();
        assertEquals(GoodsPicDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void favouritingTogglesOnTheServerAndReloadsFromPageOne() throws Exception {
        start();
        ListView all = list(0);
        // Before sign-in, tapping a favourite icon starts LoginActivity with "type" 1 instead of
        // calling the server.
        row(all, 0, R.id.iv_collect).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("type", 0));

        signIn();
        // After signing in, a refresh loads page one as the signed-in user before load-more brings
        // in the sixth product.
        pull(page(0).findViewById(R.id.pull_refresh), 300);
        loadMore();
        row(all, 5, R.id.iv_collect).performClick();
        settle();
        // The tap on row 5 added product 600006 to the server's collects, and the list went back
        // to page one alone, with five rows.
        assertNotNull(ServerRows.row("collects", "productCode", "600006"));
        assertEquals(5, all.getAdapter().getCount());

        // 大红袍 is a favourite already: the tap takes it out
        row(all, 1, R.id.iv_collect).performClick();
        settle();
        assertNull(ServerRows.row("collects", "productCode", "600002"));
    }

    @Test
    public void aFailedReloadOnResumeEmptiesTheProductList() throws Exception {
        start();
        ListView all = list(0);
        // A 500 answer with an empty body makes the reload that pause and resume trigger a failed
        // one, and the list must then show no rows.
        StubServer.answer(IP.goods_list, 500, "");
        controller.pause().resume();
        settle();
        assertEquals(0, all.getCount());
    }

    @Test
    public void anUnreadableRefusedOrLateYearsAnswerBreaksNothing() throws Exception {
        start();
        ViewPager pager = market.getView().findViewById(R.id.vp);
        // Three bodies are tried in turn: HTML, an empty body and a refusal with retCode 0. After
        // each, switching away from the tab and back asks for the years again.
        for (String body : new String[]{"<html>error</html>", "", "{\"retCode\":0,\"retMsg\":\"维护中\"}"}) {
            StubServer.answer(IP.years, 200, body);
            click(activity.findViewById(R.id.rb_01));
            click(activity.findViewById(R.id.rb_02));
            // No loading dialog may be left showing after a years answer that could not be used.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // throws if the pager's count changed untold
            pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        }

        // the user leaves the screen before the years of a second visit arrive
        StubServer.reset();
        click(activity.findViewById(R.id.rb_01));
        // Holding this lock keeps the years request pending while the activity is paused, stopped
        // and destroyed, and settle() after the block then delivers the answer to a destroyed
        // screen. The test passes if that delivery throws nothing.
        synchronized (StubServer.class) {  // the stand-in answers nothing while this is held
            activity.findViewById(R.id.rb_02).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            controller.pause().stop().destroy();
        }
        settle();
    }
}
