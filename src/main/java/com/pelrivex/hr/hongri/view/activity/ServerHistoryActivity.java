/*
 * Shows the user's pickup history as a paged list and lets them search it by order number or
 * product code. getData chooses between two kinds of request: a plain GET of IP.history_tihuo plus
 * the page number, which parseRecordData handles, and a search POST, which parseQueryData handles.
 * Pull-down, pull-up and the search button set isRefresh, isLoadMore and isSearch before calling
 * getData, and the network callbacks read the same flags to undo a page step and close the
 * matching indicator. Both parsers append to dataList, the list the adapter was built with, so
 * getData clears it beforehand whenever a fresh list is wanted.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.TiHuoRecordBean;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.utils.ToastUtil;
import com.pelrivex.hr.hongri.utils.refresh.UiUtils;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.view.BaseActivity;
import com.pelrivex.hr.hongri.view.adapter.ServerAdapter;
import com.pelrivex.hr.hongri.view.refresh.PullToRefreshView;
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

/**
 * 提货历史
 */
@ContentView(R.layout.activity_serverhistory)
public class ServerHistoryActivity extends BaseActivity {


    @ViewInject(R.id.top_image_back)
    private ImageView backIv;
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;
    @ViewInject(R.id.tv_type)
    private TextView typeTv;
    @ViewInject(R.id.lv_server)
    private ListView serverLv;
    @ViewInject(R.id.pull_refresh)
    private PullToRefreshView mPullToRefreshView;
    @ViewInject(R.id.ln_search)
    private LinearLayout ln_search;
    @ViewInject(R.id.et_search)
    private EditText et_search;
    /**
     * showpop points this field at the matching view inside the popup, whose click selects
     * order-number search.
     */
    @ViewInject(R.id.tv_wtdh)
    private TextView wtdhTv;
    /**
     * showpop points this field at the matching view inside the popup, whose click selects
     * product-code search.
     */
    @ViewInject(R.id.tv_cpbh)
    private TextView cpbhTv;
    /**
     * A new popup is built on each showpop call; the choice handlers dismiss it only while it is
     * showing.
     */
    private PopupWindow pop;
    /**
     * Set true before each pull-driven load and set false after a history page parses with retCode
     * 1.
     */
    private boolean isFirst = true;
    /**
     * Search key, either "orderNo" or "productCode"; it picks the search endpoint in getData and
     * the response shape in parseQueryData.
     */
    private String type = "orderNo";
    /**
     * Shared with serverAdapter: getData clears it and the parsers append to it, so during paging
     * it holds every loaded page in order.
     */
    private List<TiHuoRecordBean.DataBean.DatasBean> dataList;
    private ServerAdapter serverAdapter;
    /**
     * 1-based page last requested; pageCount is the total from the server, and because it also
     * starts at 1, load-more is refused until a first page has arrived.
     */
    private int currentPage = 1;
    private int pageCount = 1;
    /**
     * At most one of isRefresh and isLoadMore is true; both false means a first load or a search,
     * which uses the loading dialog instead of a pull indicator.
     */
    public boolean isRefresh=false;
    public boolean isLoadMore=false;
    /**
     * Marks that the list holds search results, which arrive in one reply and are not paged.
     */
    public boolean isSearch=false;
    @Override
    public void initViewAndData() {
        rightIv.setVisibility(View.INVISIBLE);
        titleTv.setText("提货历史");
        dataList = new ArrayList<TiHuoRecordBean.DataBean.DatasBean>();
        serverAdapter = new ServerAdapter(activity, dataList);
        serverLv.setAdapter(serverAdapter);
        // The first load runs with every flag false, so getData shows the dialog and fetches page
        // 1.
        getData();
    }

    @Override
    public void setListener() {
        mPullToRefreshView.setOnHeaderRefreshListener(headerRefreshListener);
        mPullToRefreshView.setOnFooterRefreshListener(footerRefreshListener);
        backIv.setOnClickListener(monClickLis);
        rightIv.setOnClickListener(monClickLis);
        typeTv.setOnClickListener(monClickLis);
        // The two choice views in the popup get this same listener inside showpop each time it
        // opens.
        ln_search.setOnClickListener(monClickLis);
    }

