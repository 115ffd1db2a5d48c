/*
 * Tests the qualification detail screen, which starts on the tab picked by its int extra "state".
 * Each tab lists its qualifications with a reason, validity date and state icon. The usable tab
 * pages five at a time, with a pull up to load more and a pull down to refresh. Empty, HTML or
 * data-less answers leave an empty list and a closed dialog.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.server.StubServer;
import com.pelrivex.hr.hongri.utils.data.IP;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ShengouDetailActivityTest extends AppTest {

    /**
     * Builds the intent as ShenGouActivity does, with the state extra. The tests below show that 0
     * starts on the usable tab and 1 on awaiting activation.
     */
    private static Activity open(int state) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShengouDetailActivity.class);
        intent.putExtra("state", state);
        return Robolectric.buildActivity(ShengouDetailActivity.class, intent).setup().get();
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Scrolls the list as a finger would, so that the row is shown. */
    static void scrollTo(ListView list, int position) {
        list.setSelection(position);
        // Idling 100 ms of main-looper time lets the posted layout and scroll work run, so a pull
        // that follows sees the row as shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Returns the resource id the row's state image was created from, so it can be compared with a
     * mipmap id.
     */
    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.iv_state)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachTabListsItsQualificationsWithItsState() throws Exception {
        signIn();
        Activity activity = open(1);
        settle();
        ListView list = activity.findViewById(R.id.lv_shengoudetail);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("推荐好友待入金", ((TextView) row(list, 0).findViewById(R.id.tv_reason)).getText().toString());
        assertEquals(R.mipmap.ic_sgd_djh, icon(row(list, 0)));

        click(activity.findViewById(R.id.rb_yishixiao));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("2020-01-31", ((TextView) row(list, 0).findViewById(R.id.tv_validTime)).getText().toString());
        assertEquals(R.mipmap.ic_sgd_ysx, icon(row(list, 0)));

        click(activity.findViewById(R.id.rb_keyong));
        // Five rows is one page. The sixth usable qualification arrives only through load-more in
        // the next test.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals(R.mipmap.ic_sgd_ky, icon(row(list, 4)));
    }

    @Test
    public void usableQualificationsArePagedAndRefreshed() throws Exception {
        signIn();
        Activity activity = open(0);
        settle();
        ListView list = activity.findViewById(R.id.lv_shengoudetail);
        View pull = activity.findViewById(R.id.pull_refresh);
        assertEquals(5, list.getAdapter().getCount());
        scrollTo(list, 4);
        // A pull of -200 with the last row shown loads the next page, and the sixth row is added
        // below the five.
        pull(pull, -200);
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("首次入金", ((TextView) row(list, 5).findViewById(R.id.tv_reason)).getText().toString());
        scrollTo(list, 0);
        // A pull of +200 at the top refreshes and goes back to the first page, so the sixth row is
        // dropped.
        pull(pull, 200);
        assertEquals(5, list.getAdapter().getCount());
    }

    @Test
    public void emptyNonJsonOrDatalessAnswersCrashNothing() throws Exception {
        signIn();
        ShengouDetailActivity activity = (ShengouDetailActivity) open(0);
        settle();
        ListView list = activity.findViewById(R.id.lv_shengoudetail);
        // Each tab is stubbed just before its click: an empty body, then an HTML page, then JSON
        // with retCode 1 and no data field.
        StubServer.answer(IP.shen_gou_zige_weiJiHuo, 200, "");
        click(activity.findViewById(R.id.rb_daijihuo));
        StubServer.answer(IP.shen_gou_zige_shixiao, 200, "<html>error</html>");
        click(activity.findViewById(R.id.rb_yishixiao));
        StubServer.answer(IP.shen_gou_zige_keyong, 200, "{\"retCode\":1,\"retMsg\":\"ok\"}");
        click(activity.findViewById(R.id.rb_keyong));
        // None of the three answers may leave rows, and the loading dialog must be closed
        // afterwards.
        assertEquals(0, list.getCount());
        assertFalse(activity.loadingDialog.isShowing());
    }
}
