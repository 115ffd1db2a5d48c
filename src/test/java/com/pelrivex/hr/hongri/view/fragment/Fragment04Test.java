/*
 * Checks Fragment04, the personal tab that the fourth tab button shows in MainActivity. The
 * helpers open the tab, read texts, and turn each started intent into a short label of its class
 * name plus any "type" or "index" extra. The tests check which screen each grid entry and link
 * opens, the hotline dialog, expired, refused and unreadable home answers, and logging out,
 * including a logout answered after the user left and whether the old token still works on the
 * server.
 */
package com.pelrivex.hr.hongri.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.MyApplication;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.server.StubServer;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.view.activity.MainActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fragment04Test extends AppTest {

    /** The personal tab of a signed-in user, as the fourth tab button opens it. */
    private static View mine(FragmentActivity activity) throws Exception {
        // Settles before tapping rb_04, then returns the view of the first Fragment04 found among
        // the activity's fragments, or null if there is none.
        settle();
        click(activity.findViewById(R.id.rb_04));
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Fragment04) {
                return fragment.getView();
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String next(FragmentActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The greedy ".*\\." removes everything up to the last dot, leaving the simple class name.
        // Each extra is appended only when present. Examples: H5WebActivity with "type" 1 gives
        // "H5WebActivity:1", and MainActivity with "index" -3 gives "MainActivity:-3".
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "")
                + (intent.hasExtra("type") ? ":" + intent.getIntExtra("type", -1) : "")
                + (intent.hasExtra("index") ? ":" + intent.getIntExtra("index", 0) : "");
    }

    @Test
    public void headerFiguresAndEveryEntryOpenItsScreen() throws Exception {
        signIn();
        FragmentActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = mine(activity);
        assertEquals("100001[张三]", text(root, R.id.tv_name));
        // The expected first figure, 3900.00, is the sum of the next two, 1000.00 and 2900.00.
        assertEquals(Arrays.asList("3900.00", "1000.00", "2900.00", "400.00"), Arrays.asList(text(root, R.id.tv_totalCapital),
                text(root, R.id.tv_totalBankroll), text(root, R.id.tv_marketValue), text(root, R.id.tv_profit)));

        GridView grid = (GridView) root.findViewById(R.id.gv_type);
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // The grid entries are tapped one at a time and each started intent is taken off the
            // queue right away, so the list of opened screens keeps the grid's order.
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            opened.add(next(activity));
        }
        assertEquals(Arrays.asList("AuthActivity", "PreBuyActivityCopy", "CollectActivity", "BuyActivity", "DealActivity",
                "PayActivity", "TiXianActivity", "ServerRecdActivity", "AgainActivity", "HistoryActivity"), opened);

        // the three columns hold each figure above its activity link, with nothing of their own
        List<Integer> columns = new ArrayList<>();
        for (int id : new int[]{R.id.ll_point, R.id.ll_jifen_h5, R.id.ll_zige, R.id.ll_zige_h5, R.id.ll_share, R.id.ll_share_h5}) {
            // Records each view's parent id, so that each figure and its link can be checked to
            // share one column.
            columns.add(((View) root.findViewById(id).getParent()).getId());
        }
        assertEquals(Arrays.asList(R.id.ln_jifen, R.id.ln_jifen, R.id.ln_shengou, R.id.ln_shengou, R.id.ln_share, R.id.ln_share), columns);
        // ln_share holds exactly the two views checked above.
        assertEquals(2, ((ViewGroup) root.findViewById(R.id.ln_share)).getChildCount());

        opened.clear();
        for (int id : new int[]{R.id.ll_point, R.id.rl_personal, R.id.ln_account, R.id.ll_shizhi, R.id.ll_jifen_h5,
                R.id.ll_zige, R.id.ll_zige_h5, R.id.ll_share, R.id.ll_share_h5, R.id.tv_config}) {
            root.findViewById(id).performClick();
            opened.add(next(activity));
        }
        // The three H5WebActivity links differ only by "type", 0, 1 and 2, and ll_shizhi opens
        // MainActivity with "index" -3.
        assertEquals(Arrays.asList("JifenActivity", "PersonalActivity", "AccountActivity", "MainActivity:-3", "H5WebActivity:0",
                "ShenGouActivity", "H5WebActivity:1", "ShareListActivity", "H5WebActivity:2", "ConfigActivity"), opened);
    }

    @Test
    public void hotlineDialogDialsTheServersNumber() throws Exception {
        signIn();
        FragmentActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = mine(activity);
        root.findViewById(R.id.ln_tel).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The number in the dialog comes from the server's phone number answer, and confirming
        // starts ACTION_DIAL with that number as a tel: URI.
        assertEquals("400-800-1234", ((TextView) dialog.findViewById(R.id.tv_call)).getText().toString());
        dialog.findViewById(R.id.bt_comfirm).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
    }

    @Test
    public void anExpiredOrUnreadableHomeAnswerBreaksNothing() throws Exception {
        // The token is set to "expired" before the activity is built, so the tab's first home
        // request already finds it expired.
        GlobalConfig.put(MyApplication.getInstance(), "token", "expired");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View root = mine(controller.get());
        assertEquals("登录已过期,请重新登录", toast());
        for (String body : new String[]{"<html>error</html>", ""}) {
            StubServer.answer(IP.user_home, 200, body);
            // Each unreadable home answer, after a tap on refresh, must leave no loading dialog
            // showing.
            click(root.findViewById(R.id.tv_refresh));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        // the user leaves before the login screen would open
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
    }

    @Test
    public void aLogoutAnsweredAfterTheUserLeftStillLogsOut() throws Exception {
        signIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        mine(controller.get()).findViewById(R.id.tv_exit).performClick();
        // The logout request is sent while this lock is held and the activity is destroyed before
        // it can be answered; after settle() the token must still be cleared.
        synchronized (StubServer.class) {  // the stand-in answers nothing while this is held
            ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bt_comfirm).performClick();
            controller.pause().stop().destroy();
        }
        settle();
        assertFalse(GlobalConfig.isHaveToken());
    }

    @Test
    public void aRefusedOrUnreadableAnswerClosesTheDialog() throws Exception {
        signIn();
        View root = mine(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Each pair is an endpoint and a body: a refused home answer, a refused phone number
        // answer and an unreadable phone number answer.
        String[][] answers = {{IP.user_home, "{\"retCode\":0,\"retMsg\":\"维护中\"}"},
                {IP.phonenumber, "{\"retCode\":0,\"retMsg\":\"维护中\"}"}, {IP.phonenumber, "<html>error</html>"}};
        for (String[] answer : answers) {
            // Each case starts from reset answers and a new sign-in, so only one endpoint answers
            // badly at a time.
            StubServer.reset();
            signIn();
            StubServer.answer(answer[0], 200, answer[1]);
            click(root.findViewById(R.id.tv_refresh));
            // The message names the endpoint and body, so a failure shows which case left the
            // dialog open.
            assertFalse(answer[0] + " " + answer[1], ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void loggingOutClearsTheTokenAndTheServersSession() throws Exception {
        signIn();
        // The token is saved before logging out, so it can be replayed against the server
        // afterwards.
        String token = GlobalConfig.getToken();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        FragmentActivity activity = controller.get();
        View root = mine(activity);
        root.findViewById(R.id.tv_exit).performClick();
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bt_comfirm));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(GlobalConfig.isHaveToken());
        assertEquals("LoginActivity", next(activity));
        // back from the login screen, the tab reloads without a token
        controller.pause().resume();
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Sends the old token in the "loginToken" header straight through OkHttpUtils' client; the
        // server must answer retCode 2, showing that the logout ended the session there and not
        // only on the device.
        Request home = new Request.Builder().url(IP.user_home).header("loginToken", token).get().build();
        try (Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(home).execute()) {
            assertEquals(2, new JSONObject(response.body().string()).getInt("retCode"));
        }
    }
}
