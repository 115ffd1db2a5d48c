/*
 * Withdrawal screen. On start it fetches the withdrawable balance from IP.zi_jin_guanli into
 * ableWithdraw. The user picks a bank card through BankListActivity and types an amount. confirm
 * then checks the card, checks the amount against the balance and posts bankCardId and money to
 * IP.ti_xian_apply. A loading dialog covers both requests and is closed in each callback. On
 * success the withdrawal records screen opens with a centred toast.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.BankCardBean;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.JudgeUtils;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.utils.ToastUtil;
import com.pelrivex.hr.hongri.utils.refresh.UiUtils;
import com.pelrivex.hr.hongri.view.BaseActivity;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_tixian)
public class TiXianActivity extends BaseActivity {

    @ViewInject(R.id.top_image_back)
    private ImageView backIv;
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;
    @ViewInject(R.id.tv_tixianrecd)
    private TextView recdTv;
    @ViewInject(R.id.tv_plain)
    private TextView plainTv;
    @ViewInject(R.id.rl_bank)
    private RelativeLayout bankRl;
    @ViewInject(R.id.tv_bank)
    private TextView tv_bank;
    @ViewInject(R.id.tv_banknum)
    private TextView tv_banknum;
    @ViewInject(R.id.et_jin_e)
    private EditText et_jin_e;
    @ViewInject(R.id.tv_confirm)
    private TextView tv_confirm;
    @ViewInject(R.id.tv_keti)
    private TextView tv_keTi;

    /**
     * Null until BankListActivity returns a card; confirm refuses to proceed while it is null.
     */
    private BankCardBean.DataBean.DatasBean datasBean;
    /**
     * Stays 0.0 until the balance reply arrives, so a confirm sent before then refuses any
     * positive amount: entering 10 gives 10 > 0.0 and the toast "可提金额为0.0".
     */
    private double ableWithdraw;

    @Override public void initViewAndData() {

        rightIv.setImageResource(R.mipmap.ic_consult);
        // INVISIBLE hides the icon but keeps its space in the title bar layout.
        rightIv.setVisibility(View.INVISIBLE);
        titleTv.setText("提现");

        // The balance is requested each time initViewAndData runs; nothing else in this class
        // refreshes it.
        getMoney();
    }

    private void getMoney() {
        // Closed in both onError and onResponse so the dialog cannot outlive the request.
        loadingDialog.show();
            OkHttpUtils
                .post()
                .url(IP.zi_jin_guanli)
                .addHeader("loginToken", GlobalConfig.getToken())
                .build()
                .execute(new StringCallback() {
                    @Override public void onError(Call call, Exception e) {
                        loadingDialog.close();
                    }

                    @Override public void onResponse(String response) {
                        LogUtil.d("提现申请%s",response);
                        loadingDialog.close();
                        parseZiJinData(response);
                    }
                });
    }

    private void parseZiJinData(String response) {
        try {
            JSONObject json = new JSONObject(response);

            int retCode = json.optInt("retCode");
            String retMsg = json.optString("retMsg");

            if (retCode == 1) {
                JSONObject data = json.optJSONObject("data");

                 // The raw double is kept for the comparison in confirm, while UiUtils.getDouble2
                 // formats only the displayed text.
                 ableWithdraw = data.optDouble("ableWithdraw");
                tv_keTi.setText("可提金额"+ UiUtils.getDouble2(ableWithdraw)+"元");

            } else {
                ToastUtil.showMessage(activity, retMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override public void setListener() {
        backIv.setOnClickListener(monClickLis);
        recdTv.setOnClickListener(monClickLis);
        plainTv.setOnClickListener(monClickLis);
        bankRl.setOnClickListener(monClickLis);
        tv_confirm.setOnClickListener(monClickLis);
    }

    private View.OnClickListener monClickLis = new View.OnClickListener() {
        @Override public void onClick(View v) {
            // Declared once and assigned separately in each branch that starts another screen.
            final Intent intent;
            switch (v.getId()) {
                case R.id.tv_confirm:

                    confirm();
                    break;
                case R.id.rl_bank:

                    intent = new Intent(activity, BankListActivity.class);
                    // Request code 10 is matched in onActivityResult, together with result code
                    // 11.
                    startActivityForResult(intent, 10);
                    break;
                case R.id.tv_tixianrecd://提现记录

                    intent = new Intent(activity, TixianRecdActivity.class);
                    startActivity(intent);

                    break;
                case R.id.tv_plain:
                    intent = new Intent(activity, PayplainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "1");
                    intent.putExtras(bundle);
                    startActivity(intent);

                    break;
                case R.id.top_image_back://backIv

                    activity.finish();

                    break;

            }
        }
    };

    private void confirm() {
        // The card is checked first, then the amount is checked for presence, number format and
        // limit, with one toast per failure.
        if (datasBean == null) {
            ToastUtil.showMessage(activity, "请绑定银行卡");
            return;
        }
        String jinE = et_jin_e.getText().toString().trim();
        if (TextUtils.isEmpty(jinE)) {
            ToastUtil.showMessage(activity, "请输入提现金额");
            return;
        }
        // Text that is not a number, such as "." or "1.2.3", is refused with a toast.
        double jineDou;
        try {
            jineDou = Double.parseDouble(jinE);
        } catch (NumberFormatException e) {
            ToastUtil.showMessage(activity, "请输入正确的提现金额");
            return;
        }

        // An amount equal to the balance passes: with ableWithdraw 100.0, "100" is sent while
        // "100.01" is refused.
        if(jineDou > ableWithdraw){
            ToastUtil.showMessage(activity, "可提金额为"+ableWithdraw);
            return;
        }

        loadingDialog.show();
        String token = GlobalConfig.getToken();
        OkHttpUtils
            .post()
            .url(IP.ti_xian_apply)
            .addHeader("loginToken", token)
            .addParams("bankCardId", datasBean.getId())
            .addParams("money", jinE)
            .build()
            .execute(new StringCallback() {
                @Override public void onError(Call call, Exception e) {
                    LogUtil.d("提现申请++%s", "出错了");
                    loadingDialog.close();
                }

                @Override public void onResponse(String response) {
                    LogUtil.d("提现申请++%s", response);
                    // The dialog is closed after parsing, so it stays up while the reply is
                    // handled.
                    parseApplyData(response);
                    loadingDialog.close();
                }
            });
    }

    private void parseApplyData(String response) {
        try {
            JSONObject json = new JSONObject(response);

            int retCode = json.optInt("retCode");
            String retMsg = json.optString("retMsg");

            // On success the records screen opens on top, and this screen stays behind it without
            // reloading ableWithdraw.
            if (retCode == 1) {
                Intent intent = new Intent(activity, TixianRecdActivity.class);
                startActivity(intent);
                ToastUtil.showMessageInCenter(activity, "提现成功");

            } else {
                ToastUtil.showMessage(activity, retMsg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == 11) {
            // A missing Intent returns before the cast, leaving any earlier card selected.
            if (data == null) return;
            datasBean = (BankCardBean.DataBean.DatasBean) data.getSerializableExtra("data");
            LogUtil.d("提现%s", datasBean.toString());
            tv_bank.setText(datasBean.getCardName());
            // The card number is shown only after JudgeUtils.editBankCard formats it; datasBean
            // keeps the raw number and its id for the request.
            tv_banknum.setText(JudgeUtils.editBankCard(datasBean.getCardNo()));
        }
    }
}
