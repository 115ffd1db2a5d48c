package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ShenGouActivityTest extends AppTest {

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void summaryAndTabsShowTheUsersQualifications() throws Exception {
        signIn();
        Activity activity = Robolectric.buildActivity(ShenGouActivity.class).setup().get();
        settle();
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
        assertEquals("", text(activity, R.id.tv_zige_count));
    }
}
