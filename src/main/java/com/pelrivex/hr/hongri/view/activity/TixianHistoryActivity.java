/*
 * Shows withdrawal records in a pull-to-refresh list. It loads them page by page with a GET
 * request. Once both dates are picked and search is tapped, it replaces them with the result of
 * one POSTed date-range query. Both requests send the token from GlobalConfig as a loginToken
 * header and parse replies into TiXianHistoryBean, whose DatasBean rows go into dataList for the
 * adapter. The flags isRefresh, isLoadMore and isSearch, together with currentPage and pageCount,
 * are shared state: they decide how getData prepares the list and which refresh indicator a reply
 * closes.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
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
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_tixianhistory)
public class TixianHistoryActivity extends BaseActivity {
    @ViewInject(R.id.top_image_back)
    private ImageView backIv;
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;
    @ViewInject(R.id.tv_startTime)
    private TextView startTimeTv;
    @ViewInject(R.id.tv_endTime)
    private TextView endTimeTv;
    @ViewInject(R.id.tv_serch)
    private TextView tv_serch;
    @ViewInject(R.id.lv_tixianrecd)
    private ListView recdLv;
    @ViewInject(R.id.pull_refresh)
    private PullToRefreshView mPullToRefreshView;
    /**
     * The adapter is given this list once in initViewAndData. The same instance is then cleared
     * and refilled, never replaced, so the adapter keeps showing it.
     */
    private List<TiXianHistoryBean.DataBean.DatasBean> dataList;
    private TixianRecdAdapter adapter;
    //分页
    private int currentPage = 1;
    /**
     * Starts at 1, so a load more before any reply from page 1 stops at once. Each successful page
     * reply overwrites it, while currentPage holds the last page requested.
     */
    private int pageCount = 1;
    public boolean isRefresh = false;
    public boolean isLoadMore = false;
    /**
     * Set by search and not cleared anywhere in this class. After the first search, both pull
     * gestures only close their indicator and paging stays off.
     */
    public boolean isSearch = false;
    private Calendar calendar;
    private DatePickerDialog dialog;

    @Override
    public void initViewAndData() {
        titleTv.setText("提现历史");
        dataList = new ArrayList<>();
        adapter = new TixianRecdAdapter(activity, dataList);
        recdLv.setAdapter(adapter);
        // Neither mode flag is set yet, so this first call takes getData's initial-load branch
        // with the loading dialog.
        getData();
    }

    @Override
    public void setListener() {
        backIv.setOnClickListener(monClickLis);
        rightIv.setOnClickListener(monClickLis);
        startTimeTv.setOnClickListener(monClickLis);
        endTimeTv.setOnClickListener(monClickLis);
        tv_serch.setOnClickListener(monClickLis);
        mPullToRefreshView.setOnHeaderRefreshListener(headerRefreshListener);
        mPullToRefreshView.setOnFooterRefreshListener(footerRefreshListener);
    }

    PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {
        @Override
        public void onHeaderRefresh(PullToRefreshView view) {
            // In search mode a refresh would reload page 1 over the date results, so the gesture
            // only ends its indicator.
            if (!isSearch) {
                // The page is reset before getData so that getRecordData asks for page 1 and the
                // cleared list refills from the start.
                currentPage = 1;
                isRefresh = true;
                isLoadMore = false;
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
                // isRefresh is cleared so the reply closes the footer rather than the header.
                // getData itself moves currentPage forward.
                isRefresh = false;
                isLoadMore = true;
                getData();
            } else {
                mPullToRefreshView.onFooterRefreshComplete();
            }
        }
    };

    private View.OnClickListener monClickLis = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The right icon is also registered with this listener but has no case, so tapping it
            // does nothing here.
            switch (v.getId()) {
                case R.id.top_image_back:
                    activity.finish();
                    break;
                case R.id.tv_startTime:
                    showDateDialog(0);
                    break;
                case R.id.tv_endTime:
                    showDateDialog(1);
                    break;
                case R.id.tv_serch:
                    search();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Both dates must first be chosen through showDateDialog. If either is missing, only a toast
     * shows and nothing is sent.
     */
    private void search() {
        if (TextUtils.isEmpty(startTime)) {
            ToastUtil.showMessageInCenter(activity, "请选择开始时间");
        } else if (TextUtils.isEmpty(endTime)) {
            ToastUtil.showMessageInCenter(activity, "请选择结束时间");
        } else {
            isSearch = true;
            queryByTime();
        }
    }

    /**
     * The picked dates as year-month-day text. They stay null until the picker sets them, which is
     * what search checks with isEmpty.
     */
    private String startTime = null;
    private String endTime = null;

    /**
     * Sends one POST with a JSON body holding the two date-times and leaves currentPage and
     * pageCount as they were. On error only the dialog closes, and the list keeps its rows.
     */
    private void queryByTime() {
        JSONObject json = new JSONObject();
        try {
            // The start date counts from 00:00:00 and the end date up to 23:59:59, so both days
            // are included.
            json.put("startTime", startTime + " 00:00:00");
            json.put("endTime", endTime + " 23:59:59");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        loadingDialog.show();
        String token = GlobalConfig.getToken();
        String url = IP.ti_xian_record_byTime;
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json.toString())
                .addHeader("loginToken", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.d("提现历史++%s", "出错了");
                        loadingDialog.close();
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("提现历史++%s", response);
                        parseQueryData(response);
                        loadingDialog.close();
                    }
                });
    }

    private void parseQueryData(String response) {
        // Old rows are dropped and the adapter is told before parsing, so paged rows never mix
        // with search results.
        dataList.clear();
        adapter.notifyDataSetChanged();
        Gson gson = new Gson();
        TiXianHistoryBean tiXianHistoryBean = gson.fromJson(response, TiXianHistoryBean.class);
        // Only retCode 1 fills the list. On other codes it stays cleared, and the adapter was
        // already told so.
        if (tiXianHistoryBean.getRetCode() == 1) {
            TiXianHistoryBean.DataBean data = tiXianHistoryBean.getData();
            if (data != null) {
                List<TiXianHistoryBean.DataBean.DatasBean> datas = data.getDatas();
                if (datas != null) {
                    dataList.addAll(datas);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

        }
    }

    /**
     * Prepares the list for the current mode, then requests currentPage. With pageCount 3, a load
     * more from page 1 moves to page 2 and appends its rows. From page 3 it shows the toast,
     * closes the footer and sends nothing.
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
            // Refresh clears the view at once, so stale rows vanish while page 1 loads.
            dataList.clear();
            adapter.notifyDataSetChanged();
        } else {
            // Each gesture leaves one mode flag set, so this branch is reached only from
            // initViewAndData, while the list is still empty.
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
                // The mode flags choose which indicator to close. On the initial load neither is
                // set, so only the dialog closes.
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
     * Unlike parseQueryData, this appends, so a load-more page lands below earlier ones; getData
     * already did the clearing for refresh and first load. pageCount comes from each successful
     * reply, so the next load-more check uses the server's count.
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

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * which picks the field to fill: 0 is the start date, anything else is the end date. The picker
     * opens on today's date.
     */
    private void showDateDialog(int which) {
        calendar = Calendar.getInstance();
        dialog = new DatePickerDialog(
                activity,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker dp, int year,
                                          int month, int dayOfMonth) {
                        if (which == 0) {
                            // DatePicker months count from 0, hence month + 1. Parts are not
                            // zero-padded, so month index 2 and day 5 end in -3-5.
                            startTimeTv.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                            // The same text is kept for queryByTime, which adds the time-of-day
                            // part.
                            startTime = year + "-" + (month + 1) + "-" + dayOfMonth;
                        } else {
                            endTimeTv.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                            endTime = year + "-" + (month + 1) + "-" + dayOfMonth;
                        }
                    }
                }, calendar.get(Calendar.YEAR), calendar
                .get(Calendar.MONTH), calendar
                .get(Calendar.DAY_OF_MONTH));
        dialog.show();

    }

}