    /**
     * 下来刷新
     */
    PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {
        @Override
        public void onHeaderRefresh(PullToRefreshView view) {
            // A pull down during a search ends it, and the whole history is loaded again from page
            // 1.
            if(!isSearch){
                // The page is reset to 1 before getData so the request and the cleared list start
                // over together.
                currentPage = 1;
                isRefresh=true;
                isLoadMore=false;
                isFirst=true;
                LogUtil.d("提货历史走了%s","下拉刷新"+isFirst);
                getData();
            }else{
                isSearch=false;
                // With isSearch now false, this call takes the branch above.
                onHeaderRefresh(view);
            }
        }
    };
    /**
     * 加载更多
     */
    PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {
        @Override
        public void onFooterRefresh(PullToRefreshView view) {
            // Search results have no further pages, so in search mode the footer is only closed.
            if(!isSearch){
                isRefresh=false;
                isLoadMore=true;
                isFirst=true;
                LogUtil.d("提货历史走了%s","加载更多"+isFirst);
                getData();
            }else{
                mPullToRefreshView.onFooterRefreshComplete();
            }

        }
    };

    /**
     * 统一处理监听
     */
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
                // Picking a search type only changes the label and the key; nothing is fetched
                // until ln_search is tapped.
                case R.id.tv_wtdh:
                    if (pop != null && pop.isShowing()) {
                        pop.dismiss();
                    }
                    typeTv.setText("委托单号");
                    type = "orderNo";
                    break;
                case R.id.tv_cpbh:
                    if (pop != null && pop.isShowing()) {
                        pop.dismiss();
                    }
                    typeTv.setText("产品编号");
                    type = "productCode";
                    break;
                case R.id.ln_search:
                    search();
                    break;
            }
        }
    };
    /**
     * 搜索
     */
    private void search() {
        // Blank input is refused here with a toast, so getData, which reads the same field again,
        // receives non-empty text on this path.
        String content = et_search.getText().toString().trim();
        if(TextUtils.isEmpty(content)){
            ToastUtil.showMessageInCenter(activity,"请输入委托单号或者商品编码");
        }else{
            // Both paging flags are cleared so getData shows the dialog and empties the list
            // before the search result arrives.
            isSearch=true;
            isRefresh=false;
            isLoadMore=false;
            getData();
        }
    }

    /**
     * 显示pop
     */
    private void showpop() {
        // 加载pop布局
        View view = LayoutInflater.from(activity).inflate(
                R.layout.view_pop_auth, null);

        // The popup layout is inflated anew each time, so these fields are pointed at its views
        // and given the shared listener.
        wtdhTv = view.findViewById(R.id.tv_wtdh);
        wtdhTv.setOnClickListener(monClickLis);

        cpbhTv = view.findViewById(R.id.tv_cpbh);
        cpbhTv.setOnClickListener(monClickLis);

        //设置pop
        pop = new PopupWindow(activity);
        pop.setContentView(view);
        // Matching typeTv's measured width lines the dropdown up under the label it opens from.
        pop.setWidth(typeTv.getMeasuredWidth());
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background, outside-touchable and focusable together let a tap outside the popup or
        // the back key close it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.showAsDropDown(typeTv);
     }

    /**
     * 网络获取数据
     */
    private void getData() {
        // Paging example: with pageCount 3, currentPage 2 becomes 3 and page 3 is requested, but
        // at currentPage 3 the request is refused with a toast and the footer is closed. The
        // increment happens before the request, and onError undoes it.
        if (isLoadMore) {
            if (currentPage >= pageCount) {
                ToastUtil.showMessage(activity, "没有更多数据了!");
                mPullToRefreshView.onFooterRefreshComplete();
                return;
            } else {
                currentPage++;
            }
        } else if (isRefresh) {
            // A pull-down clears the list without the dialog, since the header already shows
            // progress.
            dataList.clear();
            serverAdapter.notifyDataSetChanged();
        } else {
            // First load and search: the dialog opens here and whichever callback runs closes it.
            loadingDialog.show();
            dataList.clear();
            serverAdapter.notifyDataSetChanged();
        }
        // Every request sends the login token as the loginToken header.
        final String token = GlobalConfig.getToken();

        if(isSearch){
            String url;
            // Product-code search posts the text as productCode; in the reply, data is an array.
            if("productCode".equals(type)){
                String content = et_search.getText().toString().trim();
                if(TextUtils.isEmpty(content)){
                    ToastUtil.showMessageInCenter(activity,"请输入委托单号或者商品编码");
                }else{
                    url=IP.findbyproductcode;
                    LogUtil.d("提货历史走了%s","产品编号"+content);
                    OkHttpUtils.post().url(url).
                            addHeader("loginToken", token).addParams("productCode",content)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e) {
                                    LogUtil.d("提货历史搜索++%s", "出错了");
                                    loadingDialog.close();
                                    if (isLoadMore) {
                                        currentPage--;
                                    }
                                    // In search mode both paging flags are false, so these
                                    // callbacks only close the dialog.
                                    if (isRefresh) {
                                        mPullToRefreshView
                                                .onHeaderRefreshComplete(UiUtils
                                                        .getRefreshTime());
                                    } else if (isLoadMore) {
                                        mPullToRefreshView.onFooterRefreshComplete();
                                    }
                                }
                                @Override
                                public void onResponse(String response) {
                                    LogUtil.d("提货历史搜索++%s", response);
                                    parseQueryData(response);
                                    loadingDialog.close();
                                    if (isRefresh) {
                                        mPullToRefreshView
                                                .onHeaderRefreshComplete(UiUtils
                                                        .getRefreshTime());
                                    } else if (isLoadMore) {
                                        mPullToRefreshView.onFooterRefreshComplete();
                                    }
                                }

                            });
                }
            }else if("orderNo".equals(type)) {
                // Order-number search posts the text as billNo; in the reply, data is a single
                // object.
                String content = et_search.getText().toString().trim();
                if(TextUtils.isEmpty(content)){
                    ToastUtil.showMessageInCenter(activity,"请输入委托单号或者商品编码");
                }else{
                    url=IP.findbybillno;
                    LogUtil.d("提货历史走了%s","单号"+content);
                    OkHttpUtils.post().url(url).
                            addHeader("loginToken", token).addParams("billNo",content)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e) {
                                    LogUtil.d("提货历史搜索++%s", "出错了");
                                    loadingDialog.close();
                                    if (isLoadMore) {
                                        currentPage--;
                                    }
                                    if (isRefresh) {
                                        mPullToRefreshView
                                                .onHeaderRefreshComplete(UiUtils
                                                        .getRefreshTime());
                                    } else if (isLoadMore) {
                                        mPullToRefreshView.onFooterRefreshComplete();
                                    }
                                }
                                @Override
                                public void onResponse(String response) {
                                    LogUtil.d("提货历史搜索++%s", response);
                                    parseQueryData(response);
                                    loadingDialog.close();
                                    if (isRefresh) {
                                        mPullToRefreshView
                                                .onHeaderRefreshComplete(UiUtils
                                                        .getRefreshTime());
                                    } else if (isLoadMore) {
                                        mPullToRefreshView.onFooterRefreshComplete();
                                    }
                                }
                            });
                }

            }
        }else{
            // Non-search path: the page number is appended directly to IP.history_tihuo and sent
            // as a GET.
            OkHttpUtils.get().url(IP.history_tihuo + currentPage)
                    .addHeader("loginToken", token)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            LogUtil.d("提货历史不是搜索++%s", "出错了");
                            loadingDialog.close();
                            // Undoes the increment from getData so the next pull-up asks for the
                            // same page again.
                            if (isLoadMore) {
                                currentPage--;
                            }
                            if (isRefresh) {
                                mPullToRefreshView
                                        .onHeaderRefreshComplete(UiUtils
                                                .getRefreshTime());
                            } else if (isLoadMore) {
                                mPullToRefreshView.onFooterRefreshComplete();
                            }

                        }
                        @Override
                        public void onResponse(String response) {
                            LogUtil.d("提货历史不是搜索++%s", response);
                            // Parsing runs before the dialog and indicator close, so the rows are
                            // in place when progress ends.
                            parseRecordData(response);
                            loadingDialog.close();
                            if (isRefresh) {
                                mPullToRefreshView
                                        .onHeaderRefreshComplete(UiUtils
                                                .getRefreshTime());
                            } else if (isLoadMore) {
                                mPullToRefreshView.onFooterRefreshComplete();
                            }
                        }

                    });
        }

    }

    /**
     * 解析提货历史获取的数据
     *
     * @param response
     */
    private void parseRecordData(String response) {
        Gson gson = new Gson();
        TiHuoRecordBean tiHuoRecordBean;
        try {
            // Malformed JSON is logged and dropped; after this returns, the caller still closes
            // the dialog and indicators.
            tiHuoRecordBean = gson.fromJson(response, TiHuoRecordBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return;
        }
        // Only retCode 1 updates the list. Any other code is dropped without a message, unlike the
        // search parser, and so is an empty body, for which Gson returns null.
        if (tiHuoRecordBean != null && tiHuoRecordBean.getRetCode() == 1) {
            TiHuoRecordBean.DataBean data = tiHuoRecordBean.getData();
            if(data!=null){
                // pageCount is refreshed from every successful page, so the load-more limit in
                // getData follows the server's current total.
                pageCount=data.getPageCount();
                List<TiHuoRecordBean.DataBean.DatasBean> datas = data.getDatas();
                if(datas!=null){
                    // The page is appended, not swapped in: getData has already cleared the list
                    // for a first load or refresh and kept it for load-more.
                    dataList.addAll(datas);
                }
            }
            if (serverAdapter != null) {
                // dataList is the list the adapter was built with; passing it again and notifying
                // redraws the rows.
                serverAdapter.setDataList(dataList);
                serverAdapter.notifyDataSetChanged();
            }
            isFirst=false;
        }
    }

    /**
     * 解析搜索数据
     * @param response
     */
    private void parseQueryData(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // optInt gives 0 when retCode is missing or not numeric, which takes the branch that
            // shows retMsg.
            int retCode = json.optInt("retCode");
            String retMsg = json.optString("retMsg");
            if(retCode==1){
                if("orderNo".equals(type)){
                    // optJSONObject returns null when "data" is missing or is not an object; such a
                    // success lists no row.
                    JSONObject jsonObject = json.optJSONObject("data");
                    if (jsonObject != null) {
                        TiHuoRecordBean.DataBean.DatasBean bean = new TiHuoRecordBean.DataBean.DatasBean();
                        bean.setBillNo(jsonObject.optString("billNo"));
                        bean.setProduct(jsonObject.optString("product"));
                        bean.setType(jsonObject.optString("type"));
                        bean.setAmount(jsonObject.optInt("amount"));
                        bean.setStatus(jsonObject.optString("status"));
                        bean.setStorehouse(jsonObject.optString("storehouse"));
                        dataList.add(bean);
                    }
                }else{
                    // If data is missing or not an array, the loop runs zero times. Each element
                    // is copied field by field into a new row bean, and amount goes through
                    // optInt, so a missing value becomes 0.
                    JSONArray jsonArray = json.optJSONArray("data");
                    for(int i=0;jsonArray!=null&&i<jsonArray.length();i++){
                        JSONObject object = (JSONObject) jsonArray.get(i);
                        TiHuoRecordBean.DataBean.DatasBean bean = new TiHuoRecordBean.DataBean.DatasBean();
                        bean.setBillNo(object.optString("billNo"));
                        bean.setProduct(object.optString("product"));
                        bean.setType(object.optString("type"));
                        bean.setAmount(object.optInt("amount"));
                        bean.setStatus(object.optString("status"));
                        bean.setStorehouse(object.optString("storehouse"));
                        dataList.add(bean);
                    }
                }

                // getData cleared the list before the search, so only the search hits are shown.
                if (serverAdapter != null) {
                    serverAdapter.setDataList(dataList);
                    serverAdapter.notifyDataSetChanged();
                }
            }else{
                // Any retCode other than 1 shows the server's retMsg and leaves the cleared list
                // empty.
                ToastUtil.showMessage(activity,retMsg);
            }
        } catch (JSONException e) {
            // On a parse failure the adapter is still refreshed, so it shows whatever the list
            // holds, including rows added before the failure.
            if (serverAdapter != null) {
                serverAdapter.setDataList(dataList);
                serverAdapter.notifyDataSetChanged();
            }
            e.printStackTrace();
        }
    }

}
