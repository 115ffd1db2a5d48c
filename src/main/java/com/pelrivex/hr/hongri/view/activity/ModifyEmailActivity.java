/*
 * Runs a two-step email change: the user first proves control of the current address with an
 * emailed code, then does the same for the new address. The type field holds the current step and
 * is shared by getCode, checkCode and parseCheckCode. getCode asks the server to send a code to
 * the address typed for the current step. checkCode posts that address and the typed code for
 * checking. parseCheckCode either moves from the first panel to the second or, on the second step,
 * finishes the activity.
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

@ContentView(R.layout.activity_modifyemail)
public class ModifyEmailActivity extends BaseActivity {

    @ViewInject(R.id.top_image_back)
    private ImageView backIv;//返回按钮
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;//标题文本
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;//右按钮

    @ViewInject(R.id.ln_first)
    private LinearLayout firstLn;//第一窗口
    @ViewInject(R.id.ln_second)
    private LinearLayout secondLn;//第二窗口
    @ViewInject(R.id.tv_getyzm)
    private TextView getyzmTv;//获取验证码文本
    @ViewInject(R.id.tv_newgetyzm)
    private TextView newgetyzmTv;//获取验证码文本
    @ViewInject(R.id.tv_tosecond)
    private TextView tosecondTv;//下一步文本
    @ViewInject(R.id.tv_complete)
    private TextView tv_complete;
    @ViewInject(R.id.et_old_email)
    private EditText et_old_email;//原邮箱
    @ViewInject(R.id.et_new_email)
    private EditText et_new_email;//新邮箱
    @ViewInject(R.id.et_old_code)
    private EditText et_old_code;//原邮箱验证码
    @ViewInject(R.id.et_new_code)
    private EditText et_new_code;//新邮箱验证码
    /**
     * Starts at OLDEMAIL and is switched to NEWMAIL only by a successful old-address check in
     * parseCheckCode; nothing sets it back, so the flow never returns to the first step.
     */
    private int type = OLDEMAIL;//当前窗口
    public static final int OLDEMAIL = 1;//原邮箱
    public static final int NEWMAIL = 2;//新邮箱
    /**
     * Overwritten by every getCode call with the trimmed address it read, whether or not that
     * address passes validation.
     */
    private String email;


    @Override
    public void initViewAndData() {
        titleTv.setText("换绑邮箱");

        // The old-address panel is shown first and the new-address panel stays hidden until the
        // first check succeeds.
        firstLn.setVisibility(View.VISIBLE);
        secondLn.setVisibility(View.GONE);
    }

    @Override
    public void setListener() {
        backIv.setOnClickListener(mOnClickLis);
        getyzmTv.setOnClickListener(mOnClickLis);
        newgetyzmTv.setOnClickListener(mOnClickLis);
        tosecondTv.setOnClickListener(mOnClickLis);
        tv_complete.setOnClickListener(mOnClickLis);
    }

    /**
     * Both code buttons lead to getCode and both confirm buttons lead to checkCode, so the field,
     * URL and countdown button used come from type, not from which view was tapped.
     */
    private View.OnClickListener mOnClickLis = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.top_image_back:
                    activity.finish();
                    break;
                case R.id.tv_getyzm://获取验证码点击
                    getCode();
                    break;
                case R.id.tv_newgetyzm://新的获取验证码点击
                    getCode();
                    break;
                case R.id.tv_tosecond://下一步
                    checkCode();
                    break;
                case R.id.tv_complete://完成
                    checkCode();
                    break;
            }
        }
    };

    /**
     * 校验验证码
     */
    private void checkCode() {
        String nowEmail;//当前邮箱
        String code;//当前验证码
        String url;//校验地址

        // The step decides both the checking endpoint and which email field is read; the code
        // field is picked later by the same test.
        if (type == OLDEMAIL){//原邮箱
            url = IP.old_email;
            nowEmail = et_old_email.getText().toString().trim();
        }else {//新邮箱
            url = IP.new_email;
            nowEmail = et_new_email.getText().toString().trim();
        }

        // Checks run in order: empty address, then address format, then empty code. Each failure
        // shows a toast and stops before any request is sent.
        if (TextUtils.isEmpty(nowEmail)){
            ToastUtil.showMessage(activity,"请输入邮箱号");
        }else {
            if (!JudgeUtils.isEmail(nowEmail)){
                ToastUtil.showMessage(activity,"邮箱号格式错误，请重新输入");
            }else {
                if (type == OLDEMAIL){
                    code = et_old_code.getText().toString().trim();
                }else {
                    code = et_new_code.getText().toString().trim();
                }
                if (TextUtils.isEmpty(code)){
                    ToastUtil.showMessage(activity,"请输入验证码");
                }else {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("captcha",code);
                        json.put("email",nowEmail);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    LogUtil.d("换邮箱校验验证码++%s",url);
                    String token = GlobalConfig.getToken();
                    // Sends a JSON body with "captcha" and "email" plus the login token as a
                    // "loginToken" header. onError only logs, so a network failure leaves the user
                    // with no message and the step unchanged.
                    OkHttpUtils.postString().url(url).mediaType(MediaType.parse("application/json; charset=utf-8"))
                            .content(json.toString()).addHeader("loginToken",token).build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e) {
                                    LogUtil.d("换邮箱校验验证码++%s","出错了");
                                }

                                @Override
                                public void onResponse(String response) {
                                    LogUtil.d("换邮箱校验验证码++%s",response);
                                    parseCheckCode(response);
                                }
                            });
                }
            }
        }
    }

    /**
     * 解析校验验证码返回信息
     * @param response
     */
    private void parseCheckCode(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // optInt yields 0 when retCode is missing, so only an explicit value of 1 counts as
            // success; anything else shows retMsg.
            int retCode = json.optInt("retCode");
            String retMsg = json.optString("retMsg");

            if (retCode == 1){//成功
                // On the first step, success hides the old panel, shows the new one and moves type
                // to NEWMAIL. On the second step, success closes the screen.
                if (type == OLDEMAIL){
                    firstLn.setVisibility(View.GONE);
                    secondLn.setVisibility(View.VISIBLE);
                    type = NEWMAIL;
                }else {
                    activity.finish();
                }
            }else {
                ToastUtil.showMessage(activity,retMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取验证码
     */
    private void getCode() {

        // Reads the old or new address field according to the current step.
        if (type == OLDEMAIL){
            email = et_old_email.getText().toString().trim();
        }else {
            email = et_new_email.getText().toString().trim();
        }

        if (TextUtils.isEmpty(email)){
            ToastUtil.showMessage(activity,"请输入原邮箱号");
        }else {
            if (!JudgeUtils.isEmail(email)){
                ToastUtil.showMessage(activity,"邮箱格式错误，请重新输入！");
            }else {
                // The body carries the address and type "6". Unlike checkCode, this request sends
                // no loginToken header.
                JSONObject json = new JSONObject();
                try {
                    json.put("email",email);
                    json.put("type","6");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                OkHttpUtils.postString().url(IP.update_email)
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .content(json.toString()).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.d("换邮箱获取验证码++%s","出错了");
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("换邮箱获取验证码++%s",response);
                        parseCodeData(response);
                    }
                });
                // The countdown is started as soon as the request is queued, without waiting for
                // the reply, so it runs even if the request later fails. Its length is 1000 * 120
                // = 120000 ms with one tick every 1000 ms, that is 120 ticks, and it runs on the
                // button of the current step.
                if (type == OLDEMAIL){
                    TimeCountUtil timeCountUtil = new TimeCountUtil(activity,
                            1000 * 120, 1000, getyzmTv, "reg");
                    timeCountUtil.start();
                }else {
                    TimeCountUtil timeCountUtil = new TimeCountUtil(activity,
                            1000 * 120, 1000, newgetyzmTv, "reg");
                    timeCountUtil.start();
                }
            }
        }

    }

    /**
     * 解析验证码返回信息
     * @param response
     */
    private void parseCodeData(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int retCode = json.optInt("retCode");
            String retMsg = json.optString("retMsg");

            // Success and failure are handled alike: the server's retMsg is shown either way.
            if (retCode == 1){//成功
                ToastUtil.showMessage(activity,retMsg);
            }else {
                ToastUtil.showMessage(activity,retMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
