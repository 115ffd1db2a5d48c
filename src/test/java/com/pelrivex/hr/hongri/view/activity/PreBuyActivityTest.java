/*
 * Checks the edit mode of the pre-purchase order list. The list loads ten rows without signing in,
 * and the per-row check boxes stay hidden until the right title button switches to edit mode. The
 * select-all box then ticks every row.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PreBuyActivityTest extends AppTest {

    @Test
    public void editModeShowsTheBoxesAndSelectAllTicksEveryRow() throws Exception {
        Activity activity = Robolectric.buildActivity(PreBuyActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_prebuy);
        assertEquals(10, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("已付款", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.cb_choose).getVisibility());

        click(activity.findViewById(R.id.top_text_right));
        assertEquals("完成", ((TextView) activity.findViewById(R.id.top_text_right)).getText().toString());
        CheckBox all = activity.findViewById(R.id.checkbox);
        assertEquals(View.VISIBLE, all.getVisibility());
        all.setChecked(true);
        // Each row view is built anew from the adapter, so the checked state seen here comes from
        // the adapter's data, not from a view the list had already drawn.
        for (int i = 0; i < 10; i++) {
            CheckBox box = list.getAdapter().getView(i, null, list).findViewById(R.id.cb_choose);
            assertEquals(View.VISIBLE, box.getVisibility());
            assertTrue(box.isChecked());
        }
    }
}
