/*
 * Shows a pull-to-refresh list of notices for one of two categories, chosen by a two-button radio
 * group with a sliding indicator half the screen wide. Startup, tab changes and pulls all load
 * through getData, which empties the list, posts the current type to IP.market_watch and shows the
 * inherited loadingDialog. parseData turns the response into NoticeBean items appended to msgList,
 * the list the adapter displays. Tapping a row passes that bean to MarketDetailActivity.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.NoticeBean;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.utils.ScreenUtils;
import com.pelrivex.hr.hongri.utils.ToastUtil;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.utils.refresh.SwipeRefreshUtil;
import com.pelrivex.hr.hongri.view.BaseActivity;
import com.pelrivex.hr.hongri.view.adapter.MessageAdapter;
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

@ContentView(R.layout.activity_market)
public class MarketActivity extends BaseActivity {

    /**
     * Values sent as the request's type parameter. type holds the one in use and starts on the
     * first tab's value, which the startup load uses.
     */
    private String kan_pan = "MARKETWATCHTYPE_ACTUALQUOTE";
    private String zi_xun = "MARKETWATCHTYPE_TEAINFORMATION";
    private String type = kan_pan;
    @ViewInject(R.id.top_image_back)
    private ImageView backIv;
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;
    @ViewInject(R.id.iv_flag)
    private ImageView flagIv;
    @ViewInject(R.id.rg_market)
    private RadioGroup marketRg;
    @ViewInject(R.id.lv_market)
    private ListView marketLv;
    @ViewInject(R.id.refresh)
    private SwipeRefreshView refresh;
    /**
     * offset is half the screen width in pixels, the width of one tab. currentIndex is the tab the
     * indicator sits under, either 0 or 1.
     */
    private int offset;
    private int currentIndex;
     private MessageAdapter msgAdapter;
    private List<NoticeBean> msgList;
    /**
     * Handles only the back icon, which closes this screen.
     */
    private View.OnClickListener monClickLis = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_image_back://返回
                    activity.finish();
                    break;
            }
        }
    };
    /**
     * position indexes msgList directly. No "type" extra is added, so the detail screen reads 0
     * and shows its market-observation page.
     */
    AdapterView.OnItemClickListener mOnItemClickLis = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //跳转到详情
            NoticeBean noticeBean = msgList.get(position);

            Intent intent = new Intent(activity, MarketDetailActivity.class);
            intent.putExtra("noticeBean", noticeBean);
            startActivity(intent);
        }
    };
    /**
     * A pull reloads whatever category type currently holds.
     */
    SwipeRefreshUtil.RefreshLister mrl = new SwipeRefreshUtil.RefreshLister() {

        @Override
        public void refresh() {
            getData();
        }
    };
    RadioGroup.OnCheckedChangeListener mOnCheckLis = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rb_szkp:
                    // The indicator slides from the current tab to tab 0. With a 1080 px screen,
                    // offset is 540, so a move back from tab 1 runs from 540 to 0. setFillAfter
                    // keeps the indicator at the end point instead of snapping back.
                    Animation animation = new TranslateAnimation(currentIndex * offset, offset * 0, 0, 0);
                    animation.setFillAfter(true);
                    animation.setDuration(500);
                    flagIv.startAnimation(animation);
                    // currentIndex is updated only after the animation is built, since the start
                    // point is read from the old value.
                    currentIndex = 0;

                    type = kan_pan;
                    getData();
                    break;
                case R.id.rb_cyzx:
                    // Same slide toward tab 1: from 0 to 540 on a 1080 px screen.
                    Animation animation1 = new TranslateAnimation(currentIndex * offset, offset * 1, 0, 0);
                    animation1.setFillAfter(true);
                    animation1.setDuration(500);
                    flagIv.startAnimation(animation1);
                    currentIndex = 1;
                    type = zi_xun;
                    getData();
                    break;
            }
        }
    };

    @Override
    public void initViewAndData() {
        rightIv.setImageResource(R.mipmap.ic_consult);
        // INVISIBLE, unlike GONE, keeps the right icon's space in the title bar.
        rightIv.setVisibility(View.INVISIBLE);
        titleTv.setText("市场观察");
        marketRg.setOnCheckedChangeListener(mOnCheckLis);
        ViewGroup.LayoutParams params = flagIv.getLayoutParams();
        // For example, a 1080 px wide screen gives a 540 px indicator that is 3 dp tall.
        offset = ScreenUtils.getScreenWidth(activity) / 2;
        params.width = offset;//设置宽度为屏幕宽度的一半
        params.height = ScreenUtils.dip2px(activity, 3);
        flagIv.setLayoutParams(params);
        //公告消息list
        msgList = new ArrayList<>();

        //设置下拉刷新
        SwipeRefreshUtil.setRefresh(refresh, activity, mrl);

        // msgList is handed to the adapter and afterwards only cleared and appended in place,
        // never replaced. That is why notifyDataChange is enough to refresh the rows.
        msgAdapter = new MessageAdapter(activity, msgList);
        marketLv.setAdapter(msgAdapter);
        getData();
    }

    @Override
    public void setListener() {
        backIv.setOnClickListener(monClickLis);
        marketLv.setOnItemClickListener(mOnItemClickLis);
    }

    private void getData() {
        // Clearing and notifying empties the visible list before the request goes out. The loading
        // dialog is shown after the request starts, and either callback closes it.
        msgList.clear();
        notifyDataChange();
        getMarketWatchData();
        LogUtil.d("市场观察%s",progress);
        loadingDialog.show();
    }

    private void getMarketWatchData() {
        String url = IP.market_watch;
        OkHttpUtils.post().url(url).addParams("type",type).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // On failure the loading dialog is closed and the refresh spinner stopped; the
                // list stays empty.
                loadingDialog.close();
                if (refresh.isRefreshing()) {
                    refresh.setRefreshing(false);
                }
            }

            @Override
            public void onResponse(String response) {
                // Parsing runs before the dialog closes. parseData catches JSON errors itself, so
                // the dialog and spinner are still reset.
                parseData(response);
                LogUtil.d("市场观察%s",response);
                loadingDialog.close();
                if (refresh.isRefreshing()) {
                    refresh.setRefreshing(false);
                }
            }
        });
    }

    private void parseData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int retCode = jsonObject.optInt("retCode");
            String retMsg = jsonObject.optString("retMsg");
            if (retCode == 1) {
                // A missing data or datas key throws a JSONException, which is caught below, so
                // nothing is added.
                JSONObject data = jsonObject.getJSONObject("data");
                JSONArray datas = data.getJSONArray("datas");
                for (int i = 0; i < datas.length(); i++) {
                    JSONObject js = (JSONObject) datas.get(i);
                    NoticeBean noticeBean = new NoticeBean();
                    noticeBean.title = js.optString("title");
                    noticeBean.createTime = js.optString("createTime");
                    // The server's id becomes notice_id, which the detail screen appends to its
                    // page URL.
                    noticeBean.notice_id = js.optString("id");
                    noticeBean.detail = js.optString("detail");
                    msgList.add(noticeBean);
                    // The adapter is notified and refreshing is stopped inside the loop; an empty
                    // datas array or a refusal leaves that to the response callback.
                    notifyDataChange();
                    if (refresh.isRefreshing()) {
                        refresh.setRefreshing(false);
                    }
                }
            } else {
                // Any retCode other than 1 shows the server's retMsg and leaves the list empty.
                ToastUtil.showMessage(activity, retMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until initViewAndData has created the adapter.
     */
    private void notifyDataChange() {
        if (msgAdapter != null) {
            msgAdapter.notifyDataSetChanged();
        }
    }
}
