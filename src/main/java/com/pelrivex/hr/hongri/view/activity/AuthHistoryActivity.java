/*
 * Shows the user's order (委托) history as a paged list fetched by JSON POST, with pull-down
 * refresh, pull-up paging and a search by order number or product code chosen from a dropdown.
 * Every load goes through getData(), which reads the mode flags isRefresh, isLoadMore, isSearch
 * and isFirst. From them it decides whether to clear the list, whether to advance the page and
 * which fields to send. The network callback passes the body to parseQueryData(), which appends
 * rows to dataList, records pageCount and clears isFirst. The callback then closes the loading
 * dialog or the active refresh indicator.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.WeiTuoHistoryBean;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.utils.ToastUtil;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.utils.refresh.UiUtils;
import com.pelrivex.hr.hongri.view.BaseActivity;
import com.pelrivex.hr.hongri.view.adapter.AuthAdapter;
import com.pelrivex.hr.hongri.view.refresh.PullToRefreshView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 委托历史
 */
@ContentView(R.layout.activity_authistory)
public class AuthHistoryActivity extends BaseActivity {

    //lv
    @ViewInject(R.id.lv_auth)
    private ListView authLv;
    //右侧图片
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;
    //标题
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;
    //刷新
    @ViewInject(R.id.pull_refresh)
    private PullToRefreshView mPullToRefreshView;

    /**
     * Rebuilt on every showpop() call; the two type-option cases in the click handler dismiss it
     * if it is showing.
     */
    private PopupWindow pop;

    /**
     * Injected here but reassigned in showpop() to the view inside the popup layout, which is the
     * one that gets the click listener; the same holds for cpbhTv.
     */
    @ViewInject(R.id.tv_wtdh)
    private TextView wtdhTv;

    @ViewInject(R.id.tv_cpbh)
    private TextView cpbhTv;

    /**
     * While true, getData() sends only the page number with no search field. It starts true, is
     * cleared after each successful parse, and is set again by both pull listeners, so paging and
     * refreshing never carry search terms.
     */
    private boolean isFirst = true;

    private AuthAdapter authAdapter;

    /**
     * Shared with authAdapter. getData() clears it for a refresh or a new query, and
     * parseQueryData() appends each page, so load-more accumulates rows.
     */
    private List<WeiTuoHistoryBean> dataList;
    //返回
    @ViewInject(R.id.top_image_back)
    private ImageView backIv;

    //搜索和内容控件

    @ViewInject(R.id.ln_search)
    private LinearLayout ln_search;

    @ViewInject(R.id.et_search)
    private EditText et_search;

    //类型

    @ViewInject(R.id.tv_type)
    private TextView typeTv;

    /**
     * Search field name, either "orderNo" or "productCode"; getData() also uses it as the JSON key
     * for the search text.
     */
    private String type = "orderNo";

    //页码
    private int currentPage = 1;
    /**
     * Total pages from the last successful response. Example: with pageCount 3, the first
     * load-more moves currentPage 1→2 and the second 2→3. The third stops with the no-more-data
     * toast because 3 >= 3.
     */
    private int pageCount = 1;
    //启动刷新
    public boolean isRefresh = false;
    //加载启动
    public boolean isLoadMore = false;

    //点击搜索启动
    public boolean isSearch = false;

    @Override
    public void initViewAndData() {
        rightIv.setVisibility(View.INVISIBLE);
        titleTv.setText("委托历史");

        dataList = new ArrayList<>();
        authAdapter = new AuthAdapter(activity, dataList);
        authLv.setAdapter(authAdapter);
        // Initial load: all mode flags are false and isFirst is true, so getData() shows the
        // loading dialog and asks for page 1 with no filter.
        getData();
    }

    @Override
    public void setListener() {
        backIv.setOnClickListener(monClickLis);
        rightIv.setOnClickListener(monClickLis);
        typeTv.setOnClickListener(monClickLis);
        ln_search.setOnClickListener(monClickLis);

        mPullToRefreshView.setOnHeaderRefreshListener(headerRefreshListener);
        mPullToRefreshView.setOnFooterRefreshListener(footerRefreshListener);
    }

