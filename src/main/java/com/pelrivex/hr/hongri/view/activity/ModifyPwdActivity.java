/*
 * Screen for changing the login password through phone verification. It reads the phone number
 * stored in GlobalConfig, not one the user types, and uses it for both requests. The user first
 * requests a code for that number, then enters the code and the new password twice. completeUpdate
 * checks these locally and stores the code and password in fields that updatePwd then reads, so
 * updatePwd depends on completeUpdate having run first. On a retCode of 1 the screen closes,
 * clears the saved token and opens LoginActivity; any other reply only shows retMsg.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.text.TextUtils;
import android.view.View;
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

@ContentView(R.layout.activity_modifypwd)
public class ModifyPwdActivity extends BaseActivity {

    @ViewInject(R.id.top_image_back)
    private ImageView backIv;
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;
    @ViewInject(R.id.et_phone)
    private TextView etPhone;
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

    /**
     * phone is set in initViewAndData; password and yanzhengCode are filled by completeUpdate just
     * before updatePwd reads them.
     */
    private String phone;
    private String password ;
    private String yanzhengCode;

    @Override
    public void initViewAndData() {
        rightIv.setImageResource(R.mipmap.ic_consult);
        rightIv.setVisibility(View.INVISIBLE);
        titleTv.setText("修改登录密码");
        // Falls back to an empty string when nothing is stored; the raw value is kept for
        // requests, while the view gets the JudgeUtils.editPhone form.
        phone = GlobalConfig.getString(activity, "phone", "");
        etPhone.setText(JudgeUtils.editPhone(phone));
    }

    @Override
    public void setListener() {
        backIv.setOnClickListener(mOnClickLis);
        getCodeTv.setOnClickListener(mOnClickLis);
        tv_complete.setOnClickListener(mOnClickLis);
    }

    /**
     * One listener serves all three clickable views and dispatches on view id; ids with no case
     * are ignored.
     */
    private View.OnClickListener mOnClickLis = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.tv_getyzm:
                    getCodeFromServlet();
                    break;
                case R.id.tv_complete:
                    completeUpdate();
                    break;
                case R.id.top_image_back:
                    activity.finish();
                    break;
            }
        }
    };

    /**
     * Posts a raw JSON body with mobile and a fixed type "4"; the reply arrives asynchronously in
     * onResponse.
     */
    private void getCodeFromServlet() {
        JSONObject json = new JSONObject();
        // put with literal keys and string values does not throw in practice; the catch only
        // satisfies the checked JSONException.
        try {
            json.put("mobile",phone);
            json.put("type", "4");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(IP.getCode)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json.toString())
                .build()
                .execute(new StringCallback() {
                    // A failure is only logged, and the countdown started below keeps running
                    // anyway.
                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.d("修改密码++%s","出错了");
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("修改密码++%s",response);
                        parseCodeData(response);
                    }
                });
        // The countdown starts as soon as the request is queued, not when it succeeds, so
        // getCodeTv enters its countdown even if the request later fails.
        TimeCountUtil timeCountUtil = new TimeCountUtil(activity,  120000, 1000, getCodeTv,"reg");
        timeCountUtil.start();
    }

    // 解析发送验证码数据
    private void parseCodeData(String response) {
        try {
            // The server's retMsg is shown whatever retCode is; optString yields "" when the key
            // is absent, and a non-JSON body is only printed.
            JSONObject json = new JSONObject(response);
            String retMsg = json.optString("retMsg");
            ToastUtil.showMessage(activity,retMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 完成修改密码
    public void completeUpdate(){
        // Checks run in a fixed order and the first failure toasts and stops: code present,
        // password present, trimmed password at least 6 chars, confirmation present, then
        // equality. For example "abc12" has length 5 and is rejected; " abc123 " and "abc123"
        // match because both are trimmed.
        yanzhengCode = et_code.getText().toString().trim();
        if (TextUtils.isEmpty(yanzhengCode)) {
            ToastUtil.showMessage(activity, "请输入验证码");
        }else{
            password = et_pwd.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                ToastUtil.showMessage(activity, "请输入密码");
            }else{
                int length = password.length();
                if(length < 6){
                    ToastUtil.showMessage(activity, "密码长度不少于6位");
                }else {
                    String confirmPassword = et_confpwd.getText().toString().trim();
                    if (TextUtils.isEmpty(confirmPassword)) {
                        ToastUtil.showMessage(activity, "请确认密码");
                    }else{
                        LogUtil.d("注册%s","password::confirmPassword");
                        if(!confirmPassword.equals(password)){
                            ToastUtil.showMessage(activity, "两次密码输入不一致，请重新输入");
                        }else{
                            updatePwd();
                        }
                    }
                }
            }
        }
    }

    // 更新密码
    private void updatePwd() {
        // Shown before the request; both callbacks dismiss it through dialogDismiss.
        loadingDialog.show();
        JSONObject json = new JSONObject();
        try {
            json.put("mobile",phone);
            json.put("password",password);
            json.put("captcha",yanzhengCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The stored token is sent as the loginToken header, not in the JSON body.
        String token = GlobalConfig.getToken();
        OkHttpUtils.postString()
                .url(IP.update_pwd)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json.toString())
                .addHeader("loginToken",token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.d("修改密码++%s","出错了");
                        dialogDismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("修改密码++%s",response);
                        // parseData runs before dialogDismiss, so on success finish has already
                        // been requested when the dialog is dismissed.
                        parseData(response);
                        dialogDismiss();
                    }
                });
    }

    private void parseData(String response) {
        try {
            JSONObject json = new JSONObject(response);
            String retMsg = json.optString("retMsg");
            // optInt returns 0 when retCode is missing, so such a reply takes the failure branch
            // and only toasts retMsg.
            int retCode = json.optInt("retCode");
            if(retCode == 1){
                activity.finish();
                // Storing null for "token" clears the saved login, so the LoginActivity opened
                // next starts without a session.
                GlobalConfig.put(activity,"token",null);
                UiUtils.startActivityEasy(activity,LoginActivity.class);
            }else{
                ToastUtil.showMessage(activity,retMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
