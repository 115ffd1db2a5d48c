/*
 * Shows one of two notice lists, chosen by the int extra "type": 1 gives the 公益中心 title and the
 * IP.gong_yi_center endpoint, and any other value gives 会员之家 and IP.hui_yuan_zhi_jia. The first
 * load and every pull-to-refresh run getData, which empties msgList, posts to the chosen URL and
 * lets parseData append a NoticeBean for each entry in data.datas. msgList is the single list
 * shared by the parser, the MessageAdapter and the item click handler. That handler opens
 * MarketDetailActivity with the tapped NoticeBean and the same type.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.NoticeBean;
import com.pelrivex.hr.hongri.utils.LogUtil;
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

@ContentView(R.layout.activity_center)
public class CenterActivity extends BaseActivity {
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;

    @ViewInject(R.id.top_image_back)
    private ImageView backIv;
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;
    @ViewInject(R.id.refresh)
    private SwipeRefreshView refresh;
    @ViewInject(R.id.lv_center)
    private ListView centerLv;
    private int type;//1公益中心  非1 会员之家
    private List<NoticeBean> msgList;
    private MessageAdapter msgAdapter;

    @Override
    public void initViewAndData() {
        // Without extras, type keeps its default 0, and getInt also returns 0 for a missing key;
        // either way the screen becomes 会员之家.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getInt("type");
        }
        rightIv.setImageResource(R.mipmap.ic_consult);
        rightIv.setVisibility(View.INVISIBLE);
        if(type==1){
            titleTv.setText("公益中心");
        }else {
            titleTv.setText("会员之家");
        }

        // Created before the adapter and before getData, because all three work on this same
        // instance and parseData adds rows to it in place.
        msgList = new ArrayList<>();

        msgAdapter = new MessageAdapter(activity, msgList);
        centerLv.setAdapter(msgAdapter);

        // mrl is handed over for the refresh view; its refresh() simply runs getData again.
        SwipeRefreshUtil.setRefresh(refresh, activity, mrl);
        getData();

    }

    @Override
    public void setListener() {
        backIv.setOnClickListener(monClickLis);
        centerLv.setOnItemClickListener(mOnItemClickLis);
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
    private AdapterView.OnItemClickListener mOnItemClickLis = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Position i indexes msgList directly, which matches the rows because the adapter was
            // built over this same list.
            NoticeBean msg = msgList.get(i);
            Intent intent = new Intent(activity, MarketDetailActivity.class);
            Bundle bundle = new Bundle();
            // type goes along unchanged, so the detail screen receives the same 1-or-other value
            // this screen used.
            bundle.putInt("type", type);
            intent.putExtra("noticeBean", msg);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    /**
     * 刷新控件
     */
    SwipeRefreshUtil.RefreshLister mrl = new SwipeRefreshUtil.RefreshLister() {

        @Override
        public void refresh() {
            getData();
        }
    };

    private void getData() {
        // Cleared, and the adapter told, before the request returns, so on error the list stays
        // empty.
        msgList.clear();
        msgAdapter.notifyDataSetChanged();
        String url ;
        // Same test as the title in initViewAndData, so the title and the endpoint always match.
        if(type==1){
            url = IP.gong_yi_center;
        }else {
            url = IP.hui_yuan_zhi_jia;
        }
        OkHttpUtils.post()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.d("公益中心%s", e.toString());
                        // The spinner is stopped on both outcomes, but only when a pull gesture
                        // had started it.
                        if (refresh.isRefreshing()) {
                            refresh.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("公益中心%s", response);
                        parseData(response);
                        if (refresh.isRefreshing()) {
                            refresh.setRefreshing(false);
                        }
                    }
                });
    }

    private void parseData(String response) {


        JSONObject jsonObject = null;
        JSONObject data = null;
        JSONArray datas = null;
        try {
            jsonObject = new JSONObject(response);
            // optInt gives 0 when retCode is absent, which takes the failure branch and toasts
            // retMsg.
            int reCode = jsonObject.optInt("retCode");
            String retMsg = jsonObject.optString("retMsg");
            if (reCode == 1) {
                data = jsonObject.optJSONObject("data");
                datas = data.optJSONArray("datas");
                for (int i = 0; i < datas.length(); i++) {
                    JSONObject msgJsonObj = (JSONObject) datas.get(i);
                    NoticeBean msg = new NoticeBean();
                    // optString turns numbers into text, so an id of 7 in the reply is stored as
                    // notice_id "7"; only id, title and createTime are copied.
                    String notice_id = msgJsonObj.optString("id");
                    String title = msgJsonObj.optString("title");
                    String createTime = msgJsonObj.optString("createTime");
                    msg.notice_id = notice_id;
                    msg.title = title;
                    msg.createTime = createTime;
                    msgList.add(msg);
                }
                if (msgAdapter != null) {
                    msgAdapter.notifyDataSetChanged();
                }
            } else {
                ToastUtil.showMessage(activity,retMsg );
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
