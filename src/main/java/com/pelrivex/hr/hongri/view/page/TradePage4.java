/*
 * Shows the fourth trade list and, when a row is tapped, loads that product and opens
 * ShopDetailActivity. The adapter is built from the PageBean list, and the tap handler reads the
 * product code from tradeBean at the tapped position. getProductInfo sends a GET with the login
 * token while a loading dialog is up, and parseProductInfoData builds a Bean_shop for the detail
 * screen or toasts the server's message. notifyDataChange replaces the PageBean list and asks an
 * existing adapter to redraw.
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

public class TradePage4 extends BasePage {
    /**
     * Rows the adapter draws; notifyDataChange replaces this field.
     */
    private List<PageBean> data;
    private MyListview listview;
    private TradePageAdapter adapter;
    /**
     * Read by row position on tap, so its entries must stay in the same order as the displayed
     * rows.
     */
    private List<TradBean.DataBean> tradeBean;

    public TradePage4(Context context, List<PageBean> data, List<TradBean.DataBean> tradeBean) {
        super(context);
        this.data = data;
        this.tradeBean = tradeBean;
    }

    @Override
    public View initView() {
        // trade_page4 holds its own list under the id lv_page1, the same id the other trade pages
        // use.
        View view = View.inflate(ctx, R.layout.trade_page4, null);
        listview = (MyListview) view.findViewById(R.id.lv_page1);
        adapter = new TradePageAdapter(ctx, data);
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
            // position indexes tradeBean directly; if tradeBean has fewer entries than the list
            // shows rows, get throws IndexOutOfBoundsException.
            TradBean.DataBean dataBean = tradeBean.get(position);
            String productCode = dataBean.getProductCode();
            getProductInfo(productCode);

        }
    };

    /**
     * 根据商品编号获取商品详细信息
     *
     * @param productCode
     */
    private void getProductInfo(String productCode) {
        // The loading dialog opened here is closed by both the error and response callbacks.
        loadingDialog.show();
        OkHttpUtils
                .get()
                .url(IP.shang_pin_jian_jie + productCode)
                .addHeader("loginToken", GlobalConfig.getToken())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // On failure only the dialog closes; the user gets no message.
                        loadingDialog.close();

                    }

                    @Override
                    public void onResponse(String response) {
                        // The dialog is closed before parsing, so an exception in parsing cannot
                        // leave it open.
                        loadingDialog.close();
                        LogUtil.d("查看商品简介%s", response);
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
            // A missing or non-numeric retCode reads as 0 and takes the toast branch; success is
            // exactly 1.
            int retCode = jsonObject.optInt("retCode");
            String retMsg = jsonObject.optString("retMsg");
            if (retCode == 1) {

                JSONObject obj = jsonObject.optJSONObject("data");
                Bean_shop shop = new Bean_shop();
                // Values are copied key by key; optString and optBoolean use a default rather than
                // throwing when a key is missing.
                shop.setCode(obj.optString("code"));
                shop.setName(obj.optString("name"));
                // The bean stores currentPrice as price, summary as intro and circulating as
                // number.
                shop.setPrice(obj.optString("currentPrice"));
                shop.setIntro(obj.optString("summary"));
                shop.setNumber(obj.optString("circulating"));
                shop.setCollect(obj.optBoolean("collect"));
                shop.setId(obj.optString("id"));
                shop.headImg = obj.optString("headImg");

                Intent intent = new Intent(ctx, ShopDetailActivity.class);
                // The detail screen receives the bean under goods and, separately, its code under
                // code.
                intent.putExtra("goods", shop);
                intent.putExtra("code", shop.getCode());
                ctx.startActivity(intent);

            } else {

                ToastUtil.showMessage(ctx, retMsg);
            }
        } catch (JSONException e) {
            // A reply that is not JSON prints a stack trace and nothing else; no screen opens.
            e.printStackTrace();
        }
    }
    /**
     * Stores the new row list and refreshes the current adapter; initView passes the field to any
     * adapter it builds later.
     */
    public void notifyDataChange(List<PageBean> data) {
        this.data = data;
        // Before initView has run there is no adapter, so a call at that point only stores the
        // list.
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }
}
