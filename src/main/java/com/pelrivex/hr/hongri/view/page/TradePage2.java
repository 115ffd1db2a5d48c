/*
 * Displays the second trade list and, on a row tap, loads that product's details and opens
 * ShopDetailActivity. The adapter draws the PageBean list, while the tap handler takes the product
 * code from tradeBean at the tapped position. getProductInfo sends a GET with the login token and
 * shows a loading dialog until a callback fires. parseProductInfoData either builds a Bean_shop
 * for the detail screen or toasts the server's retMsg.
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

public class TradePage2 extends BasePage {
    /**
     * Rows the adapter draws.
     */
    private List<PageBean>  data;
    /**
     * Indexed by row position on tap, so its order and length must match data.
     */
    private List<TradBean.DataBean>  tradeBean;
    private MyListview listview;
    private TradePageAdapter adapter;
    public TradePage2(Context context, List<PageBean> data, List<TradBean.DataBean> tradeBean) {
        super(context);
        this.data = data;
        this.tradeBean = tradeBean;
    }

    @Override
    public View initView() {
        View view = View.inflate(ctx, R.layout.trade_page2, null);
        // The id lv_page1 is looked up in this page's own layout, trade_page2.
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
            // The tapped row's position is used as an index into tradeBean; a row with no matching
            // entry throws IndexOutOfBoundsException.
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
        // Both callbacks close the dialog opened here.
        loadingDialog.show();
        OkHttpUtils
                .get()
                .url(IP.shang_pin_jian_jie + productCode)
                .addHeader("loginToken", GlobalConfig.getToken())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // On failure the dialog closes and nothing else happens; no message is
                        // shown.
                        loadingDialog.close();

                    }

                    @Override
                    public void onResponse(String response) {
                        // Closing first means a parse error cannot leave the dialog open.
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
            // A missing or non-numeric retCode reads as 0 and is handled as a failure; success is
            // 1 only.
            int retCode = jsonObject.optInt("retCode");
            String retMsg = jsonObject.optString("retMsg");
            if (retCode == 1) {

                // Fields are copied one by one from the data object; optString and optBoolean
                // return a default when a key is absent, so a missing field does not throw.
                JSONObject obj = jsonObject.optJSONObject("data");
                Bean_shop shop = new Bean_shop();
                shop.setCode(obj.optString("code"));
                shop.setName(obj.optString("name"));
                // currentPrice, summary and circulating are stored in the bean as price, intro and
                // number.
                shop.setPrice(obj.optString("currentPrice"));
                shop.setIntro(obj.optString("summary"));
                shop.setNumber(obj.optString("circulating"));
                shop.setCollect(obj.optBoolean("collect"));
                shop.setId(obj.optString("id"));
                shop.headImg = obj.optString("headImg");

                Intent intent = new Intent(ctx, ShopDetailActivity.class);
                // ShopDetailActivity receives the bean under goods and its code under code.
                intent.putExtra("goods", shop);
                intent.putExtra("code", shop.getCode());
                ctx.startActivity(intent);

            } else {

                // Any retCode other than 1 shows retMsg as a toast.
                ToastUtil.showMessage(ctx, retMsg);
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed as a stack trace; the user sees nothing.
            e.printStackTrace();
        }
    }
}
