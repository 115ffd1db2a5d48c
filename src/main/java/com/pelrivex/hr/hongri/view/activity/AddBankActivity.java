/*
 * Binds a bank card in three steps: request an SMS code for the entered phone, verify the typed
 * code with the server, then post the card details with the login token. The number read at
 * code-request time is kept in phone, and it must equal the number in the field at confirm time,
 * so editing the phone after requesting a code forces a new request. The confirm button is
 * disabled at the start of each attempt and re-enabled on each validation failure and each network
 * or server error path. On success the screen finishes.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.JudgeUtils;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.utils.TimeCountUtil;
import com.pelrivex.hr.hongri.utils.ToastUtil;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.view.BaseActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_addbank)
public class AddBankActivity extends BaseActivity {
    @ViewInject(R.id.top_image_back)
    private ImageView backIv;
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;
    @ViewInject(R.id.et_cardHolder)
    private EditText et_cardHolder;//持卡人姓名
    @ViewInject(R.id.et_cardName)
    private EditText et_cardName;//银行开户名
    @ViewInject(R.id.et_cardNo)
    private EditText et_cardNo;//银行卡号
    @ViewInject(R.id.et_idCardNo)
    private EditText et_idCardNo;//身份证
    @ViewInject(R.id.et_mobilePhone)
    private EditText et_mobilePhone;//手机号码
    @ViewInject(R.id.et_code)
    private EditText et_code;//验证码

    @ViewInject(R.id.tv_confirm)
    private TextView tv_confirm;
    @ViewInject(R.id.tv_getyzm)
    private TextView tv_getyzm;
    @ViewInject(R.id.checkbox)
    private CheckBox checkbox;


    /**
     * Phone read from the field when confirm is tapped; boundBank later sends it as mobilePhone.
     */
    private String nowPhone;
    /**
     * Overwritten from the field on every tap of the code button, before validation, so it holds
     * the last tapped text even if no request went out; null until the first tap.
     */
    private String phone;

    /**
     * These four are captured in confirm and read later by boundBank after the asynchronous code
     * check, so edits made meanwhile do not change what is submitted.
     */
    private String cardHolder;//持卡人姓名
    private String cardName;//银行开户名
    private String cardNo;//银行卡号
    private String idCardNo;//身份证



    @Override
    public void initViewAndData() {
        titleTv.setText("添加银行卡");
    }

    @Override
    public void setListener() {
        backIv.setOnClickListener(mOnClickLis);
        tv_getyzm.setOnClickListener(mOnClickLis);//获取验证码
        tv_confirm.setOnClickListener(mOnClickLis);//确认
    }

    private View.OnClickListener mOnClickLis = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.top_image_back:
                    activity.finish();
                    break;
                case R.id.tv_getyzm:
                    getCode();
                    break;
                case R.id.tv_confirm:
                    confirm();
                    break;
            }
        }
    };

    /**
     * Checks the fields in a fixed order: holder, account name, card number (non-empty, then
     * JudgeUtils.checkBankCard), ID number (isCard), phone (isMobile), code requested, phone
     * unchanged, code entered, agreement ticked. The first failure shows one toast and re-enables
     * the button. Only when every check passes does checkCode run, with the button still disabled.
     */
    private void confirm() {
        // Disabled first so repeated taps cannot start a second submission while validation or the
        // request chain is running.
        tv_confirm.setEnabled(false);
        cardHolder = et_cardHolder.getText().toString().trim();
        if (TextUtils.isEmpty(cardHolder)) {
            ToastUtil.showMessage(activity, "请输入持卡人姓名");
            tv_confirm.setEnabled(true);
        } else {
            cardName = et_cardName.getText().toString().trim();
            if (TextUtils.isEmpty(cardName)) {
                ToastUtil.showMessage(activity, "请输入持银行姓名");
                tv_confirm.setEnabled(true);
            } else {
                cardNo = et_cardNo.getText().toString().trim();
                if (TextUtils.isEmpty(cardNo)) {
                    ToastUtil.showMessage(activity, "请输入银行卡号");
                    tv_confirm.setEnabled(true);
                } else if (!JudgeUtils.checkBankCard(cardNo)) {
                    ToastUtil.showMessage(activity, "请输入正确银行卡号");
                    tv_confirm.setEnabled(true);
                } else {
                    idCardNo = et_idCardNo.getText().toString().trim();
                    if (TextUtils.isEmpty(idCardNo)) {
                        ToastUtil.showMessage(activity, "请输入持卡人身份证");
                        tv_confirm.setEnabled(true);
                    }else if (!JudgeUtils.isCard(idCardNo)){
                        ToastUtil.showMessage(activity, "请输入正确身份证");
                        tv_confirm.setEnabled(true);
                    } else {
                        nowPhone = et_mobilePhone.getText().toString().trim();
                        if (TextUtils.isEmpty(nowPhone)) {
                            ToastUtil.showMessage(this, "请输入手机号");
                            tv_confirm.setEnabled(true);
                        } else if (!JudgeUtils.isMobile(nowPhone)) {
                            ToastUtil.showMessage(this, "请输入正确的手机号");
                            tv_confirm.setEnabled(true);
                        } else {
                            // An empty phone means the code button was never tapped on this
                            // screen.
                            if (TextUtils.isEmpty(phone)) {
                                ToastUtil.showMessage(this, "请获取验证码");
                                tv_confirm.setEnabled(true);
                            } else {
                                LogUtil.d("添加银行卡%s", phone + "::" + nowPhone);
                                // Example: a code is requested for 13800000000, then the field is
                                // changed to another valid number; phone and nowPhone differ, so
                                // the user is asked to request a new code.
                                if (!phone.equals(nowPhone)) {
                                    ToastUtil.showMessage(this, "手机号码已经变更，请重新获取验证码");
                                    tv_confirm.setEnabled(true);
                                } else {
                                    String code = et_code.getText().toString().trim();
                                    if (TextUtils.isEmpty(code)) {
                                        ToastUtil.showMessage(this, "请输入验证码");
                                        tv_confirm.setEnabled(true);
                                    } else if (!checkbox.isChecked()) {
                                        showToastUtil("是否同意相关协议");
                                        tv_confirm.setEnabled(true);
                                    } else {
                                        // The button stays disabled from here on; it is re-enabled
                                        // only by the failure paths of checkCode or boundBank, or
                                        // the screen finishes on success.
                                        checkCode(code);
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }
    }

    //校验验证码是否正确
    private void checkCode(String code) {
        // The dialog opened here is closed by the error paths. When verification passes it stays
        // open, because boundBank continues the same flow and closes it.
        loadingDialog.show();
        JSONObject json = new JSONObject();
        try {
            json.put("captcha", code);
            // Sends phone, the number the code was requested for; the check in confirm has already
            // made it equal to nowPhone.
            json.put("mobile", phone);
            // Same type value that getCode sends with the code request.
            json.put("type", "5");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = IP.checkCode;
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtil.d("添加银行卡++%s", "出错了");
                tv_confirm.setEnabled(true);
                loadingDialog.close();
            }

            @Override
            public void onResponse(String response) {
                LogUtil.d("添加银行卡++%s", response);
                parseCheckCodeData(response);
            }
        });
    }

    /**
     * retCode 1 moves on to boundBank without closing the dialog. Any other code closes the
     * dialog, shows retMsg and re-enables the button.
     */
    private void parseCheckCodeData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String retMsg = jsonObject.optString("retMsg");
            int retCode = jsonObject.optInt("retCode");
            if (retCode == 1) {
                boundBank();
            } else {
                loadingDialog.close();
                ToastUtil.showMessage(activity, retMsg);
                tv_confirm.setEnabled(true);
            }
        } catch (JSONException e) {
            // Parse failure re-enables the button and closes the dialog.
            tv_confirm.setEnabled(true);//出错的话
            loadingDialog.close();
            e.printStackTrace();
        }
    }

    //绑定银行卡
    private void boundBank() {

        // Builds the request body from the values captured in confirm and sends nowPhone as
        // mobilePhone.
        JSONObject json = new JSONObject();
        try {
            json.put("cardHolder", cardHolder);
            json.put("cardName", cardName);
            json.put("cardNo", cardNo);
            json.put("idCardNo", idCardNo);
            json.put("mobilePhone", nowPhone);
        } catch (JSONException e) {
            tv_confirm.setEnabled(true);//出错的话
            e.printStackTrace();
        }
        String token = GlobalConfig.getToken();
        String url = IP.ti_xian_addcard;
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json.toString())
                .addHeader("loginToken", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.d("添加银行卡++%s", "出错了");
                        loadingDialog.close();
                        tv_confirm.setEnabled(true);

                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("添加银行卡++%s", response);
                        // parseAddData runs before the dialog is closed; on success it calls
                        // finish(), and the dialog is closed right after.
                        parseAddData(response);
                        loadingDialog.close();
                    }
                });
    }

    /**
     * retCode 1 finishes the activity and returns to the previous screen. Otherwise the button is
     * re-enabled and retMsg is shown so the user can correct the input and retry.
     */
    private void parseAddData(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int retCode = json.optInt("retCode");
            String retMsg = json.optString("retMsg");
            if (retCode == 1) {
                finish();
            } else {
                tv_confirm.setEnabled(true);
                ToastUtil.showMessage(activity, retMsg);
            }
        } catch (JSONException e) {
            tv_confirm.setEnabled(true);
            e.printStackTrace();
        }
    }

    //获取验证码
    private void getCode() {
        // phone is assigned before validation, so a rejected number still replaces the previous
        // value.
        phone = et_mobilePhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showMessage(this, "请输入手机号");
            return;
        } else if (!JudgeUtils.isMobile(phone)) {
            ToastUtil.showMessage(this, "请输入正确的手机号");
            return;
        }
        // No loading dialog is used here. A network error is only logged and no countdown starts,
        // so the code button stays tappable.
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", phone);
            json.put("type", "5");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = IP.getCode;
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtil.d("添加银行卡验证码++%s", "出错了");
            }

            @Override
            public void onResponse(String response) {
                LogUtil.d("添加银行卡获取验证码++%s", response);
                parseCodeData(response);
            }
        });
    }

    /**
     * The test here is retCode != 0, unlike the == 1 checks elsewhere. Example: retCode 1 starts
     * the countdown, while retCode 0 or a missing code does not. In both cases retMsg is shown as
     * a toast.
     */
    private void parseCodeData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String retMsg = jsonObject.optString("retMsg");
            int retCode = jsonObject.optInt("retCode");
            if (retCode != 0) {
                // 发送成功后开始 120 秒倒计时
                TimeCountUtil timeCountUtil = new TimeCountUtil(activity, 120000, 1000, tv_getyzm, "reg");
                timeCountUtil.start();
            }
            ToastUtil.showMessage(activity, retMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
