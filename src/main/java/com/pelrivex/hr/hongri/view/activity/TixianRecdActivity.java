/*
 * Shows withdrawal records page by page in a pull-to-refresh list, using the paging flow of
 * TixianHistoryActivity without its date search. The right-hand icon opens that activity. getData
 * adjusts the list and currentPage for the current mode, and getRecordData sends a GET with the
 * page number appended and a loginToken header. parseRecordData then appends the parsed rows and
 * stores pageCount. isRefresh and isLoadMore tell the callbacks which refresh indicator to close.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.TiXianHistoryBean;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.utils.ToastUtil;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.utils.refresh.UiUtils;
import com.pelrivex.hr.hongri.view.BaseActivity;
import com.pelrivex.hr.hongri.view.adapter.TixianRecdAdapter;
import com.pelrivex.hr.hongri.view.refresh.PullToRefreshView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_tixianrecd)
public class TixianRecdActivity extends BaseActivity {
    @ViewInject(R.id.top_image_back)
    private ImageView backIv;
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;
    @ViewInject(R.id.lv_tixianrecd)
    private ListView mListview;
    @ViewInject(R.id.pull_refresh)
    private PullToRefreshView mPullToRefreshView;
    private TixianRecdAdapter mAdapter;
    private List<TiXianHistoryBean.DataBean.DatasBean> dataList;
    //分页
    private int currentPage = 1;
    /**
     * Starts at 1, so an early load more from page 1 stops at once. Each successful reply replaces
     * it with the server's page count.
     */
    private int pageCount = 1;
    public boolean isRefresh = false;
    public boolean isLoadMore = false;

    @Override
    public void initViewAndData() {
        rightIv.setImageResource(R.mipmap.ic_auth_history);
        // The right icon is made visible here with a history image, as the way into the date
        // search screen.
        rightIv.setVisibility(View.VISIBLE);
        titleTv.setText("提现记录");
        dataList = new ArrayList<>();
        mAdapter = new TixianRecdAdapter(activity, dataList);
        mListview.setAdapter(mAdapter);
        // No mode flag is set yet, so this takes getData's initial-load branch with the loading
        // dialog.
        getData();
    }

    @Override
    public void setListener() {
        backIv.setOnClickListener(monClickLis);
        rightIv.setOnClickListener(monClickLis);
        mPullToRefreshView.setOnHeaderRefreshListener(headerRefreshListener);
        mPullToRefreshView.setOnFooterRefreshListener(footerRefreshListener);
    }

    PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {
        @Override
        public void onHeaderRefresh(PullToRefreshView view) {
            // Reset before getData so that page 1 is requested into the cleared list.
            currentPage = 1;
            isRefresh = true;
            isLoadMore = false;
            getData();
        }
    };

    PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {
        @Override
        public void onFooterRefresh(PullToRefreshView view) {
            // isRefresh is cleared so the reply closes the footer. getData itself advances
            // currentPage.
            isRefresh = false;
            isLoadMore = true;
            getData();
        }
    };

    private View.OnClickListener monClickLis = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_image_back:
                    activity.finish();
                    break;
                case R.id.top_image_right:
                    Intent intent = new Intent(activity, TixianHistoryActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * With pageCount 4, a load more on page 2 requests page 3 and appends it. On page 4 it shows
     * the toast, closes the footer and returns without a request.
     */
    private void getData() {
        if (isLoadMore) {
            if (currentPage >= pageCount) {
                ToastUtil.showMessage(activity, "没有更多数据了!");
                mPullToRefreshView.onFooterRefreshComplete();
                return;
            } else {
                currentPage = currentPage + 1;
            }
        } else if (isRefresh) {
            // Refresh empties the view at once, so old rows vanish while page 1 loads.
            dataList.clear();
            mAdapter.notifyDataSetChanged();
        } else {
            // Reached only from initViewAndData, since each gesture leaves one flag set. The
            // dialog stays up until a callback closes it.
            loadingDialog.show();
            dataList.clear();
        }
        getRecordData();
    }

    private void getRecordData() {
        LogUtil.d("提现历史%s", IP.ti_xian_record + currentPage);
        String loginToken = GlobalConfig.getToken();
        OkHttpUtils
                .get()
                .url(IP.ti_xian_record + currentPage)
                .addHeader("loginToken", loginToken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.d("提现历史%s", e.toString());
                        loadingDialog.close();
                        // On the initial load neither flag is set, so only the dialog closes.
                        if (isRefresh) {
                            mPullToRefreshView.onHeaderRefreshComplete(UiUtils.getRefreshTime());
                        } else if (isLoadMore) {
                            mPullToRefreshView.onFooterRefreshComplete();
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("提现历史%s", response);
                        loadingDialog.close();
                        parseRecordData(response);
                        if (isRefresh) {
                            mPullToRefreshView.onHeaderRefreshComplete(UiUtils.getRefreshTime());
                        } else if (isLoadMore) {
                            mPullToRefreshView.onFooterRefreshComplete();
                        }
                    }
                });
    }

    /**
     * Appends rather than replaces; getData has already cleared the list for refresh and first
     * load. Replies with a retCode other than 1, or no data, leave the list and pageCount
     * unchanged.
     */
    private void parseRecordData(String response) {
        Gson gson = new Gson();
        TiXianHistoryBean tiXianHistoryBean = gson.fromJson(response, TiXianHistoryBean.class);
        if (tiXianHistoryBean.getRetCode() == 1) {
            TiXianHistoryBean.DataBean data = tiXianHistoryBean.getData();
            if (data != null) {
                pageCount = data.getPageCount();
                List<TiXianHistoryBean.DataBean.DatasBean> datas = data.getDatas();
                if (datas != null) {
                    dataList.addAll(datas);
                }

                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
