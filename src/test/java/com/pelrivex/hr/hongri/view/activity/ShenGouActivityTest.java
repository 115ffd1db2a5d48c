/*
 * Tests the qualification summary screen (ShenGouActivity). A signed-in user sees the total,
 * usable, awaiting-activation and expired counts, and tab labels with counts. The used and won
 * tabs list their rows with name and time, and the summary rows open the detail and lottery
 * screens. An expired login, or an empty or non-JSON server answer, leaves the counts or list
 * empty and the loading dialog closed.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.server.StubServer;
import com.pelrivex.hr.hongri.utils.data.IP;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ShenGouActivityTest extends AppTest {

    /**
     * Searches the window's decor view, so any id in the activity's window resolves; the View
     * overload also serves single list rows.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Builds a fresh row view from the adapter, so the row is read whether or not it is laid out
     * on screen.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void summaryAndTabsShowTheUsersQualifications() throws Exception {
        signIn();
        Activity activity = Robolectric.buildActivity(ShenGouActivity.class).setup().get();
        settle();
        // The total 9 equals 6 + 2 + 1, the three counts that follow.
        assertEquals("9", text(activity, R.id.tv_zige_count));
        assertEquals("6", text(activity, R.id.tv_ke_yong));
        assertEquals("2", text(activity, R.id.tv_dai_ji_huo));
        assertEquals("1", text(activity, R.id.tv_shi_xiao));
        assertEquals("入金后激活的资格", text(activity, R.id.tv_notActivationDsesc));
        assertEquals("未使用(6)", text(activity, R.id.rb_weishiyong));
        assertEquals("已使用(1)", text(activity, R.id.rb_yishiyong));
        assertEquals("已中奖(1)", text(activity, R.id.rb_yizhongjiang));

        ListView list = activity.findViewById(R.id.lv_shengou);
        click(activity.findViewById(R.id.rb_yishiyong));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("红日一号", text(row(list, 0), R.id.tv_name));
        assertEquals("2026-05-10 10:30:00", text(row(list, 0), R.id.tv_time));

        click(activity.findViewById(R.id.rb_yizhongjiang));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("2026-05-12 09:00:00", text(row(list, 0), R.id.tv_time));
    }

    @Test
    public void rowsOpenTheirDetailAndTheLottery() throws Exception {
        signIn();
        Activity activity = Robolectric.buildActivity(ShenGouActivity.class).setup().get();
        settle();
        // The expired summary row opens the detail screen with state 2. In
        // ShengouDetailActivityTest, state 0 opens the usable list and state 1 the
        // awaiting-activation list.
        click(activity.findViewById(R.id.rl_yishixiao));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShengouDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getExtras().getInt("state"));
        click(activity.findViewById(R.id.tv_look));
        assertEquals(ChouJiangActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expiredLoginIsToldAndShowsNoCounts() throws Exception {
        Activity activity = Robolectric.buildActivity(ShenGouActivity.class).setup().get();
        settle();
        assertEquals("登录已过期", toast());
        // An expired login leaves the total as empty text, not "0".
        assertEquals("", text(activity, R.id.tv_zige_count));
    }

    @Test
    public void anEmptyOrNonJsonAnswerClosesTheDialogAndListsNothing() throws Exception {
        signIn();
        // Each body is tried on a fresh screen: an empty string, then an HTML page. Both endpoints
        // the screen loads at start are stubbed with it.
        for (String body : new String[]{"", "<html>error</html>"}) {
            StubServer.answer(IP.shen_gou_weishiyong, 200, body);
            StubServer.answer(IP.shen_gou_zhong_jiang, 200, body);
            ShenGouActivity activity = Robolectric.buildActivity(ShenGouActivity.class).setup().get();
            settle();
            // loadingDialog is read as a field, so it must stay visible to this package. It must
            // close even when the answer can't be parsed.
            assertFalse(activity.loadingDialog.isShowing());
            click(activity.findViewById(R.id.rb_yizhongjiang));
            // Zero rows after the won tab is opened shows that the bad answer produced no rows.
            assertEquals(0, ((ListView) activity.findViewById(R.id.lv_shengou)).getCount());
        }
    }
}
