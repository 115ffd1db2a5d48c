/*
 * Runs a two-step account registration. In the first step, text watchers ask the server whether
 * the typed email or phone is already registered and record the answer in flags that block the
 * code request. The code button requests an SMS code for the phone, and Next validates the
 * referrer, email, phone and code, then asks the server to verify the code. Only a successful
 * check swaps the first-step layout for the second, where matching passwords are combined with the
 * email, phone and referrer kept from step one into a RegistBean and posted. On success the
 * returned account number is saved, shown in a dialog, and the user is sent to LoginActivity.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.RegistBean;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.JudgeUtils;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.utils.TimeCountUtil;
import com.pelrivex.hr.hongri.utils.ToastUtil;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.utils.refresh.UiUtils;
import com.pelrivex.hr.hongri.view.BaseActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_reg)
public class RegActivity extends BaseActivity {
    @ViewInject(R.id.top_image_back)
    private ImageView backIv;
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;
    @ViewInject(R.id.iv_logo)
    private ImageView ivLogo;
    @ViewInject(R.id.et_mail)
    private EditText etMail;
    @ViewInject(R.id.et_tuijian)
    private EditText etTuiJian;
    @ViewInject(R.id.et_password)
    private EditText etPassword;
    @ViewInject(R.id.et_confirm_password)
    private EditText etConfirmPassword;
    @ViewInject(R.id.et_phone)
    private EditText etPhone;
    @ViewInject(R.id.tv_getyzm)
    private TextView getyzmTv;
    @ViewInject(R.id.et_code)
    private EditText etCode;
    @ViewInject(R.id.tv_next)
    private TextView nextTv;
    @ViewInject(R.id.tv_submit)
    private TextView submitTv;
    @ViewInject(R.id.ln_firststep)
    private LinearLayout firststepLn;
    @ViewInject(R.id.ln_secondstep)
    private LinearLayout secondstepLn;

    /**
     * Built only by complete() after the password checks pass; regist() serializes it with Gson as
     * the request body.
     */
    private RegistBean registBean;
    /**
     * email and tuiJian are set by next(); phone is set only when a code is requested, so it holds
     * the number the code was sent to.
     */
    private String email, tuiJian, phone;
    /**
     * Set true when the server rejects the typed email in parseCheck; every edit of the email
     * field resets it to false and clears emailMsg.
     */
    private boolean isExitEmail = false;
    private String emailMsg;
    private String phoneMsg;
    /**
     * Same rule as isExitEmail, applied to the phone field and phoneMsg.
     */
    private boolean isExitPhone = false;
    private boolean isRenZheng = false;
    /**
     * Last check type sent: 1 for email, 0 for phone. Each request captures its own copy, so
     * replies do not depend on this field.
     */
    private int checkType = 0;


    @Override
    public void initViewAndData() {
        rightIv.setImageResource(R.mipmap.ic_consult);
        rightIv.setVisibility(View.INVISIBLE);
        titleTv.setText("注册");
    }

    @Override
    public void setListener() {
        backIv.setOnClickListener(mOnClickLis);
        nextTv.setOnClickListener(mOnClickLis);
        submitTv.setOnClickListener(mOnClickLis);
        getyzmTv.setOnClickListener(mOnClickLis);
        etMail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isExitEmail = false;
                emailMsg = "";
                String inputEmail = s.toString();
                LogUtil.d("输入邮箱%s", inputEmail + inputEmail.endsWith(".com") + inputEmail.endsWith(".cn"));
                if (JudgeUtils.isEmail(inputEmail) && (inputEmail.endsWith(".com") || inputEmail.endsWith(".cn"))) {
                    checkType = 1;
                    checkEmailOrPhone(checkType, inputEmail);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isExitPhone = false;
                phoneMsg = "";
                String inputPhone = s.toString();
                LogUtil.d("输入邮箱%s", inputPhone);
                // Each edit that leaves a valid mobile number sends a check with type 0.
                if (JudgeUtils.isMobile(inputPhone)) {
                    checkType = 0;
                    checkEmailOrPhone(checkType, inputPhone);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void checkEmailOrPhone(final int finalCheckType, String content) {
        final String type;
        // Type 1 maps to "email", and any other value maps to "mobel", which is sent as the
        // request's type field.
        if (finalCheckType == 1) {
            type = "email";
        } else {
            type = "mobel";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("number", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GlobalConfig.getToken();
        OkHttpUtils.postString().url(IP.is_exit).mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtil.d("校验邮箱-手机号 %s", e.toString());

            }

            @Override
            public void onResponse(String response) {
                LogUtil.d("校验邮箱-手机号 %s", response);
                // The check type is captured with the request, because checkType may have changed
                // by the time this reply arrives; a reply for a value the field no longer holds is
                // dropped.
                if (content.equals((finalCheckType == 1 ? etMail : etPhone).getText().toString())) {
                    parseCheck(finalCheckType, response);
                }
            }
        });
    }

    private void parseCheck(int finalCheckType, String response) {
        try {
            JSONObject data = new JSONObject(response);
            int retCode = data.optInt("retCode");
            String retMsg = data.optString("retMsg");
            // retCode 1 means the value is free and clears the flag. Any other code marks the
            // value as taken, keeps the server message for later toasts, and shows it now. A reply
            // that is not valid JSON leaves the flags as the text watcher reset them.
            if (retCode == 1) {
                if (finalCheckType == 1) {
                    isExitEmail = false;
                } else {
                    isExitPhone = false;
                }
            } else {
                if (finalCheckType == 1) {
                    isExitEmail = true;
                    emailMsg = retMsg;
                } else {
                    isExitPhone = true;
                    phoneMsg = retMsg;
                }
                ToastUtil.showMessage(activity, retMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private View.OnClickListener mOnClickLis = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.top_image_back:
                    activity.finish();
                    break;
                case R.id.tv_getyzm:
                    getCodeFromServlet();
                    break;
                case R.id.tv_next:
                    next();
                    break;
                case R.id.tv_submit:
                    complete();
                    break;
            }
        }
    };

    private void getCodeFromServlet() {
        // Email is checked before phone, so when both are flagged only the email message is shown
        // and no code is requested.
        if (isExitEmail) {
            ToastUtil.showMessage(activity, emailMsg);
        } else if (isExitPhone) {
            ToastUtil.showMessage(activity, phoneMsg);
        } else {
            // Saved even when it fails the checks below; next() still rejects such a value because
            // it validates the current field first.
            phone = etPhone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showMessage(this, "请输入手机号");
            } else if (!JudgeUtils.isMobile(phone)) {
                ToastUtil.showMessage(this, "请输入正确的手机号");

            } else {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("mobile", phone);
                    jsonObject.put("type", "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                OkHttpUtils.postString().url(IP.getCode).mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .content(jsonObject.toString()).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.d("注册获取验证码++%s", "出错了");
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("注册获取验证码++%s", response);
                        parseCodeData(response);
                    }
                });
                // The countdown starts as soon as the request is sent, not when the reply arrives,
                // so it runs even if the request fails.
                TimeCountUtil timeCountUtil = new TimeCountUtil(activity, 120000L, 1000L, getyzmTv, "reg");
                timeCountUtil.start();
            }
        }
    }

    /**
     * Shows retMsg whatever the retCode, so success and failure both just toast the server text.
     */
    private void parseCodeData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String retMsg = jsonObject.optString("retMsg");
            ToastUtil.showMessage(activity, retMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void next() {
        // Checks run in the order referrer, email, phone, then code, and the first failure shows
        // its toast and stops.
        tuiJian = etTuiJian.getText().toString().trim();
        if (TextUtils.isEmpty(tuiJian)) {
            ToastUtil.showMessage(activity, "请正确填写推荐人信息");
        } else {
            email = etMail.getText().toString().trim();
            if (TextUtils.isEmpty(email)) {
                ToastUtil.showMessage(activity, "请填写邮箱信息");
            } else if (!JudgeUtils.isEmail(email)) {
                ToastUtil.showMessage(activity, "邮箱格式不对，请重新输入");
            } else {
                String nowPhone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(nowPhone)) {
                    ToastUtil.showMessage(activity, "请输入手机号");
                } else if (!JudgeUtils.isMobile(nowPhone)) {
                    ToastUtil.showMessage(activity, "请输入正确的手机号");
                } else if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showMessage(activity, "请先获取验证码");
                } else if (!nowPhone.equals(phone)) {
                    ToastUtil.showMessage(activity, "号码已变更，请重新获取验证码");
                } else {
                    String code = etCode.getText().toString().trim();
                    if (TextUtils.isEmpty(code)) {
                        ToastUtil.showMessage(activity, "验证码不能为空");
                    } else {
                        checkCode(code);
                    }
                }
            }
        }
    }

    /**
     * Sends the entered code with the phone it was requested for rather than the current field
     * text; next() has already made the two equal.
     */
    private void checkCode(String code) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("captcha", code);
            jsonObject.put("mobile", phone);
            jsonObject.put("type", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString().url(IP.checkCode).mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtil.d("注册获取验证码++%s", "出错了");
            }

            @Override
            public void onResponse(String response) {
                LogUtil.d("注册获取验证码++%s", response);
                parseCheckCodeData(response);
            }
        });
    }

    private void parseCheckCodeData(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            String retMsg = jsonObject.optString("retMsg");
            int retCode = jsonObject.optInt("retCode");
            // Only retCode 1 moves to the second step; any other code keeps the first step visible
            // and shows the server message.
            if (retCode == 1) {
                firststepLn.setVisibility(View.GONE);
                secondstepLn.setVisibility(View.VISIBLE);
            } else {
                ToastUtil.showMessage(activity, retMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void complete() {
        // Trimmed before checking, so surrounding spaces do not count toward the six-character
        // minimum: "abc12" (5 characters) is rejected and "abc123" is accepted.
        String password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showMessage(this, "请输入密码");
        } else {
            if (password.length() < 6) {
                ToastUtil.showMessage(this, "密码长度不少于6位");
            } else {
                String confirmPassword = etConfirmPassword.getText().toString().trim();
                if (TextUtils.isEmpty(confirmPassword)) {
                    ToastUtil.showMessage(this, "请确认密码");
                } else {
                    if (!confirmPassword.equals(password)) {
                        ToastUtil.showMessage(this, "两次密码输入不一致，请重新输入");
                    } else {
                        // email, phone and tuiJian come from step one; they are set because the
                        // second step only becomes visible after next() passed and the code check
                        // succeeded.
                        registBean = new RegistBean();
                        registBean.email = email;
                        registBean.mobile = phone;
                        registBean.password = password;
                        registBean.invitationAccount = tuiJian;
                        regist();
                    }
                }
            }
        }
    }

    private void regist() {

        OkHttpUtils.postString().url(IP.regist).mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(new Gson().toJson(registBean)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtil.d("注册获取验证码++%s", "出错了");
            }

            @Override
            public void onResponse(String response) {
                LogUtil.d("注册获取验证码++%s", response);
                parseRegistData(response);
            }
        });
    }

    private void parseRegistData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int retCode = jsonObject.optInt("retCode");
            String retMsg = jsonObject.optString("retMsg");
            if (retCode == 1) {
                // getJSONObject throws when data is missing or is not an object; the catch below
                // then only prints the trace, and no account is shown.
                JSONObject data = jsonObject.getJSONObject("data");
                if (data != null) {
                    String number = data.optString("number");
                    //保存当前登录用户的账户名称
                    GlobalConfig.put(activity, "account", number);
                    ToastUtil.showMessage(activity, "帐号：" + number);
                    showAccountDialog(number);

                } else {
                    LogUtil.d("注册%s", "返回的Data结果为空");
                }
            } else {
                ToastUtil.showMessage(activity, retMsg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showAccountDialog(String account) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The dialog is created before the view so the button listener can dismiss it; the custom
        // view is attached before show().
        final AlertDialog dialog = builder.create();
        View view = UiUtils.inflate(R.layout.account_dialog);
        TextView accountTv = (TextView) view.findViewById(R.id.tv_call);
        Button sure = (Button) view.findViewById(R.id.bt_sure);
        // The bare number is saved while the dialog adds a V prefix, so number 123 is stored as
        // 123 and shown as 您的帐号为：V123.
        accountTv.setText("您的帐号为：V" + account);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //注册成功后，就直接去登录界面进行登录
                Intent logIntent = new Intent(RegActivity.this.activity, LoginActivity.class);
                logIntent.putExtra("type", 3);
                RegActivity.this.startActivity(logIntent);
                // Finishing here removes the registration screen, so going back from login does
                // not return to it.
                RegActivity.this.finish();

            }
        });
        dialog.setView(view);
        dialog.show();
    }
}
