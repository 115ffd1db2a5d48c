/*
 * Tests the quote detail sheet. It takes a FivePriceBean.DataBean from the "data" extra and writes
 * each figure into its labelled TextView with a unit suffix. Fields left unset on the bean show a
 * dash placeholder. No sign-in or server answer is involved.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.FivePriceBean;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MoreDetailActivityTest extends AppTest {

    /**
     * Reads a TextView's current text by id; the verification tests in this package use the same
     * pattern.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void quoteSheetShowsEachFigureAndDashesForMissingOnes() {
        FivePriceBean.DataBean data = new FivePriceBean.DataBean();
        data.setCurrentPrice("12.50");
        data.setIncreaseChange("2.04");
        data.setAmount("10000");
        data.setHighPrice("12.80");
        data.setDownLimit("11.03");
        Intent intent = new Intent().putExtra("data", data);
        Activity activity = Robolectric.buildActivity(MoreDetailActivity.class, intent).setup().get();
        assertEquals("更多详情", text(activity, R.id.top_center_tit));
        assertEquals("现价：12.50元/克", text(activity, R.id.tv_xianjia));
        assertEquals("涨幅：2.04%", text(activity, R.id.tv_zhang_fu));
        // Both the current total and the total are filled from the single amount field, 10000.
        assertEquals("当前总量：10000克", text(activity, R.id.tv_current_count));
        assertEquals("总量：10000克", text(activity, R.id.tv_zong_liang));
        assertEquals("最高：12.80元/克", text(activity, R.id.tv_zui_gao));
        assertEquals("跌停：11.03元/克", text(activity, R.id.tv_downLimit));
        // Neither the low price nor the market value was set on the bean, so both show the
        // placeholder.
        assertEquals("最低：- -", text(activity, R.id.tv_zui_di));
        assertEquals("市值：- -", text(activity, R.id.tv_shi_zhi));
    }
}
