/*
 * Tests the product trading screen, opened with a goods bean and a product code. It shows the
 * price, change, limit and usable quantity, plus an order book and a deals list that refresh while
 * shown, as seen after five seconds of main-looper time. Buy and sell go through a confirm dialog
 * and then a trade-password dialog, and the results are checked in the stub server's orders, deals
 * and holdings rows. Further tests cover collecting, the chart and detail screens, quantity and
 * price limits, login and password checks, and that pausing and resuming leaves one quote refresh
 * queued.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.Bean_shop;
import com.pelrivex.hr.hongri.server.ServerRows;
import com.pelrivex.hr.hongri.server.StubServer;
import com.pelrivex.hr.hongri.utils.data.IP;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class ShopDetailActivityTest extends AppTest {

    /**
     * Set by start and read by every helper below, so start must run before them.
     */
    private ShopDetailActivity activity;

    /**
     * Opens the screen with a goods bean and a code extra for the same product, then settles so
     * the first loads have answered.
     */
    private void start() throws Exception {
        Bean_shop goods = new Bean_shop();
        goods.setCode("600001");
        goods.setName("普洱茶饼");
        goods.setIntro("古树普洱");
        goods.headImg = "/upload/product/600001.png";
        activity = Robolectric.buildActivity(ShopDetailActivity.class,
                new Intent().putExtra("goods", goods).putExtra("code", "600001")).setup().get();
        settle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent next() {
        // Each call takes the next started intent off Robolectric's queue, so calls read intents
        // in the order they were started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Fills in price and quantity, presses 求购 or 求售, confirms, and gives the trade password. */
    private void order(int button, String price, String qty, String password) throws Exception {
        type(activity.findViewById(R.id.et_num), price);
        type(activity.findViewById(R.id.et_num2), qty);
        click(activity.findViewById(button));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm dialog must echo the typed price and quantity before the order goes on.
        assertEquals(price + " " + qty, ((TextView) dialog.findViewById(R.id.tv_dan_jia)).getText() + " "
                + ((TextView) dialog.findViewById(R.id.tv_weituo_num)).getText());
        click(dialog.findViewById(R.id.bt_comfirm));
        // Confirming opens the password dialog, so the latest dialog is fetched again before the
        // password is typed.
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        type(dialog.findViewById(R.id.et_trad_pwd), password);
        click(dialog.findViewById(R.id.bt_comfirm));
    }

    @Test
    public void showsThePriceTheOrderBookAndTheDealsRefreshedWhileShown() throws Exception {
        signIn();
        start();
        assertEquals("12.50", text(R.id.tv_current_price));
        assertEquals("4.17%", text(R.id.tv_increaseChange));
        assertEquals("13.20元/克", text(R.id.tv_raisingLimit));
        assertEquals("170克", text(R.id.tv_ableUseQty));
        ListView book = activity.findViewById(R.id.lv_stock);
        // Rows 3 to 6 are the two best sells above the two best buys, with prices falling from the
        // top row down.
        assertEquals(Arrays.asList("卖2 13.00 30", "卖1 12.60 20", "买1 12.10 8", "买2 12.00 10"),
                ListRows.of(book).subList(3, 7));

        // The seeded sell order's remaining quantity is changed on the server. After five seconds
        // of main-looper time, 卖1 shows 15 instead of 20, so the book is polled while the screen
        // is shown.
        ServerRows.row("orders", "orderNo", "S0001").addProperty("remainQty", "15");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        settle();
        assertEquals("卖1 12.60 15", ListRows.of(book).get(4));

        // The deal tab reuses the same ListView for the deals list, which then holds one row.
        click(activity.findViewById(R.id.rb_deal));
        assertEquals(Arrays.asList("12.40 5"), ListRows.of(book));

        click(activity.findViewById(R.id.iv_collect));
        assertEquals("收藏成功", toast());
        assertNotNull(ServerRows.row("collects", "productCode", "600001"));
        // A second collect of the same product is answered with 已收藏 and adds no new row.
        click(activity.findViewById(R.id.iv_collect));
        assertEquals("已收藏", toast());

        WebView chart = activity.findViewById(R.id.web_view);
        assertEquals(IP.KLine + "600001", shadowOf(chart).getLastLoadedUrl());
        // A finished page whose URL carries this suffix makes the screen open KLineActivity.
        shadowOf(chart).getWebViewClient().onPageFinished(chart, IP.KLine + "600001&hongri-quanping");
        assertEquals(KLineActivity.class.getName(), next().getComponent().getClassName());
        click(activity.findViewById(R.id.tv_moredetail));
        Intent more = next();
        assertEquals(MoreDetailActivity.class.getName(), more.getComponent().getClassName());
        MoreDetailActivity sheet = Robolectric.buildActivity(MoreDetailActivity.class, more).setup().get();
        // MoreDetailActivityTest.text reads the sheet's fields. The sheet shows the usable and
        // frozen quantities and the market value handed over in the intent.
        assertEquals(Arrays.asList("可用：170元", "冻结：30克", "市值：2500.00元"), Arrays.asList(MoreDetailActivityTest.text(sheet, R.id.tv_ke_yong),
                MoreDetailActivityTest.text(sheet, R.id.tv_dong_jie), MoreDetailActivityTest.text(sheet, R.id.tv_shi_zhi)));
        click(activity.findViewById(R.id.sdv_image));
        assertEquals(GoodsPicDetailActivity.class.getName(), next().getComponent().getClassName());
        click(activity.findViewById(R.id.iv_edit));
        assertEquals(ServerActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void beforeAnyQuoteTheQuantityStaysAsTypedAndAFailedDealPollEmptiesTheList() throws Exception {
        // The five-range price load fails with 500 and no user is signed in, so no quote ever
        // arrives.
        StubServer.answer(IP.load_five_range_prices, 500, "");
        start();
        type(activity.findViewById(R.id.et_num2), "5");
        // Before any quote, pressing the add button leaves the typed quantity at 5.
        click(activity.findViewById(R.id.tv_add2));
        assertEquals("5", text(R.id.et_num2));

        ListView book = activity.findViewById(R.id.lv_stock);
        click(activity.findViewById(R.id.rb_deal));
        assertEquals(1, book.getCount());
        StubServer.answer(IP.cheng_jiao, 500, "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        settle();
        // After a failed deals poll, the adapter and ListView counts must agree, so the list the
        // failure emptied told its view.
        assertEquals(book.getAdapter().getCount(), book.getCount());
    }

    /** How many quote refreshes wait in the main queue. */
    private static int quoteLoops() throws Exception {
        Field next = Message.class.getDeclaredField("next");
        Field head = MessageQueue.class.getDeclaredField("mMessages");
        next.setAccessible(true);
        head.setAccessible(true);
        int loops = 0;
        for (Message m = (Message) head.get(Looper.getMainLooper().getQueue()); m != null; m = (Message) next.get(m)) {
            loops += m.what == ShopDetailActivity.REFRESH_PRICE ? 1 : 0;
        }
        return loops;
    }

    @Test
    public void keepsOneQuoteLoopWhenShownAgain() throws Exception {
        ActivityController<ShopDetailActivity> screen = Robolectric.buildActivity(ShopDetailActivity.class,
                new Intent().putExtra("code", "600002")).setup();
        // Two pause and resume rounds must still leave exactly one refresh waiting, so a resume
        // may not add a second loop.
        screen.pause().resume().pause().resume();
        settle();
        assertEquals(1, quoteLoops());
    }

    @Test
    public void ordersShowInTheOrderListAndACrossingBuyIsDealt() throws Exception {
        signIn();
        start();
        // A buy at 12.20 is below the best sell of 12.60, so it is only placed, not dealt.
        order(R.id.ll_buy, "12.20", "3", "654321");
        assertEquals("委托成功", toast());
        click(activity.findViewById(R.id.ll_che_dan));
        Intent orders = next();
        assertEquals(1, orders.getIntExtra("type", 0));
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, orders).setup().get();
        settle();
        // The order list opens with type 1. A pull up loads the next page, where the new order
        // W0010 is row index 6.
        pull(auth.findViewById(R.id.pull_refresh), -300);
        assertEquals("W0010", ListRows.of(auth.findViewById(R.id.lv_dan_hao)).get(6));

        // a buy at 12.80 meets the other user's sell at 12.60: dealt at 12.60
        order(R.id.ll_buy, "12.80", "5", "654321");
        assertEquals("DEAL", ServerRows.row("orders", "orderNo", "W0011").get("status").getAsString());
        assertEquals("12.60", ServerRows.row("deals", "orderNo", "W0011").get("dealPrice").getAsString());
        // 205 is the 170 usable plus 30 frozen shown on the screen and sheet, plus the 5 just
        // bought.
        assertEquals("205", ServerRows.row("holdings", "productCode", "600001").get("holderQty").getAsString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        settle();
        // After the next poll the current price shows the deal price of 12.60.
        assertEquals("12.60", text(R.id.tv_current_price));

        order(R.id.ll_sale, "12.50", "10", "111111");
        assertEquals("交易密码错误", toast());
    }

    @Test
    public void checksQuantityPriceLoginAndTradePassword() throws Exception {
        start();
        click(activity.findViewById(R.id.ll_buy));
        // Signed out, the buy button starts a screen with type 1 instead of opening the order
        // dialog.
        assertEquals(1, next().getIntExtra("type", 0));

        signIn();
        type(activity.findViewById(R.id.et_num2), "99999");
        // Quantities over 10000 are clamped to 10000, even one too large for an int.
        assertEquals("10000", text(R.id.et_num2));
        type(activity.findViewById(R.id.et_num2), "30000000000");
        assertEquals("10000", text(R.id.et_num2));
        type(activity.findViewById(R.id.et_num2), "");
        type(activity.findViewById(R.id.et_num), "99");
        click(activity.findViewById(R.id.ll_sale));
        // Pressing sell resets a price of 99, above the 13.20 limit, to the limit. The empty
        // quantity then stops the order with 请选择委托量.
        assertEquals("13.20", text(R.id.et_num));
        assertEquals("请选择委托量", toast());

        // Clearing user 1's trade password makes the order ask for one to be set and open
        // JiaoYiPwdActivity.
        ServerRows.row("users", "userId", "1").addProperty("tradePassword", "");
        order(R.id.ll_sale, "12.50", "10", "654321");
        assertEquals("请先设置交易密码", toast());
        assertEquals(JiaoYiPwdActivity.class.getName(), next().getComponent().getClassName());
    }
}
