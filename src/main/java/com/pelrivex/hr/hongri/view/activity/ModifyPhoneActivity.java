/*
 * Runs a phone-number change in two checked steps: a code sent to the current number, then a code
 * sent to the new number. codeType marks the step and is shared by getCode, checkCode and
 * parseOldCodeData. getCode records in phone the number a code was requested for. checkCode
 * refuses to check unless the number now typed still matches that recorded number. A successful
 * old-number check switches to the second panel, and a successful new-number check finishes the
 * activity. The third panel is only ever hidden by this code.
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

@ContentView(R.layout.activity_modifyphone)
public class ModifyPhoneActivity extends BaseActivity {

    @ViewInject(R.id.top_image_back)
    private ImageView backIv;//返回按钮
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;//标题文本
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;//右按钮

    @ViewInject(R.id.ln_first)
    private LinearLayout firstLn;//第一窗口
    @ViewInject(R.id.tv_getyzm)
    private TextView getyzmTv;//获取验证码文本
    @ViewInject(R.id.tv_newgetyzm)
    private TextView newgetyzmTv;//获取验证码文本
    @ViewInject(R.id.tv_tosecond)
    private TextView tosecondTv;//下一步文本
    @ViewInject(R.id.et_old_phone)
    private EditText et_old_phone;//原手机号
    @ViewInject(R.id.et_old_code)
    private EditText et_old_code;//原手机号验证码

    @ViewInject(R.id.ln_second)
    private LinearLayout secondLn;//第二窗口
    @ViewInject(R.id.tv_tothird)
    private TextView tothirdTv;//完成文本
    @ViewInject(R.id.et_newphone)
    private EditText et_newphone;//新手机号
    @ViewInject(R.id.et_new_code)
    private EditText et_new_code;//新手机验证码

    @ViewInject(R.id.ln_third)
    private LinearLayout thirdLn;//第三窗口
    @ViewInject(R.id.tv_second)
    private TextView secondTv;//第二窗口字体
    @ViewInject(R.id.tv_third)
    private TextView thirdTv;//第三窗口字体


    /**
     * Starts as OLDCODE and becomes NEWCODE only after a successful old-number check; it is
     * compared with equals and never set back.
     */
    private String codeType = OLDCODE;//旧验证码
    public static final String OLDCODE = "old";//旧验证码
    public static final String NEWCODE = "new";//新验证码
    /**
     * The number the most recent code request was built from. It stays null until getCode runs and
     * gates checkCode.
     */
    private String phone;
    /**
     * Set only on the first step, as a copy of the old number read by getCode.
     */
    private String oldPhone;

    @Override
    public void initViewAndData() {
        titleTv.setText("换绑手机号");

        // Only the first panel is visible at start.
        firstLn.setVisibility(View.VISIBLE);
        secondLn.setVisibility(View.GONE);
        thirdLn.setVisibility(View.GONE);
    }

    @Override
    public void setListener() {
        backIv.setOnClickListener(mOnClickLis);
        getyzmTv.setOnClickListener(mOnClickLis);
        newgetyzmTv.setOnClickListener(mOnClickLis);
        tosecondTv.setOnClickListener(mOnClickLis);
        tothirdTv.setOnClickListener(mOnClickLis);
    }

    /**
     * Both code buttons lead to getCode and both confirm buttons lead to checkCode, so codeType,
     * not the tapped view, decides which fields and endpoint are used.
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
                case R.id.tv_newgetyzm://新的验证码点击
                    getCode();
                    break;
                case R.id.tv_tosecond://下一步
                    checkCode();
                    break;
                case R.id.tv_tothird://下一步
                    checkCode();
                    break;
            }
        }
    };


    /**
     * 校验验证码
     */
    private void checkCode() {
        LogUtil.d("换绑手机号校验%s",codeType);
        String nowPhone;
        String url;
        String etCode;

        if (codeType.equals(OLDCODE)){
            nowPhone = et_old_phone.getText().toString().trim();
            url = IP.oldMobilePhone;
        }else {
            nowPhone = et_newphone.getText().toString().trim();
            url = IP.newMobilePhone;
        }
        LogUtil.d("换绑手机号校验%s",nowPhone);

        // Checks run in order: empty number, number format, whether a code was requested, whether
        // the number has changed, then empty code. Each failure shows a toast and sends nothing.
        if (TextUtils.isEmpty(nowPhone)){
            ToastUtil.showMessage(this,"请输入手机号");
        }else {
            if (!JudgeUtils.isMobile(nowPhone)){
                ToastUtil.showMessage(this,"请输入正确的手机号");
            }else {
               // phone is empty until getCode has read a number for this activity, so checking
               // before any code request is refused here.
               if (TextUtils.isEmpty(phone)){
                   ToastUtil.showMessage(this,"请先获取验证码");
                }else {
                  // Blocks checking a code against a number other than the one it was sent to. For
                  // example, after requesting a code for 13800000000 and then editing the field to
                  // 13900000000, the check stops here. After moving to the second step, phone
                  // still holds the old number until a new code is requested, so pressing confirm
                  // without a new request also lands here.
                  if (!nowPhone.equals(phone)){
                      ToastUtil.showMessage(this,"手机号已变更，请重新获取验证码！");
                    }else {
                   if (codeType.equals(OLDCODE)){
                       etCode = et_old_code.getText().toString().trim();
                   }else {
                       etCode = et_new_code.getText().toString().trim();
                   }
                   if (TextUtils.isEmpty(etCode)){
                       ToastUtil.showMessage(activity,"请输入验证码");
                   }else {
                       JSONObject json = new JSONObject();
                       try {
                           json.put("mobile",nowPhone);
                           json.put("captcha",etCode);
                       } catch (JSONException e) {
                           e.printStackTrace();
                       }
                       String token = GlobalConfig.getToken();
                       // Posts "mobile" and "captcha" as JSON with the login token in a
                       // "loginToken" header. onError only logs, so a network failure shows
                       // nothing and leaves the step unchanged.
                       OkHttpUtils.postString().url(url).mediaType(MediaType.parse("application/json; charset=utf-8"))
                               .content(json.toString()).addHeader("loginToken",token).build()
                               .execute(new StringCallback() {
                                   @Override
                                   public void onError(Call call, Exception e) {
                                       LogUtil.d("换绑手机号验证旧验证码++%s","出错了");
                                   }

                                   @Override
                                   public void onResponse(String response) {
                                       LogUtil.d("换绑手机号验证旧验证码++%s",response);
                                       parseOldCodeData(response);
                                   }
                               });
                       }
                      }
                 }
            }
        }
    }

    /**
     * 解析验证码返回
     * @param response
     */
    private void parseOldCodeData(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // optInt gives 0 for a missing retCode, so only an explicit 1 is treated as success.
            int retCode = json.optInt("retCode");
            String retMsg = json.optString("retMsg");

            if (retCode == 1){//成功
                // First-step success shows the second panel, colours the second step label with
                // R.color.main and moves to NEWCODE. Second-step success closes the screen.
                if (codeType.equals(OLDCODE)){
                    firstLn.setVisibility(View.GONE);
                    secondLn.setVisibility(View.VISIBLE);
                    thirdLn.setVisibility(View.GONE);
                    secondTv.setTextColor(activity.getResources().getColor(R.color.main));
                    codeType = NEWCODE;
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

        LogUtil.d("换绑手机号获取验证码%s",codeType);
        // On the first step the number goes into both oldPhone and phone. On the second step only
        // phone changes, which resets the number that checkCode compares against.
        if (codeType.equals(OLDCODE)){
            oldPhone = et_old_phone.getText().toString().trim();
            phone = oldPhone;
        }else {
            String newPhone = et_newphone.getText().toString().trim();
            phone = newPhone;
        }

        if (TextUtils.isEmpty(phone)){
            ToastUtil.showMessage(this,"请输入手机号");
        }else {
            if (!JudgeUtils.isMobile(phone)){
                ToastUtil.showMessage(this,"请输入正确的手机号");
            }else {
                // Both steps use the same endpoint, with type "8" and no loginToken header.
                JSONObject json = new JSONObject();
                try {
                    json.put("mobile",phone);
                    json.put("type","8");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                OkHttpUtils.postString().url(IP.getCode).mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .content(json.toString()).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.d("换绑手机号获取证码++%s","出错了");
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("换绑手机号获取验证码++%s",response);
                        parseGetOldCode(response);
                    }
                });

                // Starts a 1000 * 120 = 120000 ms countdown ticking every 1000 ms on the current
                // step's button, right after queuing the request and regardless of its outcome.
                if (codeType.equals(OLDCODE)){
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
     * 解析验证码信息
     * @param response
     */
    private void parseGetOldCode(String response) {
        // Handles the replies to both the old and the new code requests. retMsg is shown whatever
        // the retCode, so success and failure look the same here.
        try {
            JSONObject json = new JSONObject(response);
            String retMsg = json.optString("retMsg");
            ToastUtil.showMessage(activity,retMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