    //刷新监听器
    PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {

        @Override
        public void onHeaderRefresh(PullToRefreshView view) {
            // isSearch is set only by search(), and nothing in this class clears it, so once a
            // search has run, pulls just close the indicator without reloading.
            if (!isSearch) {
                currentPage = 1;
                isRefresh = true;
                isLoadMore = false;
                // Forces the unfiltered request even if the previous load was a search.
                isFirst = true;
                getData();
            } else {
                mPullToRefreshView.onHeaderRefreshComplete(UiUtils.getRefreshTime());
            }
        }
    };
    PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {

        @Override
        public void onFooterRefresh(PullToRefreshView view) {
            if (!isSearch) {
                isRefresh = false;
                isLoadMore = true;
                // As with refresh, the next page is requested without search fields; currentPage
                // is advanced inside getData(), not here.
                isFirst = true;
                LogUtil.d("委托历史走了%s", "加载更多" + isFirst);
                getData();
            } else {
                mPullToRefreshView.onFooterRefreshComplete();
            }
        }
    };
    //点击事件
    private View.OnClickListener monClickLis = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_image_back:
                    activity.finish();
                    break;
                case R.id.tv_type:
                    showpop();
                    break;
                case R.id.ln_search:
                    search();
                    break;

                case R.id.tv_wtdh:
                    if (pop != null && pop.isShowing()) {
                        pop.dismiss();
                    }
                    typeTv.setText("委托单号");
                    // A type change takes effect on the next search; nothing is reloaded here.
                    type = "orderNo";
                    break;

