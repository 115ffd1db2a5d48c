/*
 * Shows paged deal history that can be filtered by order number or product code. getData is the
 * single request path. Flags set by initViewAndData, the pull-to-refresh header and footer, and
 * search decide whether it clears the list, advances the page or adds a keyword field.
 * parseQueryData appends each successful page and records pageCount. isFirst keeps filter fields
 * out of the request until a load has succeeded, and refresh and load-more set it again. The type
 * popup only changes which key the keyword is sent under.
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
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.ToDayDealBean;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.utils.ToastUtil;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.utils.refresh.UiUtils;
import com.pelrivex.hr.hongri.view.BaseActivity;
import com.pelrivex.hr.hongri.view.adapter.DealAdapter;
import com.pelrivex.hr.hongri.view.refresh.PullToRefreshView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_dealhistory)
public class DealHistoryActivity extends BaseActivity {

    @ViewInject(R.id.top_image_back)
    private ImageView backIv;
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;

    @ViewInject(R.id.tv_type)
    private TextView typeTv;
    @ViewInject(R.id.et_search)
    private EditText et_search;
    @ViewInject(R.id.ln_search)
    private LinearLayout ln_search;

    @ViewInject(R.id.lv_deal)
    private ListView dealLv;
    private DealAdapter dealAdapter;
    /**
     * Created once in initViewAndData and shared with the adapter; pages are appended to it, and
     * refreshes and fresh loads clear it in place.
     */
    private List<ToDayDealBean.DataBean.DatasBean> datasLists;
    private PopupWindow pop;
    @ViewInject(R.id.tv_wtdh)
    private TextView wtdhTv;
    @ViewInject(R.id.tv_cpbh)
    private TextView cpbhTv;
    /**
     * JSON key under which getData sends the search keyword; the two popup entries switch it
     * between orderNo and productCode.
     */
    private String type="orderNo";
    /**
     * While true, getData sends only the page number; parseQueryData clears it after a successful
     * response, and refresh and load-more set it again.
     */
    boolean isFirst=true;
    /**
     * Zero until the first successful response, so a load-more before that stops at once because 1
     * >= 0.
     */
    private int pageCount;
    private int currentPage=1;
    @ViewInject(R.id.pull_refresh)
    private PullToRefreshView mPullToRefreshView;
    /**
     * isRefresh and isLoadMore pick the branch in getData and which refresh indicator the
     * callbacks end; both false means a fresh load with the dialog.
     */
    public boolean isRefresh;
    public boolean isLoadMore;
    /**
     * Set by search and not reset anywhere in this class, so after a search both pull gestures
     * just end their indicators.
     */
    public boolean isSearch=false;

    @Override
    public void initViewAndData() {
        rightIv.setVisibility(View.INVISIBLE);
        titleTv.setText("成交历史");
        datasLists = new ArrayList<>();
        dealAdapter = new DealAdapter(activity,datasLists);
        dealLv.setAdapter(dealAdapter);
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
    PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {
        @Override
        public void onHeaderRefresh(PullToRefreshView view) {

            // Pull-down restarts from page 1 without the keyword.
            if (!isSearch){
                currentPage = 1;
                isRefresh=true;
                isLoadMore=false;
                isFirst=true;
                getData();
            }else {
                // Only ends the header indicator, leaving the search results on screen.
                mPullToRefreshView.onHeaderRefreshComplete(UiUtils.getRefreshTime());
            }

        }
    };
    /**
     * Load-more also sets isFirst, so the extra pages come without the search filter; after a
     * search it only ends the footer indicator.
     */
    PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {
        @Override
        public void onFooterRefresh(PullToRefreshView view) {

            if (!isSearch){
                isRefresh=false;
                isLoadMore=true;
                isFirst=true;
                LogUtil.d("委托历史走了%s","加载更多"+isFirst);
                getData();

            }else {
                mPullToRefreshView.onFooterRefreshComplete();
            }
        }
    }; 
    private View.OnClickListener monClickLis =new View.OnClickListener(){

        @Override
        public void onClick(View v) {

            switch (v.getId()){
                case R.id.top_image_back:
                    activity.finish();
                    break;
                case R.id.ln_search:
                    search();
                    break;
                case R.id.tv_type:
                    showpop();
                    break;
                case R.id.tv_wtdh:
                    // The popup may already have been closed by an outside touch, so it is checked
                    // before dismissing.
                    if(pop!=null && pop.isShowing()){
                        pop.dismiss();
                    }
                    typeTv.setText("委托单号");
                    // Only the key changes here; no request is sent until the next search.
                    type="orderNo";
                    break;
                case R.id.tv_cpbh:
                    if(pop!=null && pop.isShowing()){
                        pop.dismiss();
                    }
                    typeTv.setText("产品编号");
                    type="productCode";
                    break;

            }
        }
    };

    /**
     * Empty input only shows a toast. Otherwise a fresh load of page 1 runs: neither the refresh
     * nor the load-more flag is set, so getData clears the list and shows the dialog.
     */
    private void search() {
        String searchText = et_search.getText().toString().trim();
        if (TextUtils.isEmpty(searchText)){
            ToastUtil.showMessageInCenter(activity,"请输入委托单号或者商品编码");
        }else {
            // Sends the keyword only if isFirst is already false from an earlier successful load;
            // otherwise the request carries just the page number.
            isSearch = true;
            currentPage = 1;
            isRefresh = false;
            isLoadMore = false;
            getData();
        }
    }

    private void showpop() {
        // A new popup and inflated view are built on each tap, and wtdhTv and cpbhTv are repointed
        // to the popup's entries so their clicks reach monClickLis.
        View pop_wtlx = LayoutInflater.from(activity).inflate(R.layout.view_pop_auth, null);
        wtdhTv= (TextView) pop_wtlx.findViewById(R.id.tv_wtdh);
        wtdhTv.setOnClickListener(monClickLis);
        cpbhTv= (TextView) pop_wtlx.findViewById(R.id.tv_cpbh);
        cpbhTv.setOnClickListener(monClickLis);
        pop = new PopupWindow(activity);
        pop.setContentView(pop_wtlx);
        // Matches the popup width to the type label it drops below; getMeasuredWidth is valid once
        // the label has been laid out.
        pop.setWidth(typeTv.getMeasuredWidth());
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background together with outside-touchable lets a tap outside the popup close it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.showAsDropDown(typeTv);
    }
    private void getData() {

        JSONObject json = new JSONObject();
        try {
            if (isLoadMore) {
                // Example: with pageCount 3, pulls from pages 1 and 2 advance to 2 and 3, and a
                // pull at page 3 shows the toast and sends no request.
                if (currentPage >= pageCount) {
                    ToastUtil.showMessage(activity, "没有更多数据了!");
                    mPullToRefreshView.onFooterRefreshComplete();
                    return;
                } else {
                    // Advanced before sending, so the request below asks for the next page.
                    currentPage += 1;
                }
            } else if (isRefresh) {
                // A refresh clears the list without the dialog here, though the dialog is shown
                // before the request below anyway.
                datasLists.clear();
                dealAdapter.notifyDataSetChanged();
            } else {
                loadingDialog.show();
                datasLists.clear();
                dealAdapter.notifyDataSetChanged();
            }

            // Load-more and refresh always take this branch because their listeners set isFirst.
            if (isFirst) {
                json.put("start", currentPage);
                LogUtil.d("成交历史走了%s", "空参");
            } else {
                if ("productCode".equals(type)) {
                    String sekyword = et_search.getText().toString().trim();
                    // An empty keyword returns before any request, leaving the list as it was
                    // cleared above.
                    if (TextUtils.isEmpty(sekyword)) {
                        ToastUtil.showMessageInCenter(activity, "请输入委托单号或者商品编码");
                        return;
                    } else {
                        json.put("productCode", sekyword);
                        json.put("start", currentPage);
                        LogUtil.d("成交历史走了%s", "产品编号");
                    }
                }else if("orderNo".equals(type)){
                    String keyword = et_search.getText().toString().trim();

                    if (TextUtils.isEmpty(keyword)) {
                        ToastUtil.showMessageInCenter(activity, "请输入委托单号或者商品编码");
                        return;
                    } else {
                        json.put("orderNo", keyword);
                        json.put("start", currentPage);
                        LogUtil.d("成交历史走了%s", "单号");

                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtil.d("成交历史%s",type);
        LogUtil.d("成交历史%s",json.toString());
        loadingDialog.show();
        String token = GlobalConfig.getToken();
        OkHttpUtils.postString().url(IP.historydeal)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json.toString())
                .addHeader("loginToken",token)
                .build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.d("成交历史++%s", "出错了");
                        loadingDialog.close();
                        // Only the gesture that started this request has an indicator to end; a
                        // fresh load or search only closes the dialog.
                        if (isRefresh) {
                            mPullToRefreshView.onHeaderRefreshComplete(UiUtils.getRefreshTime());
                        } else if (isLoadMore) {
                            // A failed load-more rolls back the page taken in getData, so the next
                            // pull asks for the same page again.
                            currentPage--;
                            mPullToRefreshView.onFooterRefreshComplete();
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("成交历史++%s", response);
                        // Rows are appended before the dialog and indicators are closed.
                        parseQueryData(response);
                        loadingDialog.close();
                        if (isRefresh) {
                            mPullToRefreshView.onHeaderRefreshComplete(UiUtils.getRefreshTime());
                        } else if (isLoadMore) {
                            mPullToRefreshView.onFooterRefreshComplete();
                        }
                    }
                });

    }

    private void parseQueryData(String response) {
        Gson gson = new Gson();
        ToDayDealBean toDayDealBean = gson.fromJson(response, ToDayDealBean.class);
        // Any retCode other than 1 changes nothing, so isFirst and pageCount keep their old
        // values.
        int retCode = toDayDealBean.getRetCode();
        if (retCode ==1){
            ToDayDealBean.DataBean data = toDayDealBean.getData();
            pageCount = data.getPageCount();
            List<ToDayDealBean.DataBean.DatasBean> datas = data.getDatas();
            // A null page adds nothing but still counts as success and clears isFirst.
            if (datas !=null){
                datasLists.addAll(datas);
            }
            if (dealAdapter!=null){
                // Hands back the same list object already given to the adapter, then redraws.
                dealAdapter.setDataList(datasLists);
                dealAdapter.notifyDataSetChanged();
            }
            isFirst=false;
        }
    }
}
