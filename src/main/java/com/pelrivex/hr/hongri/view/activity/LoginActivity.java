/*
 * Signs the user in with account and password, saves the returned profile and token in
 * GlobalConfig, then moves on according to the "type" extra it was started with. When "remember"
 * was checked at the last successful login, the next launch refills both fields from the saved
 * values. The login reply is parsed twice: parseLoginData saves the session and navigates, then
 * isLoginSuccess decides whether to keep the typed account and password. Both the back button and
 * a successful login branch on type, so callers passing 1, 2 or 3 get different results.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 登录界面
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {
    @ViewInject(R.id.top_image_back)
    private ImageView backIv;
    @ViewInject(R.id.et_account)
    private EditText et_account;
    @ViewInject(R.id.et_password)
    private EditText et_password;
    @ViewInject(R.id.tv_forgetpwd)
    private TextView forgetpwdTv;
    @ViewInject(R.id.jizhumima)
    private CheckBox jizhumima;
    @ViewInject(R.id.tv_reg)
    private TextView regTv;
    @ViewInject(R.id.tv_next)
    private TextView nextTv;
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;
    private int type;// 启动来源：决定返回键与登录成功后的跳转

    @Override
    public void initViewAndData() {
        titleTv.setText("登录");
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to 0 when the extra is missing, which takes the MainActivity routes.
            type = intent.getIntExtra("type", 0);
        }
        // The checkbox and the refilled fields both follow the "isjizhumima" flag, which is
        // written only after a successful login.
        jizhumima.setChecked(GlobalConfig.getBoolean(activity, "isjizhumima", false));
        if (GlobalConfig.getBoolean(activity, "isjizhumima", false)) {
            et_account.setText(GlobalConfig.getString(activity, "user", ""));
            et_password.setText(GlobalConfig.getString(activity, "pwd", ""));
        }
    }

    @Override
    public void setListener() {
        backIv.setOnClickListener(mOnClickLis);
        regTv.setOnClickListener(mOnClickLis);
        forgetpwdTv.setOnClickListener(mOnClickLis);
        nextTv.setOnClickListener(mOnClickLis);
    }

    /**
     * 点击监听方法
     */
    private View.OnClickListener mOnClickLis = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.top_image_back:// 返回
                    // Type 1 just closes. Type 2 returns result 100 with extra "ok"=11. Any other
                    // type opens MainActivity with index -1 before closing.
                    if (type == 1) {
                        activity.finish();
                    } else if (type == 2) {
                        Intent data=new Intent();
                        data.putExtra("ok",11);
                        setResult(100,data);
                        finish();
                    } else {
                        Intent intent = new Intent(activity, MainActivity.class);
                        intent.putExtra("index", -1);
                        startActivity(intent);
                        activity.finish();
                    }
                    break;
                case R.id.tv_reg:// 注册
                    Intent intent = new Intent(activity, RegRoleActivity.class);
                    startActivity(intent);
                    break;
                case R.id.tv_forgetpwd:// 忘记密码
                    Intent intent1 = new Intent(activity, ForgetPwdActivity.class);
                    startActivity(intent1);
                    break;
                case R.id.tv_next://登录下一步
                    login();
                    break;
            }
        }
    };

    /**
     * 登录
     */
    private void login() {
        // Both fields are trimmed. An empty account or password, or a password shorter than 6
        // characters, stops before any request is made.
        String account = et_account.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showMessage(activity, "请输入帐号");
            return;
        }
        LogUtil.d("登录++%s", "account" + account);
        String password = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showMessage(activity, "请输入密码");
            return;
        }
        if (password.length() < 6) {
            ToastUtil.showMessage(activity, "请重新输入，密码长度不低于6位");
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("account", account);
            json.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The dialog is closed in both callbacks. onError shows no toast, so a failed request just
        // ends the loading.
        loadingDialog.show();

        OkHttpUtils
                .postString()
                .url(IP.login)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.d("登录++%s", "出错了");
                        loadingDialog.close();
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("登录++%s", response);
                        // parseLoginData may finish the activity, but the saving below still runs
                        // because it happens in the same callback.
                        parseLoginData(response);
                        loadingDialog.close();
                        if (isLoginSuccess(response)) {
                            // Saves the account as typed. The password is kept only when the box
                            // is checked, and otherwise the saved password is cleared.
                            GlobalConfig.put(activity, "user", account);
                            GlobalConfig.put(activity, "pwd", jizhumima.isChecked() ? password : "");
                        }
                    }
                });
    }

    /**
     * Static helper that re-reads the same body. It is true only when retCode is exactly 1, and
     * false for a body that is not JSON.
     */
    private static boolean isLoginSuccess(String response) {
        try {
            return new JSONObject(response).optInt("retCode") == 1;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * 解析登录
     *
     * @param response
     */
    private void parseLoginData(String response) {

        try {

            JSONObject jsonObject = new JSONObject(response);
            int retCode = jsonObject.optInt("retCode");
            String retMsg = jsonObject.optString("retMsg");
            if (retCode == 1) {
                // getJSONObject throws if "data" is missing. The catch then only prints it, so
                // nothing is saved and no toast appears.
                JSONObject data = jsonObject.getJSONObject("data");
                String userId = data.optString("userId");
                String userName = data.optString("userName");
                String imageUrl = data.optString("imageUrl");
                String loginToken = data.optString("loginToken");
                String account = data.optString("account");
                GlobalConfig.put(activity, "userId", userId);
                GlobalConfig.put(activity, "userName", userName);
                GlobalConfig.put(activity, "account", account);
                GlobalConfig.put(activity, "imageUrl", imageUrl);
                // The remember flag is updated only on success, so unchecking the box before a
                // failed login leaves the saved flag as it was.
                GlobalConfig.put(activity, "isjizhumima", jizhumima.isChecked());
                GlobalConfig.put(activity, "token", loginToken);
                // "preindex" is read but never written here; -1 is used when it is absent.
                int index = GlobalConfig.getInt(activity, "preindex", -1);
                if (type == 1 || type == 2) {
                    // type 2 (Fragment03's re-login for result) gets 100, on which Fragment03 reloads
                    setResult(100);
                    activity.finish();
                } else if (type == 3) {
                    // Type 3 opens WanshanActivity and closes this screen without returning a
                    // result.
                    UiUtils.startActivityEasy(activity, WanshanActivity.class);
                    activity.finish();
                } else {
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("index", index);
                    startActivity(intent);
                    activity.finish();
                }
            } else {
                // Any non-1 retCode shows the server message and leaves the fields filled so the
                // user can retry.
                ToastUtil.showMessage(activity, retMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
