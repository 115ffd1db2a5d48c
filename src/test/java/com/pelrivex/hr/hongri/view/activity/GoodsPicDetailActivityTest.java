/*
 * Checks the goods picture detail screen after the server has answered. start builds the activity
 * from a Bean_shop that carries only a code and a name, then settles so that pending work can
 * finish. The tests then read the title, the date view and the HTML handed to the WebView. A known
 * code fills all three. An unknown code must raise a toast, leave the date invisible and load no
 * HTML at all.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.Bean_shop;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GoodsPicDetailActivityTest extends AppTest {

    /**
     * The code alone decides between the known and unknown cases in the two tests, and the title
     * is expected to be the name. settle() runs after setup so that the answer to the request has
     * reached the views before any assertion reads them.
     */
    private static Activity start(String code, String name) throws Exception {
        Bean_shop goods = new Bean_shop();
        goods.setCode(code);
        goods.setName(name);
        Intent intent = new Intent().putExtra("goods", goods);
        Activity activity = Robolectric.buildActivity(GoodsPicDetailActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    @Test
    public void showsTheProductsDetailAndDate() throws Exception {
        Activity activity = start("600001", "普洱茶饼");
        assertEquals("普洱茶饼", ((TextView) activity.findViewById(R.id.top_center_tit)).getText().toString());
        TextView time = activity.findViewById(R.id.tv_time);
        assertEquals(View.VISIBLE, time.getVisibility());
        assertEquals("2026-12-10", time.getText().toString());
        WebView webView = activity.findViewById(R.id.wv_content);
        // The content is read from the last loadDataWithBaseURL call, so the screen must hand the
        // page over as HTML data, not as a URL.
        assertEquals("<p>云南古树普洱，357克一饼。</p>", shadowOf(webView).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void anUnknownProductIsToldAndShowsNoDate() throws Exception {
        Activity activity = start("699999", "无此商品");
        assertEquals("商品不存在", toast());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_time).getVisibility());
        // A null result means loadDataWithBaseURL was never called.
        assertNull(shadowOf((WebView) activity.findViewById(R.id.wv_content)).getLastLoadDataWithBaseURL());
    }
}
