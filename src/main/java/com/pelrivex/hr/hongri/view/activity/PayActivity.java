/*
 * Top-up screen where the user enters an amount and picks a payment channel. The amount and
 * channel are posted with the login token to the recharge URL. The charge string returned in data
 * is handed to Pingpp.createPayment, and its outcome comes back through onActivityResult. On
 * opening, the screen also loads a notice text into tv_shi_xiang. While a charge is in flight the
 * confirm button has no listener; it is restored on network error, non-1 retCode, an unparseable
 * reply and any activity result.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.utils.ToastUtil;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.view.BaseActivity;
import com.pelrivex.hr.hongri.view.dialog.LoadingDialog;
import com.pingplusplus.android.Pingpp;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_pay)
public class PayActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * These values are sent as "type" in the charge request; rb_zfb maps to CHANNEL_ALIPAY and
     * rb_wx to CHANNEL_WECHAT.
     */
    private static final String CHANNEL_ALIPAY ="alipay" ;
    private static final String CHANNEL_WECHAT ="wx" ;

    @ViewInject(R.id.top_image_back)
    private ImageView backIv;
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;

    @ViewInject(R.id.et_amount)
    private EditText et_amount;
    @ViewInject(R.id.radio_group)
    private RadioGroup radio_group;
    @ViewInject(R.id.rb_zfb)
    private RadioButton rb_zfb;
    @ViewInject(R.id.rb_wx)
    private RadioButton rb_wx;
    @ViewInject(R.id.tv_confirm)
    private TextView confirmTv;
    @ViewInject(R.id.tv_payplain)
    private TextView payplainTv;
    @ViewInject(R.id.tv_payrecd)
    private TextView payrecdTv;

    /**
     * Bound to the same view id as payrecdTv, so both fields refer to one view, and the two
     * setOnClickListener calls leave the same listener in place.
     */
    @ViewInject(R.id.tv_payrecd)
    TextView tv_payrecd;

    @ViewInject(R.id.tv_shi_xiang)
    private TextView tv_shi_xiang;


    /**
     * Created anew on each confirm with non-empty input, so it stays null until confirmPay has
     * passed its amount check at least once.
     */
    private LoadingDialog payDialog;

    /**
     * Starts as "alipay" to match rb_zfb, which initViewAndData checks by default.
     */
    private String type = "alipay";

    @Override
    public void initViewAndData() {
        rightIv.setImageResource(R.mipmap.ic_consult);
        rightIv.setVisibility(View.INVISIBLE);
        titleTv.setText("充值");
        rb_zfb.setChecked(true);
        // Loaded once per screen open; the text appears only when the reply has retCode 1.
        getH5Data();
    }

    @Override
    public void setListener() {
        backIv.setOnClickListener(mOnClickLis);
        confirmTv.setOnClickListener(mOnClickLis);
        payrecdTv.setOnClickListener(mOnClickLis);
        payplainTv.setOnClickListener(mOnClickLis);
        radio_group.setOnCheckedChangeListener(this);
        tv_payrecd.setOnClickListener(mOnClickLis);
    }

    private View.OnClickListener mOnClickLis = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent;
            switch (view.getId()){
                case R.id.top_image_back:
                    activity.finish();
                    break;
                case R.id.tv_confirm:
                    confirmPay();
                    break;
                case R.id.tv_payrecd:
                    intent = new Intent(activity,PayRecdActivity.class);
                    startActivity(intent);
                    break;
                case R.id.tv_payplain:
                    intent = new Intent(activity,PayplainActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    // 获取充值须知说明
    private void getH5Data() {
        // A form post with a single type parameter rather than a JSON body; the reply is handled
        // in parseH5Data.
        OkHttpUtils.post()
                .url(IP.xi_tong_wen_zhang)
                .addParams("type", "SYSTEMDESCTYPE_RECHARGENOTICE")
                .build()
                .execute(new StringCallback() {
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

    private void parseH5Data(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int retCode = json.optInt("retCode");
            String retMsg = json.optString("retMsg");
            // Only retCode 1 writes detail into tv_shi_xiang; any other code toasts retMsg and
            // leaves the view unchanged.
            if (retCode == 1) {
                JSONObject data = json.optJSONObject("data");
                String detail = data.optString("detail");
                data.optString("id");
                tv_shi_xiang.setText(detail);
            } else {
                ToastUtil.showMessage(activity, retMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Checked ids other than the two buttons leave type unchanged.
        switch (checkedId){
            case R.id.rb_zfb:
                type = CHANNEL_ALIPAY;
                break;
            case R.id.rb_wx:
                type = CHANNEL_WECHAT;
                break;
        }
    }

    //确认支付
    private void confirmPay() {
        // Only emptiness is checked; the trimmed text goes out unchanged as totalFee, for example
        // "10.5" is sent as the string "10.5".
        String amount = et_amount.getText().toString().trim();
        if(TextUtils.isEmpty(amount)){
            ToastUtil.showMessage(activity,"请输入金额");
        }else {
            payDialog = new LoadingDialog(activity,"执行中...");
            // Removing the listener stops repeat taps from sending a second charge while one is
            // pending.
            confirmTv.setOnClickListener(null);
            JSONObject json = new JSONObject();
            try {
                json.put("feeType","cny");
                json.put("totalFee", amount);
                json.put("type", type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            payDialog.show();
            String token = GlobalConfig.getToken();
            OkHttpUtils.postString()
                    .url(IP.chong_zhi)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json.toString())
                    .addHeader("loginToken",token)
                    .build()
                    .execute(new StringCallback() {
                        // The network failure path undoes everything confirmPay set up: it
                        // restores the listener, closes the dialog and tells the user to retry.
                        @Override
                        public void onError(Call call, Exception e) {
                            LogUtil.d("充值++%s","出错了");
                            confirmTv.setOnClickListener(mOnClickLis);
                            payDialog.close();
                            ToastUtil.showMessage(activity,"充值失败，请检查网络，稍后再试");
                        }

                        @Override
                        public void onResponse(String response) {
                            LogUtil.d("充值++%s",response);
                            parsePayData(response);
                        }
                    });
        }
    }

    private void parsePayData(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int retCode = json.optInt("retCode");
            String retMsg = json.optString("retMsg");
            // On success the dialog stays open and the button stays inactive until
            // onActivityResult reports the payment outcome.
            if (retCode == 1) {
                String data = json.optString("data");
                LogUtil.d("充值::%s",data);
                // The data string is passed to Pingpp exactly as received; Pingpp starts the
                // payment flow and reports back with Pingpp.REQUEST_CODE_PAYMENT.
                Pingpp.createPayment(activity,data);
            } else {
                ToastUtil.showMessage(activity, retMsg);
                payDialog.close();
                confirmTv.setOnClickListener(mOnClickLis);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            payDialog.close();
            confirmTv.setOnClickListener(mOnClickLis);
        }
    }

    /**
     * onActivityResult 获得支付结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The listener is restored for every result, before the request code is checked, so the
        // button works again even for unrelated results.
        confirmTv.setOnClickListener(mOnClickLis);
        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // payDialog is closed only inside this RESULT_OK branch; any other resultCode
                // leaves it open.
                String result = data.getExtras().getString("pay_result");
                /* 处理返回值
                 * "success" - payment succeed
                 * "fail"    - payment failed
                 * "cancel"  - user canceled
                 * "invalid" - payment plugin not installed
                 */
                data.getExtras().getString("error_msg");
                data.getExtras().getString("extra_msg");
                // Closed before branching, so every pay_result value ends with the dialog gone.
                // "unknown" shows the same message as "fail", and a value matching no branch shows
                // nothing.
                payDialog.close();
                if ("success".equals(result)) {
                    ToastUtil.showMessage(activity,"支付成功");
                    // On success the screen opens AccountActivity and finishes itself, so Back
                    // does not return to the top-up form.
                    Intent intent = new Intent(activity,AccountActivity.class);
                    startActivity(intent);
                    activity.finish();
                } else if ("fail".equals(result)) {
                    ToastUtil.showMessage(activity,"支付失败");
                } else if ("cancel".equals(result)) {
                    ToastUtil.showMessage(activity,"取消支付");
                } else if ("invalid".equals(result)) {
                    ToastUtil.showMessage(activity,"支付插件未安装");
                } else if ("unknown".equals(result)) {
                    ToastUtil.showMessage(activity,"支付失败");
                }
            }
        }
    }
}
