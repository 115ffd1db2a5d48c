/*
 * Shows server notices in five categories picked from a radio group, in a list that opens a detail
 * screen when a row is tapped. initViewAndData sizes the underline indicator to one tab slot,
 * wires pull-to-refresh and the adapter, selects the presell category and calls getData. A tab
 * change slides the indicator, sets type and calls getData, and a pull calls getData again with
 * the current type. getData posts type to the notice endpoint. pareseNoticeData then empties
 * noticeLists, refills it from the response and notifies the adapter, which was built over that
 * same list object.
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
import com.pelrivex.hr.hongri.utils.refresh.SwipeRefreshUtil;
import com.pelrivex.hr.hongri.utils.data.IP;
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

@ContentView(R.layout.activity_message)
public class MessageActivity extends BaseActivity {
    @ViewInject(R.id.top_image_back)
    private ImageView backIv;
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;
    @ViewInject(R.id.iv_flag)
    private ImageView flagIv;  //横线
    @ViewInject(R.id.lv_message)
    private ListView messageLv;
    @ViewInject(R.id.refresh)
    private SwipeRefreshView refresh;
    @ViewInject(R.id.rg_message)
    private RadioGroup messageRg;
    private MessageAdapter msgAdapter;

    private List<NoticeBean> noticeLists;
    /**
     * Width in pixels of one tab slot, one fifth of the screen width. The indicator's x offset for
     * tab n is n * offset.
     */
    private int offset;
    /**
     * Index, 0 to 4, of the tab the indicator currently sits under. It is the start point of the
     * next slide animation and starts at 0, matching the presell tab.
     */
    private int currentIndex;
    /**
     * Read by getData when the request is built, so it must be set before each call; a
     * pull-to-refresh reloads whichever category was chosen last.
     */
    private String type;//预售     mall 商城     pickup 提货   stopsell  停售   system   系统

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

    @Override
    public void initViewAndData() {

        rightIv.setImageResource(R.mipmap.ic_consult);
        rightIv.setVisibility(View.INVISIBLE);
        titleTv.setText("公告中心");


        //获取公告列表
        messageRg.setOnCheckedChangeListener(mOnCheckLis);


        // The indicator is made exactly one slot wide and 3 dp high. For example, a 1080 px wide
        // screen gives offset 216, so the line is 216 px wide.
        ViewGroup.LayoutParams params = flagIv.getLayoutParams();
        offset = (ScreenUtils.getScreenWidth(activity) / 5);
        params.width = offset;
        params.height = ScreenUtils.dip2px(activity, 3.0F);
        flagIv.setLayoutParams(params);

        noticeLists = new ArrayList<>();
        // mrl is a field initializer and already exists when this runs. From here on, a pull
        // gesture calls getData.
        SwipeRefreshUtil.setRefresh(refresh, activity, mrl);
        msgAdapter = new MessageAdapter(activity, noticeLists);
        messageLv.setAdapter(msgAdapter);
        // The default category must agree with currentIndex 0, where the indicator starts.
        type = "NOTICETYPE_PRESELL";//预售
        getData();

    }

    @Override
    public void setListener() {
        backIv.setOnClickListener(monClickLis);
        messageLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes noticeLists directly, which relies on the list matching the
                // adapter rows; the size check ignores taps while the list is empty.
                if (noticeLists != null && noticeLists.size() > 0) {
                    NoticeBean noticeBean = noticeLists.get(i);
                    Intent intent = new Intent(activity, MessageDetailActivity.class);
                    intent.putExtra("noticeBean", noticeBean);
                    // "gonggao" makes MessageDetailActivity build its page URL from the
                    // announcement base rather than the other base.
                    intent.putExtra("type", "gonggao");
                    startActivity(intent);
                }
            }
        });
    }


    SwipeRefreshUtil.RefreshLister mrl = new SwipeRefreshUtil.RefreshLister() {
        @Override
        public void refresh() {
            getData();
        }
    };


    RadioGroup.OnCheckedChangeListener mOnCheckLis = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            switch (checkedId) {
                case R.id.rb_yushou:
                    // fromX is where the last animation left the line, because setFillAfter keeps
                    // the view drawn at its end point while its layout position stays at x 0. With
                    // offset 216, going from tab 3 back to tab 0 slides from 648 to 0.
                    Animation animation = new TranslateAnimation(currentIndex * offset, 0, 0, 0);
                    animation.setFillAfter(true);
                    animation.setDuration(500);
                    flagIv.startAnimation(animation);
                    currentIndex = 0;
                    type = "NOTICETYPE_PRESELL";//预售
                    getData();
                    break;
                case R.id.rb_shangcheng:
                    // Same pattern as above with a target slot of 1. For example, going from tab 4
                    // to this tab slides from 864 to 216.
                    animation = new TranslateAnimation(currentIndex * offset, offset * 1, 0, 0);
                    animation.setFillAfter(true);
                    animation.setDuration(500);
                    flagIv.startAnimation(animation);
                    currentIndex = 1;
                    type = "NOTICETYPE_MALL";//商城
                    getData();
                    break;
                case R.id.rb_tihuo:
                    animation = new TranslateAnimation(currentIndex * offset, offset * 2, 0, 0);
                    animation.setFillAfter(true);
                    animation.setDuration(500);
                    flagIv.startAnimation(animation);
                    currentIndex = 2;
                    type = "NOTICETYPE_PICKUP";//提货
                    getData();
                    break;
                case R.id.rb_tingshou:
                    animation = new TranslateAnimation(currentIndex * offset, offset * 3, 0, 0);
                    animation.setFillAfter(true);
                    animation.setDuration(500);
                    flagIv.startAnimation(animation);
                    currentIndex = 3;
                    type = "NOTICETYPE_STOPSELL";//停售
                    getData();
                    break;
                case R.id.rb_xitong:
                    animation = new TranslateAnimation(currentIndex * offset, offset * 4, 0, 0);
                    animation.setFillAfter(true);
                    animation.setDuration(500);
                    flagIv.startAnimation(animation);
                    currentIndex = 4;
                    type = "NOTICETYPE_SYSTEM";//系统
                    getData();
                    break;
            }
        }
    };

    private void getData() {
        // The dialog is closed in both callbacks, so every request that is started also ends it.
        loadingDialog.show();
        String url = IP.notice_list;

        // Only the category is sent. The response replaces the whole list rather than adding to
        // it.
        OkHttpUtils.post()
                .url(url)
                .addParams("type", type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // On failure the dialog is closed and the refresh spinner stopped. The old
                        // list is left as it is.
                        loadingDialog.close();
                        if (refresh.isRefreshing()) {
                            refresh.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("公告%s::", response);
                        pareseNoticeData(response);
                        loadingDialog.close();
                        if (refresh.isRefreshing()) {
                            refresh.setRefreshing(false);
                        }
                    }
                });


    }

    /**
     * Holds the most recently parsed response. It is reassigned on every parse.
     */
    JSONObject jsonObject = null;

    private void pareseNoticeData(String response) {
        // Clearing before parsing means a non-1 retCode or bad JSON leaves an empty list on screen
        // instead of the previous category's notices.
        noticeLists.clear();
        msgAdapter.notifyDataSetChanged();
        try {
            jsonObject = new JSONObject(response);
            // optInt yields 0 when retCode is absent, so such a body takes the else branch and
            // shows retMsg as a toast.
            int retCode = jsonObject.optInt("retCode");
            String retMsg = jsonObject.optString("retMsg");
            if (retCode == 1) {
                // getJSONObject and getJSONArray throw when data or datas is missing, which ends
                // in the catch with the list left empty.
                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                // The whole response is treated as one page.
                JSONArray array = jsonObject1.getJSONArray("datas");

                for (int i = 0; i < array.length(); i++) {
                    NoticeBean noticeBean = new NoticeBean();
                    JSONObject object = array.getJSONObject(i);

                    // optString does not throw on a missing key, so a notice lacking a field is
                    // still added to the list.
                    noticeBean.notice_id = object.optString("id");
                    noticeBean.title = object.optString("title");
                    noticeBean.detail = object.optString("detail");
                    noticeBean.createTime = object.optString("createTime");

                    noticeLists.add(noticeBean);
                }


                if (msgAdapter != null) {
                    msgAdapter.notifyDataSetChanged();
                    LogUtil.d("公告%s", "刷新adapter");
                }

                // The spinner is stopped here on success, and by the callback after any other
                // response.
                if (refresh.isRefreshing()) {
                    refresh.setRefreshing(false);
                }

            } else {
                ToastUtil.showMessage(activity, retMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Re-notifies so the adapter redraws from the list that was cleared before the
            // failure.
            if (msgAdapter != null) {
                msgAdapter.notifyDataSetChanged();
                LogUtil.d("公告%s", "刷新adapter");
            }
        }


    }


}
