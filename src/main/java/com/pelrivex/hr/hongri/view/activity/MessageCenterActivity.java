/*
 * Shows the signed-in user's messages page by page, with pull-down refresh, pull-up loading and a
 * detail screen on tap. The header and footer listeners set isRefresh or isLoadMore. getData reads
 * these flags to decide whether to clear dataLists or advance currentPage, and the callbacks read
 * them to decide which spinner to stop; both false means the first load from initViewAndData. The
 * page number is appended to the list URL, and the login token goes in a header. parseData adds
 * each page's items to dataLists and records pageCount, which limits further pull-up loads.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.MessageCenterBean;
import com.pelrivex.hr.hongri.bean.NoticeBean;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.utils.ToastUtil;
import com.pelrivex.hr.hongri.utils.refresh.UiUtils;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.view.BaseActivity;
import com.pelrivex.hr.hongri.view.adapter.MessageAdapter;
import com.pelrivex.hr.hongri.view.refresh.PullToRefreshView1;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 消息中心
 */
@ContentView(R.layout.activity_message_center)
public class MessageCenterActivity extends BaseActivity {
    @ViewInject(R.id.top_image_back)
    private ImageView backIv;
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;

    @ViewInject(R.id.lv)
    private ListView lv;

    @ViewInject(R.id.pull_refresh)
    private PullToRefreshView1 mPullToRefreshView;

    private MessageAdapter adapter;
    private List<NoticeBean> dataLists;

    /**
     * Total pages reported by the last successful response. It starts at 1, so a pull-up before
     * any response reports no more data.
     */
    private int pageCount = 1;//获取服务器的数据
    /**
     * One-based number of the page last requested; it is appended to the list URL.
     */
    private int currentPage = 1;

    /**
     * These flags stay set after a request ends; each listener sets one and clears the other.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;

    PullToRefreshView1.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView1.OnHeaderRefreshListener() {
        @Override
        public void onHeaderRefresh(PullToRefreshView1 view) {
            // Starts over at page 1, so a refresh after several pull-ups reloads only the first
            // page.
            currentPage = 1;
            isRefresh = true;
            isLoadMore = false;
            getData();
        }
    };
    PullToRefreshView1.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView1.OnFooterRefreshListener() {
        @Override
        public void onFooterRefresh(PullToRefreshView1 view) {
            // currentPage is left alone here; getData advances it only after checking pageCount.
            isRefresh = false;
            isLoadMore = true;
            getData();
        }
    };


    @Override
    public void setListener() {
        backIv.setOnClickListener(monClickLis);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (dataLists != null && dataLists.size() > 0) {
                    // Row position maps straight onto dataLists, which is appended in server
                    // order.
                    NoticeBean noticeBean = dataLists.get(i);
                    Intent intent = new Intent(activity, MessageCenterDetailActivity.class);
                    intent.putExtra("noticeBean", noticeBean);
                    startActivity(intent);
                }
            }
        });

        mPullToRefreshView.setOnHeaderRefreshListener(headerRefreshListener);
        mPullToRefreshView.setOnFooterRefreshListener(footerRefreshListener);
    }


    @Override
    public void initViewAndData() {
        rightIv.setImageResource(R.mipmap.ic_consult);
        rightIv.setVisibility(View.INVISIBLE);
        titleTv.setText("消息中心");

        dataLists = new ArrayList<>();
        adapter = new MessageAdapter(activity, dataLists);
        lv.setAdapter(adapter);

        getData();
    }


    private void getData() {
        loadingDialog.show();
        if (isRefresh) {
            // Clearing before the request lets page 1 replace all rows instead of being appended
            // after old ones.
            dataLists.clear();
            adapter.notifyDataSetChanged();
        } else if (isLoadMore) {
            // With pageCount 3 and currentPage 3, no request is sent: a toast shows and the footer
            // spinner is stopped. With currentPage 2, it becomes 3 and page 3 is fetched.
            if (currentPage >= pageCount) {
                ToastUtil.showMessage(activity, "没有更多数据了");
                loadingDialog.close();
                mPullToRefreshView.onFooterRefreshComplete();
                return;
            }

            if (currentPage < pageCount) {
                currentPage++;
            }
        } else {
            loadingDialog.show();
            // On the first load nothing is shown yet, so clearing only guards a repeated initial
            // call.
            dataLists.clear();
        }
        String token = GlobalConfig.getToken();
        if (token == null) {
            // When not signed in, the header is still sent, with an empty value.
            token = "";
        }
        // For example, on page 2 the URL is the list base followed by "2".
        String url = IP.message_list + currentPage;
        OkHttpUtils.get()
                .url(url)
                .addHeader("loginToken", token)
                .build()
                .execute(new StringCallback() {
                             @Override
                             public void onError(Call call, Exception e) {
                                 LogUtil.d("消息中心%s", e.toString());
                                 loadingDialog.close();
                                 if (isRefresh) {
                                     mPullToRefreshView.onHeaderRefreshComplete(UiUtils.getRefreshTime());
                                 } else if (isLoadMore) {
                                     // Undoes the increment from getData, so the next pull-up asks
                                     // for the same page again. For example, after page 3 fails,
                                     // currentPage returns to 2.
                                     currentPage--;
                                     mPullToRefreshView.onFooterRefreshComplete();
                                 }
                             }

                             @Override
                             public void onResponse(String response) {
                                 LogUtil.d("消息中心%s", response);
                                 // Parsing runs before the spinners stop, so new rows are in place
                                 // when the spinner finishes.
                                 parseData(response);
                                 loadingDialog.close();
                                 if (isRefresh) {
                                     mPullToRefreshView.onHeaderRefreshComplete(UiUtils.getRefreshTime());
                                 } else if (isLoadMore) {
                                     mPullToRefreshView.onFooterRefreshComplete();
                                 }
                             }
                         }
                );

    }

    private void parseData(String response) {
        Gson gson = new Gson();
        // Gson returns null for an empty body and throws on one that is not JSON; either is
        // dropped, and the callback then closes the dialog and the spinners.
        MessageCenterBean messageCenterBean = null;
        try {
            messageCenterBean = gson.fromJson(response, MessageCenterBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (messageCenterBean == null) {
            return;
        }
        if (messageCenterBean.getRetCode() == 1) {
            // Updated on every successful page, so the pull-up limit follows the latest count.
            pageCount = messageCenterBean.getData().getPageCount();
            List<MessageCenterBean.DataBean.DatasBean> datas = messageCenterBean.getData().getDatas();
            if (datas != null) {
                LogUtil.d("消息%s", datas.size());
                for (int i = 0; i < datas.size(); i++) {
                    MessageCenterBean.DataBean.DatasBean datasBean = datas.get(i);
                    NoticeBean noticeBean = new NoticeBean();
                    noticeBean.createTime = datasBean.getCreateTime();
                    noticeBean.notice_id = datasBean.getId();
                    noticeBean.title = datasBean.getTitle();
                    noticeBean.detail = datasBean.getContent();
                    // Items are appended. On a load-more, rows from all pages fetched so far stay
                    // in order.
                    dataLists.add(noticeBean);
                }
            }
            if (adapter != null) {
                // The adapter gets the same list object and is then told to redraw.
                adapter.setDataList(dataLists);
                adapter.notifyDataSetChanged();
            }
        } else {
            ToastUtil.showMessage(activity, messageCenterBean.getRetMsg());
        }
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


}
