/*
 * Shows the user's collected goods (收藏) and lets them be removed. getData clears shopList and, if
 * a token exists, posts to IP.collect_list with it in the loginToken header; parseGoodsData then
 * fills shopList with one Bean_shop per entry in data.datas. A delete tap in CollectAdapter posts
 * to IP.delete_collect plus the item's code, and a retCode of 1 runs getData again, so after a
 * delete the list is rebuilt from the server. shopList is the one list shared by the adapter, the
 * parser and both click handlers. The loading dialog opened at the start of getData is dismissed
 * on every path.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.Bean_shop;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.utils.ToastUtil;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.utils.refresh.SwipeRefreshUtil;
import com.pelrivex.hr.hongri.view.BaseActivity;
import com.pelrivex.hr.hongri.view.adapter.CollectAdapter;
import com.pelrivex.hr.hongri.widgets.SwipeRefreshView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_collect)
public class CollectActivity extends BaseActivity {
    @ViewInject(R.id.top_image_back)
    private ImageView backIv;
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;
    @ViewInject(R.id.lv_collect)
    private ListView shopLv;

    @ViewInject(R.id.refresh)
    private SwipeRefreshView refresh;
    private CollectAdapter collectAdapter;
    private List<Bean_shop> shopList;

    @Override
    public void initViewAndData() {
        titleTv.setText("收藏");
        // Created before the adapter, which keeps this same instance; later loads clear and refill
        // it rather than replacing it.
        shopList = new ArrayList<>();
        collectAdapter = new CollectAdapter(activity, shopList);
        shopLv.setAdapter(collectAdapter);
        SwipeRefreshUtil.setRefresh(refresh, activity, mrl);
        getData();
    }

    @Override
    public void setListener() {
        backIv.setOnClickListener(monClickLis);
        // collectAdapter is only assigned in initViewAndData, so that method must have run before
        // this call.
        collectAdapter.setOnItemDeleteListener(new CollectAdapter.OnItemDeleteListener() {
            @Override
            public void itemDelete(int position) {
                Bean_shop bean_shop = shopList.get(position);
                deleteCollect(bean_shop);
                // The toast appears right away, before the server answers; the row only disappears
                // once parseDeleData sees retCode 1 and reloads.
                ToastUtil.showMessage(activity, "删除" + bean_shop.getCode());
            }
        });
        shopLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bean_shop bean_shop = shopList.get(position);
                Intent detailIntent = new Intent(activity,ShopDetailActivity.class);
                detailIntent.putExtra("goods", bean_shop);
                // The code is sent twice: inside the bean and as its own "code" extra.
                detailIntent.putExtra("code",bean_shop.getCode());
                startActivity(detailIntent);
            }
        });
    }

    private View.OnClickListener monClickLis = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_image_back:
                    activity.finish();
                    break;
            }
        }
    };

    //删除商品

    private void deleteCollect(Bean_shop bean_shop) {
        final String token = GlobalConfig.getToken();
        OkHttpUtils.post()
                .addHeader("loginToken", token)
                .url(IP.delete_collect + bean_shop.getCode())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A failed request is only logged; the user sees just the earlier delete toast,
                // and the list is unchanged.
                LogUtil.d("删除商品%s", "错误");
            }

            @Override
            public void onResponse(String response) {
                LogUtil.d("删除商品%s", response);
                parseDeleData(response);
            }
        });
    }

    private void parseDeleData(String response) {
        try {
            JSONObject result = new JSONObject(response);
            int reCode = result.optInt("retCode");
            String retMsg = result.optString("retMsg");
            if (reCode == 1) {
                // Success refetches the whole list instead of removing the row locally, which also
                // shows the loading dialog again.
                getData();
            } else {
                ToastUtil.showMessage(activity, retMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    SwipeRefreshUtil.RefreshLister mrl = new SwipeRefreshUtil.RefreshLister() {
        @Override
        public void refresh() {
            getData();
        }
    };

    private void getData() {
        // Without a token the list is cleared and the dialog closed again at once.
        loadingDialog.show();
        // Clearing and notifying first removes stale rows while the request is in flight, and
        // leaves the list empty if it fails.
        shopList.clear();
        notifyDataChange();
        if (GlobalConfig.isHaveToken()) {
            String token = GlobalConfig.getToken();
            OkHttpUtils.post()
                    .url(IP.collect_list)
                    .addHeader("loginToken", token)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {

                            dialogDismiss();
                        }

                        @Override
                        public void onResponse(String response) {
                            parseGoodsData(response);
                            dialogDismiss();
                            LogUtil.d("Market %s", response);
                        }
                    });
        } else {
            dialogDismiss();
        }
    }

    /**
     * These hold the last parsed reply between calls; parseGoodsData is their only user.
     */
    JSONObject jsonObject = null;
    JSONObject data = null;
    JSONArray datas = null;

    private void parseGoodsData(String response) {
        try {
            jsonObject = new JSONObject(response);
            int reCode = jsonObject.optInt("retCode");
            String retMsg = jsonObject.optString("retMsg");
            if (reCode == 1) {
                // getJSONObject and getJSONArray throw when the key is missing, which lands in the
                // catch below rather than in the retCode branch.
                data = jsonObject.getJSONObject("data");
                data.optInt("pageNum");
                data.optInt("pageCount");
                datas = data.getJSONArray("datas");
                for (int i = 0; i < datas.length(); i++) {
                    Bean_shop bean_shop = new Bean_shop();
                    JSONObject goods = (JSONObject) datas.get(i);
                    String code = goods.optString("code");
                    String name = goods.optString("name");
                    String circulating = goods.optString("circulating");
                    String summary = goods.optString("summary");
                    // A missing collect reads as false; below, currentPrice becomes the price,
                    // circulating the number and summary the intro.
                    boolean collect = goods.optBoolean("collect");
                    String headImg = goods.optString("headImg");
                    String currentPrice = goods.optString("currentPrice");
                    bean_shop.setCode(code);
                    bean_shop.setName(name);
                    bean_shop.setPrice(currentPrice);
                    bean_shop.setNumber(circulating);
                    bean_shop.setIntro(summary);
                    bean_shop.setCollect(collect);
                    // headImg is written to the public field directly rather than through a
                    // setter.
                    bean_shop.headImg = headImg;
                    shopList.add(bean_shop);
                }
                notifyDataChange();
                if (refresh.isRefreshing()) {
                    refresh.setRefreshing(false);
                }

            } else {
                // The list was cleared in getData, so a retCode other than 1 leaves it empty, with
                // the server's retMsg shown.
                ToastUtil.showMessage(activity, retMsg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Notifying here shows whatever was added before the failure; if the third entry is
            // malformed, the first two still appear.
            notifyDataChange();
        }
    }

    /**
     * 刷新数据
     */
    private void notifyDataChange() {
        // Guarded so it can be called even before the adapter is assigned.
        if (collectAdapter != null) {
            collectAdapter.notifyDataSetChanged();
        }
    }

}
