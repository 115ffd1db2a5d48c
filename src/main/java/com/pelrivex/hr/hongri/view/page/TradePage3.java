/*
 * Shows the third trade list and opens a product's detail screen when a row is tapped. The adapter
 * draws the PageBean list, while a tap takes the product code from tradeBean at the same position.
 * getProductInfo fetches the product with the login token behind a loading dialog, and
 * parseProductInfoData either opens ShopDetailActivity with a Bean_shop or toasts the server's
 * message. notifyDataChange swaps in a new PageBean list and asks the adapter, if one has been
 * built, to redraw.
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

public class TradePage3 extends BasePage {
    /**
     * Rows the adapter draws; notifyDataChange replaces this field.
     */
    private List<PageBean>  data;
    /**
     * Looked up by row position on tap, so it must stay in the same order as the rows on screen.
     */
    private List<TradBean.DataBean>  tradeBean;
    private MyListview listview;
    private TradePageAdapter adapter;
    public TradePage3(Context context, List<PageBean> data, List<TradBean.DataBean> tradeBean) {
        super(context);
        this.data = data;
        this.tradeBean = tradeBean;
    }

    @Override
    public View initView() {
        // This page's own layout, trade_page3, is searched for the shared id lv_page1.
        View view = View.inflate(ctx, R.layout.trade_page3, null);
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
            // The position indexes tradeBean, not the adapter's list; a shorter tradeBean throws
            // IndexOutOfBoundsException.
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
        // The dialog opened here is closed in both callbacks.
        loadingDialog.show();
        OkHttpUtils
                .get()
                .url(IP.shang_pin_jian_jie + productCode)
                .addHeader("loginToken", GlobalConfig.getToken())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A failed request only hides the dialog; no message reaches the user.
                        loadingDialog.close();

                    }

                    @Override
                    public void onResponse(String response) {
                        // The dialog is closed before parsing, so a parse error cannot leave it on
                        // screen.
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
            // optInt returns 0 for a missing or non-numeric retCode, which counts as failure; only
            // 1 opens the detail screen.
            int retCode = jsonObject.optInt("retCode");
            String retMsg = jsonObject.optString("retMsg");
            if (retCode == 1) {

                JSONObject obj = jsonObject.optJSONObject("data");
                Bean_shop shop = new Bean_shop();
                // Each field is copied by hand; optString and optBoolean fall back to a default
                // instead of throwing when a key is absent.
                shop.setCode(obj.optString("code"));
                shop.setName(obj.optString("name"));
                // Server keys map to bean names: currentPrice to price, summary to intro,
                // circulating to number.
                shop.setPrice(obj.optString("currentPrice"));
                shop.setIntro(obj.optString("summary"));
                shop.setNumber(obj.optString("circulating"));
                shop.setCollect(obj.optBoolean("collect"));
                shop.setId(obj.optString("id"));
                shop.headImg = obj.optString("headImg");

                Intent intent = new Intent(ctx, ShopDetailActivity.class);
                // The whole bean goes under goods and its code also goes separately under code.
                intent.putExtra("goods", shop);
                intent.putExtra("code", shop.getCode());
                ctx.startActivity(intent);

            } else {

                ToastUtil.showMessage(ctx, retMsg);
            }
        } catch (JSONException e) {
            // Invalid JSON only prints a stack trace; nothing opens and no toast appears.
            e.printStackTrace();
        }
    }
    /**
     * Replaces the row list and asks the current adapter to redraw; initView passes the field to
     * any adapter it builds later.
     */
    public void notifyDataChange(List<PageBean> data) {
        this.data = data;
        // adapter is null until initView has run, so a call made earlier only stores the list.
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }
}
