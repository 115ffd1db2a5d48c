/*
 * Shows the user's pickup records as a paged list, loaded with a GET of IP.record plus the page
 * number. Pull-down resets to page 1 and pull-up asks for the next page; each sets isRefresh or
 * isLoadMore before calling getData, and the callbacks read the same flags to undo a failed page
 * step and close the matching indicator. parseRecordData appends each page to tiHuoDatas, the list
 * the adapter was built with, after getData has cleared it for a fresh load.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.TiHuoRecordBean;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.utils.ToastUtil;
import com.pelrivex.hr.hongri.utils.refresh.UiUtils;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.view.BaseActivity;
import com.pelrivex.hr.hongri.view.adapter.ServerAdapter1;
import com.pelrivex.hr.hongri.view.refresh.PullToRefreshView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 提货记录
 */
@ContentView(R.layout.activity_serverrecd)
public class ServerRecdActivity extends BaseActivity {

    @ViewInject(R.id.top_image_back)
    private ImageView backIv;
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;
    @ViewInject(R.id.lv_server)
    private ListView serverLv;
    @ViewInject(R.id.pull_refresh)
    private PullToRefreshView mPullToRefreshView;
    /**
     * pageCount starts at 1, equal to currentPage, so load-more is refused until a server reply
     * raises it.
     */
    private int pageCount=1;
    private int currentPage=1;
    /**
     * Both flags are false on the first load, which makes getData take the loading-dialog path.
     */
    private boolean isRefresh;
    private boolean isLoadMore;
    private ServerAdapter1 serverAdapter;
    private List<TiHuoRecordBean.DataBean.DatasBean> tiHuoDatas;


    @Override
    public void initViewAndData() {
        rightIv.setImageResource(R.mipmap.ic_auth_history);
        rightIv.setVisibility(View.INVISIBLE);
        titleTv.setText("提货记录");
        tiHuoDatas = new ArrayList<TiHuoRecordBean.DataBean.DatasBean>();
        serverAdapter = new ServerAdapter1(activity,tiHuoDatas);
        serverLv.setAdapter(serverAdapter);
        getData();
    }

    @Override
    public void setListener() {
        mPullToRefreshView.setOnHeaderRefreshListener(headerRefreshListener);
        mPullToRefreshView.setOnFooterRefreshListener(footerRefreshListener);
        backIv.setOnClickListener(monClickLis);
        rightIv.setOnClickListener(monClickLis);
    }

    /**
     * 下来刷新
     */
    PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {
        @Override
        public void onHeaderRefresh(PullToRefreshView view) {
            // Page 1 is set before getData so the request and the cleared list restart together.
            currentPage = 1;
            isRefresh = true;
            isLoadMore=false;
            getData();
        }
    };
    /**
     * 加载更多
     */
    PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {
        @Override
        public void onFooterRefresh(PullToRefreshView view) {
            isRefresh = false;
            isLoadMore=true;
            getData();
        }
    };

    /**
     * 网络获取数据
     */
    private void getData() {
        // Example: with pageCount 4 and currentPage 2, a pull-up makes it 3 and requests page 3;
        // onError sets it back to 2.
        if (isLoadMore) {
            if (currentPage >= pageCount) {
                ToastUtil.showMessage(activity,"没有更多数据了");
                mPullToRefreshView.onFooterRefreshComplete();
                return;
            }else{
                currentPage++;
            }
        } else if (isRefresh) {
            // Refresh clears the list without the dialog; the adapter redraws only after a
            // successful parse.
            tiHuoDatas.clear();
        } else {
            loadingDialog.show();
            tiHuoDatas.clear();
        }

        LogUtil.d("提货申请%s",currentPage);
        OkHttpUtils.get()
                .url(IP.record+currentPage)
                .addHeader("loginToken", GlobalConfig.getToken())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Any failure shows a network toast, then the page step is undone and the
                        // active indicator is closed.
                        ToastUtil.showMessage(activity,"请检查网络");
                        LogUtil.d("提货申请%s",e.toString());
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
                        LogUtil.d("提货申请%s",response);
                        // Parsing happens before the indicators close, so new rows are in place
                        // when progress ends.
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
                // Opens the pickup history screen from the top-right icon.
                case R.id.top_image_right:
                    Intent intent = new Intent(activity,ServerHistoryActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * 解析返回数据
     *
     * @param result
     */
    private void parseRecordData(String result) {
        Gson gson=new Gson();
        TiHuoRecordBean tiHuoRecordBean = gson.fromJson(result, TiHuoRecordBean.class);
        // retCode 1 appends the page and updates pageCount; any other code shows retMsg and leaves
        // the list as getData left it.
        if(tiHuoRecordBean.getRetCode()==1){
            TiHuoRecordBean.DataBean data = tiHuoRecordBean.getData();
            // The total reported by the server sets the limit that getData checks before each
            // load-more.
            pageCount = data.getPageCount();
            List<TiHuoRecordBean.DataBean.DatasBean> datas = tiHuoRecordBean.getData().getDatas();
            if(datas!=null){
                tiHuoDatas.addAll(datas);
            }
            if(serverAdapter!=null){
                serverAdapter.setList(tiHuoDatas);
                serverAdapter.notifyDataSetChanged();
            }
        }else{
            ToastUtil.showMessage(activity,tiHuoRecordBean.getRetMsg());
        }
    }

}
