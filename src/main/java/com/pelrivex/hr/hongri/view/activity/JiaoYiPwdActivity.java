/*
 * Lets the signed-in user reset the six-character trade password. It reads the stored phone
 * number, asks the server to send a code to it, checks the code and both password entries, then
 * posts them with the login token. The phone field is filled once in initViewAndData and reused by
 * both requests, so the number sent is the stored one, not the formatted text shown in the phone
 * box. Every click goes through one shared listener, and server replies come back through
 * StringCallback as toasts. Only a reset reply with retCode 1 closes the screen.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

@ContentView(R.layout.activity_jiaoyipwd)
public class JiaoYiPwdActivity extends BaseActivity {
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;
    @ViewInject(R.id.et_phone)
    private EditText phoneEt;
    @ViewInject(R.id.et_code)
    private EditText et_code;
    @ViewInject(R.id.tv_getyzm)
    private TextView getCodeTv;
    @ViewInject(R.id.tv_call)
    private TextView tv_call;
    @ViewInject(R.id.et_pwd)
    private EditText et_pwd;
    @ViewInject(R.id.et_confpwd)
    private EditText et_confpwd;
    @ViewInject(R.id.tv_complete)
    private TextView tv_complete;
    @ViewInject(R.id.top_image_back)
    private ImageView backIv;
    @ViewInject(R.id.ln_call)
    private LinearLayout callLn;
    /**
     * Raw phone number read from GlobalConfig; both requests send this value, not phoneEt's text.
     */
    private String phone;

    @Override
    public void initViewAndData() {
        rightIv.setImageResource(R.mipmap.ic_consult);
        // The consult icon is set but kept invisible, so it still takes up its layout space.
        rightIv.setVisibility(View.INVISIBLE);
        titleTv.setText("重置交易密码");
        phone = GlobalConfig.getString(activity, "phone", "");
        // The box shows JudgeUtils.editPhone's form of the number, while the unformatted value
        // stays in the phone field.
        phoneEt.setText(JudgeUtils.editPhone(phone));
        // Shows the stored "call" value, or "0" when none has been saved.
        tv_call.setText(GlobalConfig.getString(activity, "call", "0"));
    }

    @Override
    public void setListener() {
        getCodeTv.setOnClickListener(mOnClickLis);
        backIv.setOnClickListener(mOnClickLis);
        callLn.setOnClickListener(mOnClickLis);
        tv_complete.setOnClickListener(mOnClickLis);
    }

    /**
     * 点击监听方法
     */
    private View.OnClickListener mOnClickLis = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Routes the four registered views; any other id falls through and does nothing.
            switch (view.getId()) {
                case R.id.top_image_back:// 返回
                    activity.finish();
                    break;
                case R.id.ln_call://咨询客服
                    showCallDialog();
                    break;
                case R.id.tv_getyzm:// 获取验证码
                    getCodeFromServlet();
                    break;
                case R.id.tv_complete:
                    complete();
                    break;
            }
        }
    };

    /**
     * Posts the stored mobile with a fixed type "7" as JSON, then starts the resend countdown on
     * the get-code button without waiting for the reply.
     */
    private void getCodeFromServlet() {
        JSONObject json = new JSONObject();
        // JSONObject.put only throws for invalid numbers or a null key, so the catch is not
        // reached with these string values.
        try {
            json.put("mobile", phone);
            json.put("type", "7");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request is asynchronous: onError only shows a network toast, and onResponse hands
        // the body to parseCodeData.
        OkHttpUtils
                .postString()
                .url(IP.getCode)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.d("修改密码++%s", "出错了");
                        ToastUtil.showMessageInCenter(activity, "连接超时，请检查网络！");
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("修改密码++%s", response);
                        parseCodeData(response);
                    }
                });

        // 120000 ms total with a 1000 ms step gives 120 one-second ticks. It starts even if the
        // request later fails.
        TimeCountUtil timeCountUtil = new TimeCountUtil(activity, 120000L, 1000L, getCodeTv, "reg");
        timeCountUtil.start();
    }

    /**
     * 解析短信
     *
     * @param response
     */
    private void parseCodeData(String response) {
        // Shows the server's retMsg whatever the retCode is. A body that is not JSON is only
        // printed, with no toast.
        try {
            JSONObject jsonObject = new JSONObject(response);
            String retMsg = jsonObject.optString("retMsg");
            ToastUtil.showMessage(activity, retMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 完成业务
     */
    private void complete() {
        // Checks run in order (code, password, length, confirmation, match) and the first one that
        // fails shows its toast and stops. Nothing is sent until all of them pass.
        String etCode = et_code.getText().toString().trim();
        if (TextUtils.isEmpty(etCode)) {
            ToastUtil.showMessage(activity, "验证码不能为空");
            return;
        } else {
            String password = et_pwd.getText().toString().trim(); //密码
            if (TextUtils.isEmpty(password)) {
                ToastUtil.showMessage(this, "请输入密码");
                return;
            } else if (password.length() < 6) {
                ToastUtil.showMessage(this, "密码长度为6位");
                return;
            } else if (password.length() > 6) {
                ToastUtil.showMessage(this, "密码长度为6位");
                return;
            } else {
                String confirmPassword = et_confpwd.getText().toString().trim(); // 确认密码
                if (TextUtils.isEmpty(confirmPassword)) {
                    ToastUtil.showMessage(this, "请确认密码");
                    return;
                } else if (!confirmPassword.equals(password)) {
                    ToastUtil.showMessage(this, "两次密码输入不一致，请重新输入");
                    return;
                } else {
                    resetDealPwd(password, etCode);
                }
            }
        }

    }

    /**
     * 重置交易密码
     *
     * @param password
     */
    private void resetDealPwd(String password, String etCode) {
        // Body keys are captcha, mobile and tradePassword; mobile is the stored phone, not the
        // edit box.
        JSONObject json = new JSONObject();
        try {
            json.put("captcha", etCode);
            json.put("mobile", phone);
            json.put("tradePassword", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The login token saved at sign-in is sent as the loginToken header to authorise the
        // reset.
        String token = GlobalConfig.getToken();
        OkHttpUtils.postString()
                .url(IP.reset_deal_pwd)
                .addHeader("loginToken", token)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.d("重置交易密码++%s", "出错了");
                        ToastUtil.showMessageInCenter(activity, "连接超时，请检查网络！");
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("重置交易密码++%s", response);
                        parseResetDealPwd(response);
                    }
                });
    }

    /**
     * 解析输出
     *
     * @param response
     */
    private void parseResetDealPwd(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optInt gives 0 when retCode is missing or not numeric, which falls into the failure
            // branch.
            int retCode = jsonObject.optInt("retCode");
            String retMsg = jsonObject.optString("retMsg");
            if (retCode == 1) {
                ToastUtil.showMessage(activity, retMsg);
                // Closes the screen only on success; on any other code the user stays here and can
                // correct the input and retry.
                activity.finish();
            } else {
                ToastUtil.showMessage(activity, retMsg);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
