/*
 * Shows a paged list of goods from the server in a pull-to-refresh list, and lets the user open a
 * goods detail or picture page and add or remove a collection mark on an item. Every load goes
 * through getData, which picks one of three modes from the isRefresh and isLoadMore flags: first
 * load (loading dialog, list cleared), pull-down refresh (list cleared), or next page. Responses
 * go to parseGoodsData, which appends rows to shopList, the list the adapter shows, and updates
 * pageCount. A successful collect or uncollect request calls reload, which fetches again from page
 * 1. The optional year argument selects which URL form is requested.
 */
package com.pelrivex.hr.hongri.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.Bean_shop;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.utils.ToastUtil;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.utils.refresh.UiUtils;
import com.pelrivex.hr.hongri.view.activity.GoodsPicDetailActivity;
import com.pelrivex.hr.hongri.view.activity.LoginActivity;
import com.pelrivex.hr.hongri.view.activity.ShopDetailActivity;
import com.pelrivex.hr.hongri.view.adapter.ShopAdapter;
import com.pelrivex.hr.hongri.view.refresh.PullToRefreshView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketFragment extends BaseFragment{
    private Activity activity;
    private ListView shopLv;
    private List<Bean_shop> shopList;
    private PullToRefreshView mPullToRefreshView;
    /**
     * Together the two flags choose the mode of the next getData call, and the network callbacks
     * read them again, so they must keep their values until the response arrives; both false means
     * a full first load.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    /**
     * Total pages reported by the last successful response; load-more stops once currentPage
     * reaches it, and the starting value 1 refuses load-more before any response.
     */
    private int pageCount = 1;
    private ShopAdapter shopAdapter;
    private Intent detailIntent;
    /**
     * Read from the fragment arguments; stays null when no arguments were given.
     */
    private String year;
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = View.inflate(getActivity(),R.layout.fragment_market,null);
        // initView must run before initListener, which attaches listeners to shopLv, shopAdapter
        // and mPullToRefreshView, all created in initView.
        initView(view);
        initListener();
        // year is set here, before onResume triggers the first getData, so the first request
        // already uses it.
        Bundle bundle = getArguments();
        if(bundle != null){
            year = (String) bundle.get("year");
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("测试显示%s","onResume");
        // Each return to the fragment resets both flags and both page counters, so getData runs a
        // full first load with the loading dialog and starts over at page 1.
        isLoadMore=false;
        isRefresh=false;
        currentPage = 1;
        pageCount = 1;
        getData();
    }

    
    private void initListener() {
        shopLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes shopList directly, which matches the adapter rows because
                    // the adapter was built on this same list.
                    Bean_shop goods = shopList.get(position);
                    detailIntent = new Intent(activity, ShopDetailActivity.class);
                    detailIntent.putExtra("goods", goods);
                    detailIntent.putExtra("code",goods.getCode());
                    //跳转到详情页
                    startActivity(detailIntent);
            }
        });
        //收藏
        shopAdapter.setOnItemCollectListener(new ShopAdapter.OnItemCollectListener() {
            @Override
            public void itemCollect(int position) {
                LogUtil.d("跳登录%s","点击收藏");
                // Without a token the tap opens the login screen instead of sending a request,
                // passing type 1.
                if(!GlobalConfig.isHaveToken()){
                    Intent loginIntent = new Intent(activity,LoginActivity.class);
                    loginIntent.putExtra("type",1);
                    startActivity(loginIntent);
                }else{
                    Bean_shop shop = shopList.get(position);
                    // The item's current collect state picks the call: a collected item is
                    // removed, otherwise it is added.
                    if(shop.isCollect()){
                        deleteCollect(shop);
                    }else{
                        addCollect(shop);
                    }
                }
            }
        });
        //点击图片到图片详情
        shopAdapter.setOnImageClickListener(new ShopAdapter.ImageClickListener() {
            @Override
            public void imageClick(int position) {
                Bean_shop shop = shopList.get(position);
                Intent picIntent = new Intent(activity, GoodsPicDetailActivity.class);
                picIntent.putExtra("goods",shop);
                startActivity(picIntent);
            }
        });
        //头部下拉刷新
        mPullToRefreshView.setOnHeaderRefreshListener(headerRefreshListener);
        //底部加载更多
        mPullToRefreshView.setOnFooterRefreshListener(footerRefreshListener);
    }
    private void deleteCollect(Bean_shop shop) {
        String token = GlobalConfig.getToken();
        // The product code is appended to the delete URL path, while addCollect sends it as the
        // productCode form parameter; both send the login token as a header.
        OkHttpUtils.post()
                .addHeader("loginToken",token)
                .url(IP.delete_collect+shop.getCode())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtil.d("删除商品%s","错误");
            }

            @Override
            public void onResponse(String s) {
                LogUtil.d("删除商品%s",s);
                parseDeleData(s);
            }
        });
    }

    private void parseDeleData(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int retCode = jsonObject.optInt("retCode");
            String retMsg = jsonObject.optString("retMsg");
            // retCode 1 means success. After success the whole list is reloaded from page 1.
            if(retCode == 1){
                reload();
            }else{
                // Any other code shows the server's retMsg; a body that is not valid JSON only
                // prints the stack trace and leaves the list unchanged.
                ToastUtil.showMessage(activity, retMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void addCollect(Bean_shop shop) {
        String token = GlobalConfig.getToken();
        OkHttpUtils.post()
        .addHeader("loginToken",token)
        .addParams("productCode",shop.getCode())
        .url(IP.add_collect)
        .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String s) {
                LogUtil.d("收藏商品%s",s);
                parseCollectData(s);
            }
        });
    }

    private void parseCollectData(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int retCode = jsonObject.optInt("retCode");
            String retMsg = jsonObject.optString("retMsg");
            // Same contract as the delete response: code 1 triggers a full reload so the list
            // shows the new collect state from the server.
            if(retCode == 1){
                reload();
            }else{
                ToastUtil.showMessage(activity, retMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Resets the mode flags and currentPage but keeps pageCount; getData then takes its first-load
     * branch, showing the loading dialog and clearing the list.
     */
    private void reload() {
        isLoadMore = false;
        isRefresh = false;
        currentPage = 1;
        getData();
    }

    private void initView(View view) {
        activity = getActivity();
        shopLv = (ListView) view.findViewById(R.id.lv_shop);
        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pull_refresh);
        // shopList is created once and shared with the adapter; later code only clears and appends
        // to it and never replaces it, so the adapter keeps showing this same list.
        shopList = new ArrayList<>();
        shopAdapter = new ShopAdapter(activity, shopList);
        shopLv.setAdapter(shopAdapter);

    }
    //头部下拉刷新
    PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {

        @Override
        public void onHeaderRefresh(PullToRefreshView view) {
            // Pull-down restarts at page 1; getData then clears the list without showing the
            // loading dialog.
            currentPage = 1;
            isRefresh = true;
            isLoadMore = false;
            getData();
        }
    };
    //底部加载更多
    PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {
        @Override
        public void onFooterRefresh(PullToRefreshView view) {
            // currentPage is not changed here; getData advances it only after checking it against
            // pageCount.
            isRefresh = false;
            isLoadMore = true;
           getData();
        }
    };
    /**
     * The page to request, counting from 1; declared after its first uses, which Java allows for
     * fields.
     */
    private int currentPage = 1;
    private void getData() {
        if(isLoadMore){
            // Example: with pageCount 3 and currentPage 3 the request is skipped, the message
            // shown and the footer closed; with currentPage 2 it becomes 3 and page 3 is fetched.
            if(currentPage >= pageCount){
                ToastUtil.showMessage(activity,"没有更多数据了");
                mPullToRefreshView.onFooterRefreshComplete();
                return;
            }
            currentPage++;
        }else if(isRefresh){
            // Clearing before the request means the old rows disappear even if the request later
            // fails.
            shopList.clear();
            notifyDataChange();

        }else{
            loadingDialog.show();
            shopList.clear();
            notifyDataChange();
        }
        String requestUrl;
        // For the literal year value checked here the page number follows the base URL directly;
        // for any other year the path is base, year, a slash and the page, so page 2 gives
        // goods_list + year + "/2".
        if("全部".equals(year)){
            requestUrl = IP.goods_list + currentPage;
        }else{
            requestUrl = IP.goods_list+year+"/" + currentPage;
        }
        LogUtil.d("商城下拉和加载更多%s",requestUrl);
       String token = GlobalConfig.getToken();
        // Both branches request the same URL and handle the result the same way; the only
        // difference is that the login token header is sent only when a token exists.
        if(GlobalConfig.isHaveToken()){
            OkHttpUtils.get().addHeader("loginToken",token).url(requestUrl).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    LogUtil.d("Market 有token %s",e.toString());
                    loadingDialog.close();
                    // A failed load-more undoes the increment made in getData, so the next pull-up
                    // asks for the same page again.
                    if(isLoadMore){
                        currentPage--;
                    }
                    // The flags are read when the callback runs, not when the request was sent, so
                    // the header or footer that gets closed depends on their values at that
                    // moment.
                    if(isRefresh){
                        mPullToRefreshView.onHeaderRefreshComplete(UiUtils.getRefreshTime());
                    }else if(isLoadMore){
                        mPullToRefreshView.onFooterRefreshComplete();
                    }
                }
                @Override
                public void onResponse(String s) {
                    parseGoodsData(s);
                    LogUtil.d("Market有%s",s);
                    loadingDialog.close();
                    if(isRefresh){
                        mPullToRefreshView.onHeaderRefreshComplete(UiUtils.getRefreshTime());
                    }else if(isLoadMore){
                        mPullToRefreshView.onFooterRefreshComplete();
                    }
                }
            });
        }else{
            OkHttpUtils.get().url(requestUrl).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    LogUtil.d("Market 无token %s",e.toString());
                    loadingDialog.close();
                    if(isLoadMore){
                        currentPage--;
                    }
                    if(isRefresh){
                        mPullToRefreshView.onHeaderRefreshComplete(UiUtils.getRefreshTime());
                    }else if(isLoadMore){
                        mPullToRefreshView.onFooterRefreshComplete();
                    }
                }
                @Override
                public void onResponse(String s) {
                    LogUtil.d("Market 无token %s",s);
                    // Same handling as the token branch, with the body logged before parsing
                    // instead of after.
                    parseGoodsData(s);
                    loadingDialog.close();
                    if(isRefresh){
                        mPullToRefreshView.onHeaderRefreshComplete(UiUtils.getRefreshTime());
                    }else if(isLoadMore){
                        mPullToRefreshView.onFooterRefreshComplete();
                    }
                }
            });
        }

    }

    /**
     * Parse results are kept in fields and overwritten on every call to parseGoodsData.
     */
    JSONObject jsonObject = null;
    JSONObject data = null;
    JSONArray datas = null;
    private void parseGoodsData(String json) {

        try {
            jsonObject = new JSONObject(json);
            int retCode = jsonObject.optInt("retCode");
            String retMsg = jsonObject.optString("retMsg");
            if(retCode == 1){
                data = jsonObject.getJSONObject("data");
                // pageCount is replaced on each successful page, so the load-more check uses the
                // count from the latest response; a missing field gives 0, which stops any further
                // load-more.
                pageCount = data.optInt("pageCount");
                datas = data.getJSONArray("datas");
                // Items are appended to shopList; the clear in getData is what makes refresh and
                // first load start from an empty list.
                for(int i = 0 ; i < datas.length() ; i ++){
                   Bean_shop shop = new Bean_shop();
                   JSONObject jsonItem =  (JSONObject) datas.get(i);
                   // The opt getters return default values for missing keys instead of throwing,
                   // so an item with absent fields still becomes a row.
                   String code = jsonItem.optString("code");
                   String name = jsonItem.optString("name");

                   String circulating = jsonItem.optString("circulating");
                   String summary = jsonItem.optString("summary");
                   boolean collection = jsonItem.optBoolean("collection");
                   String headImg = jsonItem.optString("headImg");

                   String currentPrice = jsonItem.optString("currentPrice");
                    shop.setCode(code);
                    shop.setName(name);
                    shop.setPrice(currentPrice);
                    shop.setNumber(circulating);
                    shop.setIntro(summary);
                    shop.setCollect(collection);
                    shop.headImg = headImg;
                    shopList.add(shop);
                }
              notifyDataChange();
                LogUtil.d("Market有%s","走了notifyDataChange");
            }else{
                ToastUtil.showMessage(activity,retMsg);
            }
        } catch (JSONException e) {
            // The adapter is notified even when parsing fails partway, so rows appended before the
            // bad item still show.
            notifyDataChange();
            e.printStackTrace();

        }
    }
    private void notifyDataChange(){
        // Guards against a call made before initView has created the adapter.
        if(shopAdapter != null){
            shopAdapter.notifyDataSetChanged();
        }
    }
}