                case R.id.tv_cpbh:
                    if (pop != null && pop.isShowing()) {
                        pop.dismiss();
                    }
                    typeTv.setText("产品编号");
                    type = "productCode";
                    break;
            }
        }
    };


    /**
     * Empty input is rejected here, before getData() would clear the list. A search starts again
     * from page 1.
     */
    private void search() {
        String content = et_search.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showMessageInCenter(activity, "请输入委托单号或者商品编码");
        } else {
            isSearch = true;
            currentPage = 1;
            isRefresh = false;
            isLoadMore = false;
            getData();
        }
    }

    /**
     * 显示委托单号和产品编号
     */
    private void showpop() {

        View view = LayoutInflater.from(activity).inflate(R.layout.view_pop_auth,
                null);

        // Overwrites the injected field with the popup's view, so the shared click handler's
        // tv_wtdh case fires from the dropdown.
        wtdhTv = (TextView) view.findViewById(R.id.tv_wtdh);

        wtdhTv.setOnClickListener(monClickLis);

        cpbhTv = (TextView) view.findViewById(R.id.tv_cpbh);

        cpbhTv.setOnClickListener(monClickLis);

        pop = new PopupWindow(activity);
        pop.setContentView(view);
        // Width follows the selector's measured width so the dropdown lines up under it.
        pop.setWidth(typeTv.getMeasuredWidth());
        pop.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A background plus outside-touchable lets a tap outside the popup dismiss it, and
        // focusable lets it take the back key.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);

        pop.showAsDropDown(typeTv);
    }

    //发送请求
    private void getData() {

        JSONObject json = new JSONObject();
        try {
            if (isLoadMore) {
                // currentPage is incremented only after this check passes, and onError undoes the
                // increment, so a failed page can be requested again.
                if (currentPage >= pageCount) {
                    ToastUtil.showMessage(activity, "没有更多数据了");
                    mPullToRefreshView.onFooterRefreshComplete();
                    return;
                }
                currentPage++;
            } else if (isRefresh) {
                dataList.clear();
                authAdapter.notifyDataSetChanged();
            } else {
                // Only a first load or a search shows the blocking dialog; pull actions rely on
                // their own indicator.
                loadingDialog.show();
                dataList.clear();
                authAdapter.notifyDataSetChanged();
            }
            // isFirst takes priority over type: the filter branches run only after a successful
            // load has cleared it.
            if (isFirst) {
                json.put("start", currentPage);
                LogUtil.d("委托历史走了%s", "空参");
            } else if ("productCode".equals(type)) {
                String content = et_search.getText().toString().trim();
                // Returns before any request is sent; search() applies the same check before
                // calling here.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showMessageInCenter(activity, "请输入委托单号或者商品编码");
                    return;
                }
                json.put("productCode", content);
                json.put("start", currentPage);
                LogUtil.d("委托历史走了%s", "产品编号");
            } else if ("orderNo".equals(type)) {
                String content = et_search.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showMessageInCenter(activity, "请输入委托单号或者商品编码");
                    return;
                }
                json.put("orderNo", content);
                json.put("start", currentPage);
                LogUtil.d("委托历史走了%s", "单号");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.d("委托历史%s", type);
        LogUtil.d("委托历史%s", json.toString());
        // The token travels in the loginToken header; the JSON body carries only start plus at
        // most one filter field.
        String token = GlobalConfig.getToken();


        OkHttpUtils.postString().url(IP.history_weituo)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json.toString())
                .addHeader("loginToken", token)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtil.d("委托历史++%s", "出错了");
                loadingDialog.close();
                //关闭刷新
                if (isLoadMore) {
                    // Reverts the increment made before the request, so the page number matches
                    // the rows actually shown.
                    currentPage--;
                }
                if (isRefresh) {
                    mPullToRefreshView.onHeaderRefreshComplete(UiUtils.getRefreshTime());
                } else if (isLoadMore) {
                    mPullToRefreshView.onFooterRefreshComplete();
                }
            }

            @Override
            public void onResponse(String response) {
                LogUtil.d("委托历史++%s", response);
                parseQueryData(response);
                loadingDialog.close();
                // Which indicator is completed depends on the flags set before the request; a
                // first load or search has no indicator to close.
                if (isRefresh) {
                    mPullToRefreshView
                            .onHeaderRefreshComplete(UiUtils.getRefreshTime());
                } else if (isLoadMore) {
                    mPullToRefreshView.onFooterRefreshComplete();
                }
            }
        });
    }

    private void parseQueryData(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int retCode = json.optInt("retCode");
            String retMsg = json.optString("retMsg");
            // Only retCode 1 counts as success; any other code shows retMsg and leaves dataList as
            // it was before the parse.
            if (retCode == 1) {
                //成功
                JSONObject dataObject = json.optJSONObject("data");
                pageCount = dataObject.optInt("pageCount");

                // A missing datas array adds nothing but still counts as success and clears
                // isFirst.
                JSONArray jsonArray = dataObject.optJSONArray("datas");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject opt = (JSONObject) jsonArray.opt(i);
                        WeiTuoHistoryBean bean = new WeiTuoHistoryBean();
                        bean.orderNo = opt.optString("orderNo");
                        bean.productCode = opt.optString("productCode");
                        bean.tradeTypeName = opt.optString("tradeTypeName");
                        bean.consignPrice = opt.optString("consignPrice");
                        bean.consignQty = opt.optString("consignQty");
                        bean.status = opt.optString("status");
                        bean.statusName = opt.optString("statusName");
                        dataList.add(bean);
                    }

                }
                // After this, search() requests use type and the search text instead of the bare
                // page request.
                isFirst = false;


                if (authAdapter != null) {
                    authAdapter.setDataList(dataList);
                    authAdapter.notifyDataSetChanged();
                }
            } else {
                ToastUtil.showMessage(activity, retMsg);
            }
        } catch (JSONException e) {
            // On malformed JSON, the adapter still shows whatever rows were appended before the
            // error.
            if (authAdapter != null) {
                authAdapter.setDataList(dataList);
                authAdapter.notifyDataSetChanged();
            }
            e.printStackTrace();
        }
    }

}
