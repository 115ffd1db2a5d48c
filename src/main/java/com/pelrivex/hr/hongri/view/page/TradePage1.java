/*
 * Shows one list of trade rows and opens a product's detail screen when a row is tapped. initView
 * fills the list from the PageBean list, but a tap reads the product code from the second list at
 * the same index. getProductInfo then fetches that product with the login token behind a loading
 * dialog. parseProductInfoData turns a successful reply into a Bean_shop handed to
 * ShopDetailActivity, and shows the server's message otherwise.
 */
package com.pelrivex.hr.hongri.view.page;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.Bean_shop;
import com.pelrivex.hr.hongri.bean.PageBean;
import com.pelrivex.hr.hongri.bean.TradBean;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.utils.ToastUtil;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.view.activity.ShopDetailActivity;
import com.pelrivex.hr.hongri.view.adapter.TradePageAdapter;
import com.pelrivex.hr.hongri.widgets.MyListview;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TradePage1 extends BasePage {
    /**
     * Rows the adapter draws.
     */
    private List<PageBean> data1;
    /**
     * Read only on tap, by row index, so it must stay in the same order as data1 and be at least
     * as long, or get throws IndexOutOfBoundsException.
     */
    private List<TradBean.DataBean> data;
    private MyListview listview;
    private TradePageAdapter adapter;
    public TradePage1(Context context, List<PageBean> data1, List<TradBean.DataBean> data) {
        super(context);
        this.data1 = data1;
        this.data = data;
    }

    @Override
    public View initView() {
        View view = View.inflate(ctx, R.layout.trade_page1, null);
        listview = (MyListview) view.findViewById(R.id.lv_page1);
        adapter = new TradePageAdapter(ctx, data1);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(listener);
        return view;
    }

    @Override
    public void initData() {

    }

    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position is the tapped row; it indexes data, not the adapter's list, so the two
            // lists must line up row for row.
            TradBean.DataBean bean = data.get(position);
            String productCode = bean.getProductCode();
            getProductInfo(productCode);

        }
    };

    /**
     * 根据商品编号获取商品详细信息
     *
     * @param productCode
     */
    private void getProductInfo(String productCode) {
        // The dialog is shown before the request, and both callbacks close it.
        loadingDialog.show();
        OkHttpUtils
                .get()
                .url(IP.shang_pin_jian_jie + productCode)
                .addHeader("loginToken", GlobalConfig.getToken())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A failed request only hides the dialog; the user sees no message and
                        // stays on this page.
                        loadingDialog.close();

                    }

                    @Override
                    public void onResponse(String response) {
                        loadingDialog.close();
                        LogUtil.d("查看商品简介%s", response);
                        // Parsing runs after the dialog is closed, so an error while parsing
                        // cannot leave the dialog on screen.
                        parseProductInfoData(response);
                    }
                });
    }

    /**
     * 解析商品详情数据
     *
     * @param response
     */
    private void parseProductInfoData(String response) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            // optInt yields 0 when retCode is missing or not a number, which takes the toast
            // branch; only 1 counts as success.
            int retCode = jsonObject.optInt("retCode");
            String retMsg = jsonObject.optString("retMsg");
            if (retCode == 1) {

                JSONObject obj = jsonObject.optJSONObject("data");
                Bean_shop shop = new Bean_shop();
                // The server's names differ from the bean's: currentPrice is stored as price,
                // summary as intro and circulating as number.
                shop.setCode(obj.optString("code"));
                shop.setName(obj.optString("name"));
                shop.setPrice(obj.optString("currentPrice"));
                shop.setIntro(obj.optString("summary"));
                shop.setNumber(obj.optString("circulating"));
                // optBoolean gives false when collect is absent.
                shop.setCollect(obj.optBoolean("collect"));
                shop.setId(obj.optString("id"));
                shop.headImg = obj.optString("headImg");

                Intent intent = new Intent(ctx, ShopDetailActivity.class);
                // The detail screen gets the whole bean under goods and its code again, on its
                // own, under code.
                intent.putExtra("goods", shop);
                intent.putExtra("code", shop.getCode());
                ctx.startActivity(intent);

            } else {

                ToastUtil.showMessage(ctx, retMsg);
            }
        } catch (JSONException e) {
            // A reply that is not valid JSON only prints a stack trace; no screen opens and no
            // toast appears.
            e.printStackTrace();
        }
    }
}
