/*
 * Shows the signed-in user's points history. On start it binds a JifenAdapter to a list it owns,
 * then fetches the point details with the login token and adds one row per record. The adapter and
 * dataBeanList share the same list, so parsePointData only changes the list and asks the adapter
 * to redraw. A loading dialog covers the request and is closed in both callbacks.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.Bean_jifen;
import com.pelrivex.hr.hongri.bean.PointBean;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.utils.ToastUtil;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.view.BaseActivity;
import com.pelrivex.hr.hongri.view.adapter.JifenAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_jifen)
public class JifenActivity extends BaseActivity {
    @ViewInject(R.id.top_image_back)
    private ImageView backIv;
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;
    @ViewInject(R.id.top_text_right)
    private TextView rightTv;
    @ViewInject(R.id.lv_jifen)
    private ListView jifenLv;
    private JifenAdapter jifenAdapter;
    /**
     * The same list instance is handed to the adapter, so rows added here appear after
     * notifyDataSetChanged.
     */
    private List<Bean_jifen> dataBeanList;

    @Override
    public void initViewAndData() {
        rightTv.setText("添加");
        // The "添加" text is set but kept invisible; its click handler still opens AddBankActivity
        // if it is ever shown.
        rightTv.setVisibility(View.INVISIBLE);
        titleTv.setText("我的积分");
        dataBeanList = new ArrayList<>();
        jifenAdapter = new JifenAdapter(activity, dataBeanList);
        jifenLv.setAdapter(jifenAdapter);
        getData();
    }

    @Override
    public void setListener() {
        backIv.setOnClickListener(monClickLis);
        rightTv.setOnClickListener(monClickLis);
    }

    // 点击监听
    private View.OnClickListener monClickLis = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.top_image_back://返回键
                    activity.finish();
                    break;
                case R.id.top_text_right:
                    Intent intent = new Intent(activity, AddBankActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * 获取积分数据
     */
    private void getData() {
        // The list is cleared before the request, so a repeated call replaces the rows instead of
        // adding to them.
        loadingDialog.show();
        dataBeanList.clear();
        String token = GlobalConfig.getToken();
        OkHttpUtils.get()
                .url(IP.point_detail)
                .addHeader("loginToken", token)
                .build()
                .execute(new StringCallback() {
                    // On a network error the dialog closes with no toast, leaving the list empty.
                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.d("积分明细%s", e.toString());
                        loadingDialog.close();

                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("积分明细%s", response);
                        // Parsing runs before the dialog closes. parsePointData returns instead of
                        // throwing on bad JSON, so close is still reached.
                        parsePointData(response);
                        loadingDialog.close();
                    }
                });

    }

    /**
     * 解析积分数据
     *
     * @param response
     */
    private void parsePointData(String response) {
        Gson gson = new Gson();
        PointBean pointBean;
        try {
            // Gson throws JsonSyntaxException for malformed JSON. That case shows a format-error
            // toast and adds no rows.
            pointBean = gson.fromJson(response, PointBean.class);
        } catch (JsonSyntaxException e) {
            ToastUtil.showMessage(activity, "服务器返回数据格式异常");
            return;
        }
        Log.e("response", "parsePointData: "+response);
        if (pointBean != null) {
            // Only retCode 1 adds rows. Any other code shows the server's retMsg, and a null data
            // list adds nothing with no toast.
            if (pointBean.getRetCode() == 1) {
                List<PointBean.DataBean> data = pointBean.getData();
                if (data != null) {
                    for (PointBean.DataBean bean : data) {
                        // Each record becomes one row with its amount, time and name, and its type
                        // is always "0".
                        Bean_jifen bean_jifen = new Bean_jifen();
                        bean_jifen.setNumber(bean.getOperationNum());
                        bean_jifen.setType("0");
                        bean_jifen.date = bean.getOperationTime();
                        bean_jifen.title = bean.getOperationName();
                        dataBeanList.add(bean_jifen);
                        // Runs once per added record, so the list redraws after every row rather
                        // than once at the end.
                        notifiDataChange();
                    }
                }
            } else {
                ToastUtil.showMessage(activity,pointBean.getRetMsg());
            }
        } else {
            // Reached only when Gson returns null for the body.
            showToast("暂无积分记录");
        }
    }

    /**
     * 刷新界面
     */
    private void notifiDataChange() {
        if (jifenAdapter != null) {
            jifenAdapter.notifyDataSetChanged();
        }
    }
}
