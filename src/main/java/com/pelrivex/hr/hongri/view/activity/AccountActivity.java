/*
 * Shows a funds screen that fires two independent POST requests when it starts: one for a
 * description text and one, sent with the login token header, for the account's balance figures.
 * Both responses are JSON envelopes in which retCode 1 means success and retMsg is shown as a
 * toast otherwise. Only the balance request uses the loading dialog, and the refresh row reruns
 * only that request. The three action links open PayActivity, TiXianActivity and BankListActivity,
 * and the right header icon is hidden.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.utils.ToastUtil;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.utils.refresh.UiUtils;
import com.pelrivex.hr.hongri.view.BaseActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_account)
public class AccountActivity extends BaseActivity {
    @ViewInject(R.id.top_image_back)
    private ImageView backIv;
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;
    @ViewInject(R.id.tv_money)
    private TextView tv_money;
    @ViewInject(R.id.tv_keyong)
    private TextView tv_keyong;
    @ViewInject(R.id.tv_keti)
    private TextView tv_keti;
    @ViewInject(R.id.ll_refresh)
    private LinearLayout ll_refresh;
    @ViewInject(R.id.tv_chongzhi)
    private TextView chongzhiTv;
    @ViewInject(R.id.tv_tixian)
    private TextView tixianTv;
    @ViewInject(R.id.tv_yinhangka)
    private TextView yinhangkaTv;
    @ViewInject(R.id.tv_dong_jie)
    private TextView tv_dong_jie;
    @ViewInject(R.id.tv_zeng)
    private TextView tv_zeng;
    @ViewInject(R.id.tv_shi_xiang)
    private TextView tv_shi_xiang;


    @Override
    public void initViewAndData() {
        // INVISIBLE keeps the icon's space in the header layout while hiding it.
        rightIv.setVisibility(View.INVISIBLE);
        titleTv.setText("资金管理");
        // Both requests are asynchronous and write to different views, so their callbacks may
        // arrive in either order without interfering.
        getH5Data();
        getData();
    }

    @Override
    public void setListener() {
        backIv.setOnClickListener(mOnClickLis);
        chongzhiTv.setOnClickListener(mOnClickLis);
        tixianTv.setOnClickListener(mOnClickLis);
        yinhangkaTv.setOnClickListener(mOnClickLis);
        ll_refresh.setOnClickListener(mOnClickLis);
    }

    /**
     * One listener is shared by every clickable view and dispatches on the view id; clicks from
     * ids not listed here do nothing.
     */
    private View.OnClickListener mOnClickLis = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_refresh://刷新
                    AccountActivity.this.getData();
                    break;
                case R.id.top_image_back://返回
                    activity.finish();
                    break;
                case R.id.tv_chongzhi:
                    Intent intent0 = new Intent(activity, PayActivity.class);
                    startActivity(intent0);
                    break;
                case R.id.tv_tixian:
                    Intent intent = new Intent(activity, TiXianActivity.class);
                    startActivity(intent);
                    break;
                case R.id.tv_yinhangka:
                    Intent intent1 = new Intent(activity, BankListActivity.class);
                    startActivity(intent1);
                    break;
            }
        }
    };

    //获取资金数据
    private void getData() {
        // The dialog is shown before the request and closed in both onError and onResponse, so
        // every finished request dismisses it. A network error shows nothing to the user and
        // leaves the previous figures on screen.
        loadingDialog.show();
        String url = IP.zi_jin_guanli;
        OkHttpUtils
                .post()
                .url(url)
                .addHeader("loginToken", GlobalConfig.getToken())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                loadingDialog.close();
            }

            @Override
            public void onResponse(String response) {
                LogUtil.d("提现申请%s", response);
                loadingDialog.close();
                parseZiJinData(response);
            }
        });
    }

    /**
     * Only retCode 1 updates the five amount views; any other code, including a missing one
     * (optInt yields 0), only shows retMsg as a toast.
     */
    private void parseZiJinData(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int retCode = json.optInt("retCode");
            String retMsg = json.optString("retMsg");
            if (retCode == 1) {
                JSONObject jsonObject = json.optJSONObject("data");
                // optDouble yields NaN when the key is absent or not numeric, and that value is
                // boxed and passed to UiUtils.getDouble2 unchanged.
                Double totalFund = jsonObject.optDouble("totalFund");//总金额
                tv_money.setText(UiUtils.getDouble2(totalFund));
                Double ableWithdraw = jsonObject.optDouble("ableWithdraw");//可提现金额
                tv_keti.setText(UiUtils.getDouble2(ableWithdraw));
                Double ableUse = jsonObject.optDouble("ableUse");//可用余额
                tv_keyong.setText(UiUtils.getDouble2(ableUse));
                Double freezeFund = jsonObject.optDouble("freezeFund");//冻结金额
                tv_dong_jie.setText(UiUtils.getDouble2(freezeFund));
                Double giftFund = jsonObject.optDouble("giftFund");//赠送余额
                tv_zeng.setText(UiUtils.getDouble2(giftFund));
            } else {
                ToastUtil.showMessage(activity, retMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //获取h5 数据
    private void getH5Data() {
        String url = IP.xi_tong_wen_zhang;
        OkHttpUtils
                .post()
                .url(url)
                .addParams("type", "SYSTEMDESCTYPE_WITHDRAW")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtil.d("充值协议%s", e.toString());
            }

            @Override
            public void onResponse(String response) {
                LogUtil.d("充值协议%s", response);
                parseH5Data(response);
            }
        });
    }

    /**
     * On retCode 1 the data.detail string is set as plain text; optString gives empty text when
     * detail is missing, which blanks the view.
     */
    private void parseH5Data(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int retCode = json.optInt("retCode");
            String retMsg = json.optString("retMsg");
            if (retCode == 1) {
                JSONObject data = json.optJSONObject("data");
                String detail = data.optString("detail");
                tv_shi_xiang.setText(detail);
            } else {
                ToastUtil.showMessage(activity, retMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
