/*
 * Shows one explanation text, fetched once from the server: the withdrawal text when the type
 * extra of the start intent is "1", otherwise the top-up text. The same flag picks the title and
 * the article type posted to the server, and data.detail from the reply fills the text view.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.utils.ToastUtil;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.view.BaseActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The top-up explanation, or the withdrawal one when started with the extra "type" "1"; the
 * text is the server's system article of that kind.
 */
@ContentView(R.layout.activity_payplain)
public class PayplainActivity extends BaseActivity {
    @ViewInject(R.id.top_image_back)
    private ImageView backIv;
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;
    @ViewInject(R.id.tv_shi_xiang)
    private TextView tv_shi_xiang;

    @Override
    public void initViewAndData() {
        rightIv.setVisibility(View.INVISIBLE);
        Bundle extras = getIntent().getExtras();
        // No extras at all, or any type other than "1", falls back to the top-up text.
        boolean withdraw = extras != null && "1".equals(extras.getString("type"));
        titleTv.setText(withdraw ? "提现说明" : "充值说明");
        OkHttpUtils.post()
                .url(IP.xi_tong_wen_zhang)
                .addParams("type", withdraw ? "SYSTEMDESCTYPE_WITHDRAW" : "SYSTEMDESCTYPE_RECHARGENOTICE")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A network failure is only logged, and the text view keeps whatever the
                        // layout gave it.
                        LogUtil.d("说明%s", e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // retCode 1 means success; any other code shows retMsg as a toast.
                            if (json.optInt("retCode") == 1) {
                                tv_shi_xiang.setText(json.getJSONObject("data").optString("detail"));
                            } else {
                                ToastUtil.showMessage(activity, json.optString("retMsg"));
                            }
                        } catch (JSONException e) {
                            // An unparseable reply or a missing data object lands here and leaves
                            // the text unchanged.
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void setListener() {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }
}
