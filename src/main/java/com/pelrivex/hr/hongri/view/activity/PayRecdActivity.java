/*
 * Pages through top-up records from the server and keeps them in one list that backs the adapter.
 * currentPage tracks the last requested page and pageCount the total pages the server reported. A
 * header pull resets to page 1, and a footer pull advances one page unless the last page is
 * reached. Each request captures its own page number, so the reply either replaces the list (page
 * 1) or appends to it, and a failed later page steps currentPage back. Every reply, success or
 * failure, ends both refresh indicators and the loading dialog through done().
 */
package com.pelrivex.hr.hongri.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.ChongZhiRecordBean;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.utils.ToastUtil;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.utils.refresh.UiUtils;
import com.pelrivex.hr.hongri.view.BaseActivity;
import com.pelrivex.hr.hongri.view.adapter.PayRecdAdapter;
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
 * Top-up records, paged: pull down reloads page 1, push up loads the next page.
 */
@ContentView(R.layout.activity_payrecd)
public class PayRecdActivity extends BaseActivity {
    @ViewInject(R.id.top_image_back)
    private ImageView backIv;
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;
    @ViewInject(R.id.lv_payrecd)
    private ListView mListview;
    @ViewInject(R.id.pull_refresh)
    private PullToRefreshView mPullToRefreshView;
    private PayRecdAdapter mAdapter;
    private List<ChongZhiRecordBean> dataList;
    /**
     * The 1-based page of the most recent request; it is stepped back on failure, so the next
     * footer pull asks for the same page again.
     */
    private int currentPage = 1;
    /**
     * Total pages from the last good reply; it starts at 1, so a footer pull before any data
     * arrives only reports that there is no more data.
     */
    private int pageCount = 1;

    @Override
    public void initViewAndData() {
        rightIv.setVisibility(View.INVISIBLE);
        titleTv.setText("充值记录");
        dataList = new ArrayList<>();
        mAdapter = new PayRecdAdapter(activity, dataList);
        mListview.setAdapter(mAdapter);
        // done() closes this dialog whichever way the first request ends.
        loadingDialog.show();
        getData();
    }

    @Override
    public void setListener() {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Resetting to 1 makes parseData clear the list instead of appending to it.
                currentPage = 1;
                getData();
            }
        });
        mPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Example: with pageCount 3, two pulls load pages 2 and 3, and a third pull only
                // shows the toast and closes the footer.
                if (currentPage >= pageCount) {
                    ToastUtil.showMessage(activity, "没有更多数据了!");
                    // The footer indicator is closed here because no request will run done().
                    mPullToRefreshView.onFooterRefreshComplete();
                } else {
                    currentPage++;
                    getData();
                }
            }
        });
    }

    private void getData() {
        // The page is copied before the async call so the reply is handled for the page it asked
        // for, even if currentPage changes in the meantime.
        final int page = currentPage;
        // The page number is appended straight onto the record URL, and the stored login token is
        // sent in the loginToken header.
        OkHttpUtils.get()
                .url(IP.chong_zhi_record + page)
                .addHeader("loginToken", GlobalConfig.getToken())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.d("充值记录%s", e.toString());
                        // Only a later page rolls back: if page 3 fails, currentPage goes from 3
                        // to 2, while a failure on page 1 leaves it at 1.
                        if (page > 1) {
                            currentPage--;
                        }
                        done();
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("充值记录%s", response);
                        parseData(response, page);
                        done();
                    }
                });
    }

    private void done() {
        loadingDialog.close();
        // Both indicators are closed whichever pull started the request, and the header gets the
        // current time as its last-refresh label.
        mPullToRefreshView.onHeaderRefreshComplete(UiUtils.getRefreshTime());
        mPullToRefreshView.onFooterRefreshComplete();
    }

    private void parseData(String response, int page) {
        try {
            JSONObject json = new JSONObject(response);
            // Any retCode other than 1 shows the server message and leaves both the list and
            // pageCount unchanged.
            if (json.optInt("retCode") != 1) {
                ToastUtil.showMessage(activity, json.optString("retMsg"));
                return;
            }
            JSONObject data = json.getJSONObject("data");
            // A missing pageCount defaults to 1, which stops any further footer loads.
            pageCount = data.optInt("pageCount", 1);
            // The clear happens only after a good reply, so a failed refresh keeps the old rows on
            // screen.
            if (page == 1) {
                dataList.clear();
            }
            JSONArray datas = data.optJSONArray("datas");
            // A missing datas array adds nothing, but a page-1 reply has still cleared the list,
            // so it ends up empty.
            for (int i = 0; datas != null && i < datas.length(); i++) {
                JSONObject object = datas.getJSONObject(i);
                ChongZhiRecordBean bean = new ChongZhiRecordBean();
                bean.status = object.optString("status");
                bean.typeName = object.optString("typeName");
                bean.totalFee = object.optString("totalFee");
                bean.rechargeTime = object.optString("rechargeTime");
                dataList.add(bean);
            }
            mAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
