/*
 * Resets a password by phone verification. getCode checks the phone number, asks the server to
 * send a code and starts a countdown on the get-code label. complete validates phone, code,
 * password and confirmation in order and posts them, and parseData closes the screen when retCode
 * is 1. No loading dialog is shown for either request, so results and errors reach the user only
 * as toasts.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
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

@ContentView(R.layout.activity_forgetpwd)
public class ForgetPwdActivity extends BaseActivity  {


    @ViewInject(R.id.top_image_back)
    private ImageView backIv;
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;

    @ViewInject(R.id.et_phone)
    private EditText phoneEt;
    @ViewInject(R.id.et_code)
    private EditText et_code;
    @ViewInject(R.id.et_pwd)
    private EditText et_pwd;
    @ViewInject(R.id.et_confpwd)
    private EditText et_confpwd;
    @ViewInject(R.id.tv_getyzm)
    private TextView getCodeTv;
    @ViewInject(R.id.tv_complete)
    private TextView tv_complete;

    @Override
    public void initViewAndData() {
        // The right icon is given an image but set INVISIBLE, and no click listener is attached to
        // it.
        rightIv.setImageResource(R.mipmap.ic_consult);
        rightIv.setVisibility(View.INVISIBLE);
        titleTv.setText("忘记密码");
    }

    @Override
    public void setListener() {
        getCodeTv.setOnClickListener(mOnClickLis);
        backIv.setOnClickListener(mOnClickLis);
        tv_complete.setOnClickListener(mOnClickLis);
    }
    /**
     * Routes the three tappable views; the right icon has no case since it gets no listener.
     */
    private View.OnClickListener mOnClickLis = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_getyzm:
                    getCode();
                    break;
                case R.id.tv_complete:
                    complete();
                    break;
                case R.id.top_image_back:
                    activity.finish();
                    break;
            }
        }
    };



    /**
     * Each check stops at the first failure with a toast, in the order phone empty, phone format,
     * code, password empty, password length, confirmation empty, mismatch; only when all pass is
     * the request sent.
     */
    private void complete() {
        String nowPhone = phoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(nowPhone)){
            ToastUtil.showMessage(this,"请输入手机号");
        }else if (!JudgeUtils.isMobile(nowPhone)){
            ToastUtil.showMessage(this,"请输入正确的手机号");
        }else {
            String yanzhengCode = et_code.getText().toString().trim();
            if (TextUtils.isEmpty(yanzhengCode)){
                ToastUtil.showMessage(activity,"请输入验证码");
            }else {
                String password = et_pwd.getText().toString().trim();
                if (TextUtils.isEmpty(password)){
                    ToastUtil.showMessage(activity,"请输入密码");
                }else if (password.length()<6){
                    ToastUtil.showMessage(activity,"密码长度不少于6位");
                }else {
                    String confirmPassword = et_confpwd.getText().toString().trim();
                    if (TextUtils.isEmpty(confirmPassword)){
                        ToastUtil.showMessage(activity,"请确认密码");
                    }else {
                        // The confirmation is compared to the trimmed password, so surrounding
                        // spaces in either field are ignored.
                        if (!confirmPassword.equals(password)){
                            ToastUtil.showMessage(activity,"两次密码输入不一致，请重新输入");
                        }else {

                            JSONObject json = new JSONObject();
                            try {
                                json.put("password",password);
                                json.put("mobile",nowPhone);
                                json.put("captcha",yanzhengCode);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Sent without the loginToken header, unlike the deal requests.
                            OkHttpUtils.postString().url(IP.forget_pwd)
                                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                                    .content(json.toString())
                                    .build().execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e) {
                                    LogUtil.d("忘记密码++%s","出错了");
                                    // A failed request shows only a toast; the fields stay filled
                                    // so the user can tap again.
                                    ToastUtil.showMessageInCenter(activity,"连接超时，请检查网络！");
                                }

                                @Override
                                public void onResponse(String response) {
                                    LogUtil.d("忘记密码++%s",response);
                                    parseData( response);
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    private void parseData(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // optInt yields 0 when retCode is missing or not a number, which falls to the failure
            // branch.
            int retCode = json.optInt("retCode");
            String msg = json.optString("retMsg");
            // Success and failure both show retMsg; only success finishes the screen.
            if (retCode ==1 ){
                ToastUtil.showMessage(activity,msg);
                activity.finish();
            }else {
                ToastUtil.showMessage(activity,msg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the same two phone checks as complete, then requests a code with type "3".
     */
    private void getCode() {
        String phone = phoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)){
            ToastUtil.showMessage(this,"请输入手机号");
        }else
        if (!JudgeUtils.isMobile(phone)){
            ToastUtil.showMessage(this,"请输入正确的手机号");
    }else{
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", phone);
            json.put("type", "3");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(IP.getCode)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // On failure the countdown started below keeps running.
                LogUtil.d("注册获取验证码++%s", "出错了");
                ToastUtil.showMessageInCenter(activity,"连接超时，请检查网络！");
            }

            @Override
            public void onResponse(String response) {
                LogUtil.d("注册获取验证码++%s", response);
                parseCodeData(response);
            }
        });
        // 120000 ms with 1000 ms ticks is a 120-second countdown on getCodeTv. It starts right
        // after the request is queued, not on its result, so it runs even if the send fails.
        TimeCountUtil timeCountUtil = new TimeCountUtil(activity,120000,1000,getCodeTv,"reg");
        timeCountUtil.start();

    }
    }

    private void parseCodeData(String response) {
        try {
            // retMsg is shown whatever retCode says, so success and failure reach the user only
            // through the server's text.
            JSONObject json = new JSONObject(response);
            String msg = json.optString("retMsg");
            ToastUtil.showMessage(activity,msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
