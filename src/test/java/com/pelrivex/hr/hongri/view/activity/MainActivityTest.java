/*
 * Tests the main tabbed screen. open builds MainActivity from an intent and settles; shown finds
 * the visible fragment; texts reads the notice marquee's children. The tests cover the launch
 * screen filled from the server, the unread-message marker, tab switching, the login gate on the
 * fourth tab and the index extra, and the version check dialog. A last test checks that a
 * destroyed main screen leaves MyApplication's activity list even when answers arrive late. Server
 * rows are changed through ServerRows between opens, so each open sees the current data.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.MyApplication;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.server.ServerRows;
import com.pelrivex.hr.hongri.server.StubServer;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.view.fragment.Fragment01;
import com.pelrivex.hr.hongri.view.fragment.Fragment02;
import com.pelrivex.hr.hongri.view.fragment.Fragment03;
import com.pelrivex.hr.hongri.view.fragment.Fragment04;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivityTest extends AppTest {

    static FragmentActivity open(Intent intent) throws InterruptedException {
        // settle lets the requests started during setup be answered before callers read any views.
        FragmentActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /** The fragment the user sees in the tab container. */
    static Fragment shown(FragmentActivity activity) {
        // Null entries are skipped and the first visible fragment wins; the method returns null
        // when no fragment is visible.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    static List<String> texts(ViewGroup marquee) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < marquee.getChildCount(); i++) {
            // Every child is cast to TextView, so the marquee must hold only TextViews, one per
            // notice, in display order.
            texts.add(((TextView) marquee.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /**
     * The start command (README): launches the manifest's launcher activity as the system does and
     * prints what its first screen shows.
     */
    @Test
    public void startsOnTheHomeTabFilledFromTheServer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the launcher activity from the manifest, so the
        // assertion below checks what the system would start rather than naming it up front.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        FragmentActivity activity = open(launch);
        View home = shown(activity).getView();
        ViewPagerEx pager = (ViewPagerEx) home.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        // The slider wraps its adapter in an InfinitePagerAdapter. getRealCount and getRealAdapter
        // give the actual slides, not the repeated virtual positions.
        InfinitePagerAdapter slides = (InfinitePagerAdapter) pager.getAdapter();
        List<String> banners = new ArrayList<>();
        for (int i = 0; i < slides.getRealCount(); i++) {
            banners.add(slides.getRealAdapter().getSliderView(i).getUrl());
        }
        List<String> notices = texts((ViewGroup) home.findViewById(R.id.mv_bar));
        GridView grid = (GridView) home.findViewById(R.id.gv_home);
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each grid cell is built fresh by the adapter and its tv_type label is read, giving
            // the home entries in grid order.
            entries.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_type)).getText().toString());
        }
        // The summary is printed before the assertions, so it appears even when one of them fails.
        System.out.println("launcher activity: " + launch.getComponent().getClassName() + ", tab: "
                + ((TextView) home.findViewById(R.id.top_center_tit)).getText()
                + "\n  banners: " + banners + "\n  notices: " + notices + "\n  grid: " + entries);

        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(shown(activity) instanceof Fragment01);
        assertEquals(Arrays.asList(IP.baseUrl + "/upload/banner/1.png", IP.baseUrl + "/upload/banner/2.png"), banners);
        assertEquals(Arrays.asList("元旦休市安排", "新用户注册送申购资格"), notices);
        assertEquals(Arrays.asList("公告中心", "预售商品", "市场观察", "注册开户", "提货服务", "委托管理", "公益中心", "会员之家", "帮助中心"), entries);
    }

    @Test
    public void homeTabMarksUnreadMessages() throws Exception {
        signIn();
        assertEquals(View.VISIBLE, shown(open(new Intent())).getView().findViewById(R.id.ll_point).getVisibility());
        for (String id : new String[]{"101", "102", "104", "105", "106"}) {
            // The marker is worked out again on each open from the server's rows, so the second
            // open sees the messages marked read in between.
            ServerRows.row("messages", "id", id).addProperty("read", true);
        }
        assertEquals(View.INVISIBLE, shown(open(new Intent())).getView().findViewById(R.id.ll_point).getVisibility());
    }

    @Test
    public void eachTabShowsItsFragment() throws Exception {
        signIn();
        FragmentActivity activity = open(new Intent());
        click(activity.findViewById(R.id.rb_02));
        assertTrue(shown(activity) instanceof Fragment02);
        click(activity.findViewById(R.id.rb_03));
        assertTrue(shown(activity) instanceof Fragment03);
        click(activity.findViewById(R.id.rb_04));
        assertTrue(shown(activity) instanceof Fragment04);
        View mine = shown(activity).getView();
        assertEquals("100001[张三]", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("3900.00", ((TextView) mine.findViewById(R.id.tv_totalCapital)).getText().toString());
        assertEquals("400-800-1234", ((TextView) mine.findViewById(R.id.tv_call_number)).getText().toString());
        click(activity.findViewById(R.id.rb_01));
        assertTrue(shown(activity) instanceof Fragment01);
    }

    @Test
    public void fourthTabAsksForLoginAndIndexOpensATab() throws Exception {
        FragmentActivity activity = open(new Intent());
        click(activity.findViewById(R.id.rb_04));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Without a login, the fourth tab starts LoginActivity and stores its tab as a negative
        // "preindex", -4 for tab four.
        assertEquals(-4, GlobalConfig.getInt(activity, "preindex", 0));

        // A negative "index" extra selects the tab with that number: -2 shows Fragment02 and
        // checks rb_02.
        activity = open(new Intent().putExtra("index", -2));
        assertTrue(shown(activity) instanceof Fragment02);
        assertEquals(R.id.rb_02, ((RadioGroup) activity.findViewById(R.id.rg_main)).getCheckedRadioButtonId());
    }

    @Test
    public void updateIsOfferedOnlyForAHigherServerVersion() throws Exception {
        open(new Intent());
        // The server's version row starts at 1.0, which brings up no update dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Two cases follow. A server version of 1.13 against an installed 1.14 offers nothing,
        // while the same server version against 1.12 offers the update, so only a higher server
        // version triggers it.
        ServerRows.row("androidVersions", "version", "1.0").addProperty("version", "1.13");
        Context app = RuntimeEnvironment.getApplication();
        // The installed versionName is changed in the shadow package manager's package info, which
        // the screen reads when it opens.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.14";
        open(new Intent());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.12";
        Activity activity = open(new Intent());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本,是否更新?", shadowOf(dialog).getTitle().toString());
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // Accepting the dialog starts an ACTION_VIEW intent from the main screen.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void aClosedMainScreenIsReleasedAndItsLateAnswersBreakNothing() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        synchronized (StubServer.class) {  // the stand-in answers nothing while this is held
            // The whole lifecycle runs through destroy while this lock is held, so every answer to
            // the setup requests arrives after the screen is gone; settle then delivers them.
            controller.setup().pause().stop().destroy();
        }
        settle();
        // activityList is private in MyApplication, so reflection reads it to confirm the
        // destroyed activity was removed.
        Field registered = MyApplication.class.getDeclaredField("activityList");
        registered.setAccessible(true);
        assertFalse(((List<?>) registered.get(MyApplication.getInstance())).contains(controller.get()));
    }
}
