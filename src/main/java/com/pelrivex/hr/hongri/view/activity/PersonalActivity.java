/*
 * Shows and edits the signed-in user's profile. Each resume with a token shows a loading dialog
 * and fires two POST requests carrying the loginToken header, one for the profile and one for the
 * verification status. Each response fills its views and posts to a Handler, which closes the
 * dialog once both have reported. One shared click listener opens other screens or starts an edit
 * flow: a gender sheet, a WeChat popup, or an avatar sheet that runs through camera or album,
 * crop, upload and save. Each edit goes through editUserInfo, which sends one JSON field and hands
 * the reply to a parser for that field; onDestroy deletes the two image files.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.UserInfoBean;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.JudgeUtils;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.utils.ScreenUtils;
import com.pelrivex.hr.hongri.utils.ToastUtil;
import com.pelrivex.hr.hongri.utils.data.Data;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.utils.photo.ImageFactory;
import com.pelrivex.hr.hongri.utils.photo.MyBitmapUtils;
import com.pelrivex.hr.hongri.utils.photo.PhotoUtil;
import com.pelrivex.hr.hongri.view.BaseActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

//个人信息中心
@ContentView(R.layout.activity_personal)
public class PersonalActivity extends BaseActivity {

    /**
     * Verification row; a click opens PerfectInfoActivity only while isRenZheng is false.
     */
    @ViewInject(R.id.ll_renzheng)
    private LinearLayout ll_renzheng;

    @ViewInject(R.id.tv_user_id)
    private TextView tv_user_id;

    @ViewInject(R.id.tv_account)
    private TextView tv_account;

    /**
     * Text set by parseRenZheng from the audit status string.
     */
    @ViewInject(R.id.tv_renzheng)
    private TextView tv_renzheng;
    //上传头像
    private static final String EDITHEAD = "head";
    //微信号
    public static final String EDITWEIXIN = "weixin";
    //性别
    public static final String EDITGENDER = "gender";
    //修改标志
    private String editType;
    //返回按钮
    @ViewInject(R.id.top_image_back)
    private ImageView backIv;
    //title
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;
    //右边按钮
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;

    //性别
    @ViewInject(R.id.ln_sex)
    private LinearLayout sexLn;
    //头像
    @ViewInject(R.id.ln_image)
    private LinearLayout imageLn;
    //客户电话
    @ViewInject(R.id.ln_call)
    private LinearLayout callLn;
    //微信号
    @ViewInject(R.id.ln_weixin)
    private LinearLayout weixinLn;
    //交易密码
    @ViewInject(R.id.ln_jiaoyipwd)
    private LinearLayout jiaoyipwdLn;
    //登录密码
    @ViewInject(R.id.ln_loginpwd)
    private LinearLayout loginpwdLn;
    //电子邮箱
    @ViewInject(R.id.ln_email)
    private LinearLayout emailLn;
    //手机
    @ViewInject(R.id.ln_phone)
    private LinearLayout phoneLn;
    //收货地址
    @ViewInject(R.id.ln_address)
    private LinearLayout addressLn;

    //头像控件
    @ViewInject(R.id.sdv_image)
    private ImageView imageSdv;
    //客户电话
    @ViewInject(R.id.tv_call)
    private TextView tv_call;
    //email
    @ViewInject(R.id.tv_email)
    private TextView tv_email;
    //手机号
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;

    //性别、头像选择弹窗
    private AlertView mAlterView;

    //性别textview
    @ViewInject(R.id.tv_sex)
    private TextView sexTv;

    //微信号内容
    @ViewInject(R.id.tv_weixin)
    private TextView weixinTv;

    //popup
    private PopupWindow pop;
    //微信号输入内容
    private EditText contentEt ;
    //微信号确定点击
    private TextView confirmTv ;

    //性别
    private String gender;

    private ImageFactory imageFactory;

    /**
     * Null until the first profile reply with retCode 1; each later success replaces it with a new
     * bean.
     */
    private UserInfoBean userInfo;

    //是否实名认证
    private boolean isRenZheng = false;
    @Override
    public void initViewAndData() {
        titleTv.setText("信息设置");

        imageFactory = new ImageFactory();

        // Reads the stored "call" value and falls back to "0" when nothing has been stored.
        String number = GlobalConfig.getString(activity, "call", "0");
        tv_call.setText(number);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means changes made on the phone, email or password screens
        // show up when the user comes back here.
        getData();
    }

    private void getData() {
        // Both flags are cleared before the new requests go out, so the Handler waits for two
        // fresh replies instead of closing the dialog on a leftover true flag.
        renZhengComplete = false;
        userInfoComplete = false;
        //判断用户是否登录
        if (GlobalConfig.isHaveToken()) {
            loadingDialog.show();
            getUserInfo();
            getRenZhengFromServlet();
        }
    }

    //请求用户信息
    private void getUserInfo() {
        String token = GlobalConfig.getToken();
        OkHttpUtils.post().
                addHeader("loginToken",token).
                url(IP.user_info)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // No message is posted on failure, so the dialog is closed here directly
                        // and the flags stay false.
                        dialogDismiss();
                        ToastUtil.showMessageInCenter(activity,"连接超时，请检查网络！");
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("会员中心个人中心%s",response);
                        // userInfoMsg is posted after parsing whatever the retCode was, so a
                        // server-side refusal still counts as complete for the dialog.
                        parseUserInfo(response);
                        handler.sendEmptyMessage(userInfoMsg);
                    }
                });
    }

    public boolean userInfoComplete = false;
    public static final int userInfoMsg = 1;
    public static final int userInfoErrorMsg = 2;
    public static final int renZhengMsg = 3;
    public static final int renZhengMsgErrorMsg = 4;
    public boolean renZhengComplete = false;
    /**
     * Joins the two requests: each reply sets its own flag, and every message rechecks both.
     * Example: profile reply first gives true/false and nothing happens; the status reply then
     * makes both true and dialogDismiss runs. Only codes 1 and 3 change state.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case userInfoMsg:
                    userInfoComplete = true;

                    break;

                case renZhengMsg:
                    renZhengComplete = true;

                    break;
            }

            if (userInfoComplete&&renZhengComplete) {
                dialogDismiss();
                if (userInfo != null && userInfo.userName != null
                        && !"null".equals(userInfo.userName) && isRenZheng) {
                }
            }
        }
    };

    private void getRenZhengFromServlet() {
        String token = GlobalConfig.getToken();
        OkHttpUtils.post()
                .url(IP.renZheng)
                .addHeader("loginToken",token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dialogDismiss();
                        // Closes the dialog directly because the error path posts no message.
                        ToastUtil.showMessageInCenter(activity,"连接超时，请检查网络");
                    }
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("实名认证%s",response);
                        parseRenZheng(response);
                    }
                });
    }

    /**
     * Maps the server audit code to a label and to isRenZheng. Example:
     * "USERAUDITSTATUSCODE_PASSING" gives 审核中 with isRenZheng true, so the row click does nothing.
     * Any string other than the three known codes gives 认证未通过 with false.
     */
    private void parseRenZheng(String response) {
        try {
        JSONObject json = new JSONObject(response);
        int retCode = json.optInt("retCode");
        String retMsg = json.optString("retMsg");
        if (retCode == 1) {
            String data = json.optString("data");
            if ("USERAUDITSTATUSCODE_NOT_YET".equals(data) ) {
               isRenZheng = false;
                tv_renzheng.setText("未认证");
            } else if ("USERAUDITSTATUSCODE_PASSED".equals(data)) {
                isRenZheng = true;
                tv_renzheng.setText("已认证");
            } else if ("USERAUDITSTATUSCODE_PASSING".equals(data)) {
                isRenZheng = true;
                tv_renzheng.setText("审核中");
            } else {
                isRenZheng = false;
                tv_renzheng.setText("认证未通过");
            }
            // Marks the status request complete so the Handler can close the dialog once the
            // profile has also arrived.
            handler.sendEmptyMessage(renZhengMsg);
        }else {
            // Other codes show retMsg and signal completion too, so the dialog still closes.
            ToastUtil.showMessage(activity,retMsg);
            handler.sendEmptyMessage(renZhengMsg);
        }

        }catch (JSONException e) {
            // A body that is not JSON is only logged, and no renZhengMsg is sent on this path.
            e.printStackTrace();
        }
    }

    //个人信息解析
    private void parseUserInfo(String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            int retCode = jsonObject.optInt("retCode");
            String retMsg = jsonObject.optString("retMsg");

            if (retCode == 1) {
                // getJSONObject throws when "data" is missing or not an object, which lands in the
                // catch, so fillview is skipped.
                JSONObject data = jsonObject.getJSONObject("data");
                userInfo = new UserInfoBean();
                userInfo.userId = data.optString("userId");
                userInfo.userName = data.optString("userName");
                userInfo.account = data.optString("account");
                userInfo.imageUrl = data.optString("imageUrl");

                userInfo.genderName = data.optString("genderName");
                userInfo.mobiePhone = data.optString("mobiePhone");
                // Also stores the raw phone under the "phone" key in GlobalConfig, separately from
                // the formatted text shown.
                GlobalConfig.put(activity,"phone",data.optString("mobiePhone"));
                userInfo.email  = data.optString("email");
                userInfo.wechatId = data.optString("wechatId");

                fillview(userInfo);
            }else {
                ToastUtil.showMessage(activity,retMsg);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * The avatar URL is IP.baseUrl with the relative imageUrl appended, cropped to a circle.
     * optString returns "" for absent keys, so missing fields show as empty text.
     */
    private void fillview(UserInfoBean userInfo) {
        Glide.with(activity).load(IP.baseUrl + userInfo.imageUrl)
                .bitmapTransform(new CropCircleTransformation(this))
                .crossFade(1000)
                .into(imageSdv);
        tv_account.setText(userInfo.account);

        tv_user_id.setText(userInfo.userId);

        sexTv.setText(userInfo.genderName);
        tv_phone.setText(JudgeUtils.editPhone(userInfo.mobiePhone));
        tv_email.setText(userInfo.email);

        // optString turns a JSON null into the string "null", which is why that literal is tested
        // to show 未绑定.
        if ("null".equals(userInfo.wechatId) || userInfo.wechatId == null) {
            weixinTv.setText("未绑定");
        }else {
            weixinTv.setText(userInfo.wechatId);
        }

    }

    /**
     * Every row and the back button share one listener, which dispatches on the view id.
     */
    @Override
    public void setListener() {
        backIv.setOnClickListener(mOnClickLis);
        sexLn.setOnClickListener(mOnClickLis);
        imageLn.setOnClickListener(mOnClickLis);
        callLn.setOnClickListener(mOnClickLis);
        weixinLn.setOnClickListener(mOnClickLis);
        jiaoyipwdLn.setOnClickListener(mOnClickLis);
        loginpwdLn.setOnClickListener(mOnClickLis);
        emailLn.setOnClickListener(mOnClickLis);
        phoneLn.setOnClickListener(mOnClickLis);
        addressLn.setOnClickListener(mOnClickLis);
        ll_renzheng.setOnClickListener(mOnClickLis);
    }

    private View.OnClickListener mOnClickLis = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_image_back:
                    activity.finish();
                    break;
                case R.id.ln_sex:
                    initSexView();
                    break;
                case R.id.ln_image:
                    initImageView();
                    break;
                case R.id.ln_call:
                    showCallDialog();
                    break;
                case R.id.ln_weixin:

                    showWeixinPop();

                    break;
                case R.id.ln_address:
                    Intent intent = new Intent(activity,ShouHuoAddressActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ln_loginpwd:
                    Intent intent2 = new Intent(activity,ModifyPwdActivity.class);
                    startActivity(intent2);
                    break;
                case R.id.ln_jiaoyipwd:
                    Intent intent1 = new Intent(activity,JiaoYiPwdActivity.class);
                    startActivity(intent1);
                    break;
                case R.id.ln_phone:
                    Intent intent10 = new Intent(activity,ModifyPhoneActivity.class);
                    startActivity(intent10);
                    break;
                case R.id.ln_email:
                    Intent intent11 = new Intent(activity,ModifyEmailActivity.class);
                    startActivity(intent11);
                    break;
                case R.id.ll_renzheng:
                    // Rows for not-yet-verified and rejected users open the form; passed and
                    // pending statuses ignore the click.
                    if (!isRenZheng) {
                        Intent intent12 = new Intent(activity, PerfectInfoActivity.class);
                        startActivity(intent12);
                    }
                    break;
            }
        }

    };

    //选择性别
    private void initSexView() {
        // Action sheet with a 取消 button and two options; positions 0 and 1 map to the server codes
        // USERGENDER_MALE and USERGENDER_FEMALE.
        mAlterView = new AlertView("性别", null, "取消", null,
                new String[]{"男", "女"},
                activity, AlertView.Style.ActionSheet, new OnItemClickListener() {
            public void onItemClick(Object o, int position){
                switch (position) {
                    case 0:
                        gender = "USERGENDER_MALE";
                        break;
                    case 1:
                        gender = "USERGENDER_FEMALE";
                        break;
                    default: // 取消 (AlertView.CANCELPOSITION) changes nothing
                        return;
                }
                // editType is a shared field; the request and its response go by the type passed
                // with it.
                editType = EDITGENDER;
                editUserInfo(gender, editType);
            }
        }).setCancelable(true);
        mAlterView.show();
    }
    //头像
    private void initImageView() {
        // Camera and album each start a picker whose result comes back to onActivityResult;
        // cancelling falls through the switch and does nothing.
        mAlterView = new AlertView("上传头像", null, "取消", null,
                new String[]{"拍照","从相册选取"},
                activity, AlertView.Style.ActionSheet, new OnItemClickListener() {
            public void onItemClick(Object o, int position){
                switch (position) {
                    case 0:
                        PhotoUtil.camera(activity);
                        break;
                    case 1:
                        PhotoUtil.photo(activity);
                        break;
                }
            }
        }).setCancelable(true);
        mAlterView.show();
    }
    //微信号
    private void showWeixinPop() {
        // The popup view is inflated again on every click, so contentEt, confirmTv and pop always
        // refer to the latest popup.
        View popView = LayoutInflater.from(activity).inflate(R.layout.view_pop_wxband, null);

        contentEt = (EditText) popView.findViewById(R.id.et_content);
        confirmTv = (TextView) popView.findViewById(R.id.tv_cofirm);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String weixinNum = contentEt.getText().toString().trim();
                // Blank or whitespace-only input sends nothing, but the popup still closes.
                if (!TextUtils.isEmpty(weixinNum)) {
                    editType = EDITWEIXIN;
                    editUserInfo(weixinNum,editType);
                }
                pop.dismiss();
            }
        });

        //创建popupwindow
        pop = new PopupWindow(popView, ScreenUtils.getScreenWidth(activity) * 2 / 3,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // A background drawable is set so that touches outside the popup can dismiss it.
        BitmapDrawable cd = new BitmapDrawable();
        pop.setBackgroundDrawable(cd);
        // Dims the activity window to 0.4 alpha while the popup is open; the dismiss listener
        // restores 1.0 however the popup closes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        // Centred over the root layout of this screen.
        pop.showAtLocation((View) findViewById(R.id.activity_personal), Gravity.CENTER, 0, 0);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling at any step, whether capture, pick or crop, stops the chain here without
        // touching the avatar.
        if (resultCode != RESULT_OK) {//RESULT_OK = -1
            return;
        }
        switch (requestCode) {
            // 拍照返回
            case Data.CAMERA_DATA:
                // The camera capture is read from tmp.png in Data.headpath, and cropping writes
                // its result to photo.png in the same folder.
                File temp = new File(Data.headpath, "tmp.png");
                PhotoUtil.cropPhoto(Uri.fromFile(temp), activity,"photo.png");
                break;
            // 如果是直接从相册获取
            case Data.LOCAL_DATA:
                // For album picks the selected content Uri from the result is cropped directly.
                PhotoUtil.cropPhoto(data.getData(), activity,"photo.png");
                break;
            // 裁剪返回
            case Data.CROP_DATA:
                File mphotoFile1 = new File(Data.headpath, "photo.png");

                // Memory and disk caching are off because photo.png is reused for every crop; a
                // cached load of the same path could show the previous avatar.
                Glide.with(activity).load(mphotoFile1)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE) //禁用磁盘缓存
                        .bitmapTransform(new CropCircleTransformation(this))
                        .crossFade(1000)
                        .into(imageSdv);

                // The local crop is shown at once, before the upload; the server copy is loaded
                // only after the save succeeds.
                upload(mphotoFile1);
                break;
        }
    }

    /**
     * Sends the cropped file as multipart field "file" with the name tmp.png. Upload failures are
     * only logged, so the local preview stays on screen.
     */
    private void upload(File mphotoFile) {
        OkHttpUtils.
                post().
                addHeader("loginToken", GlobalConfig.getToken()).
                url(IP.uploadimg).
                addFile("file", "tmp.png", mphotoFile).
                build().execute(
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.d("会员中心上传头像错误%s",e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("会员中心上传头像%s",response);
                        parseHeadImage(response);
                    }
                }
        );
    }

    //上传头像
    private void parseHeadImage(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int retCode = jsonObject.optInt("retCode");
            String retMsg = jsonObject.optString("retMsg");

            if (retCode == 1) {
                // "data" is the server path of the uploaded image, saved to the profile as the
                // head field.
                String data = jsonObject.optString("data");
                editType = EDITHEAD;
                editUserInfo(data,editType);
            }else {
                ToastUtil.showMessage(activity,retMsg);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //修改用户信息
    private void editUserInfo(final String data,final String type) {
        // Builds a body with one key chosen by type: imgUrl, wechatId or gender. An unknown type
        // leaves the object empty, and "{}" is still posted.
        JSONObject json = new JSONObject();
        try {
            if (EDITHEAD.equals(type)) {
                json.put("imgUrl",data);
            } else if (EDITWEIXIN.equals(type)) {
                json.put("wechatId", data);
            } else if (EDITGENDER.equals(type)) {
                json.put("gender", data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body is sent as JSON text, with the token in a header as for the other requests.
        String token = GlobalConfig.getToken();
        OkHttpUtils.postString()
                .url(IP.editUserInfo)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json.toString())
                .addHeader("loginToken",token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.d("会员中心修改用户信息++%s","出错了");
                    }
                    @Override
                    public void onResponse(String response) {

                        LogUtil.d("会员中心修改用户信息++%s", response);

                        // The submitted value is passed to the parser, so the view shows it after
                        // a success without fetching the profile again.
                        if (EDITHEAD.equals(type)) {
                            parseShangChuanData( response,data);
                        } else if (EDITWEIXIN.equals(type)) {
                            parseEditWeiXinData(response,data);
                        } else if (EDITGENDER.equals(type)) {
                            parseEditGenderData(response,data);
                        }
                    }
                });
    }

    /**
     * Example: data "USERGENDER_MALE" shows 男; any other value, including USERGENDER_FEMALE, shows
     * 女.
     */
    private void parseEditGenderData(String response,String data) {
        try {
            JSONObject json = new JSONObject(response);
            int retCode = json.optInt("retCode");
            String retMsg = json.optString("retMsg");
            if (retCode == 1) {
                if ("USERGENDER_MALE".equals(data)) {
                    sexTv.setText("男");
                } else {
                    sexTv.setText("女");
                }
            } else {
                ToastUtil.showMessage(activity,retMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parseEditWeiXinData(String response,String data) {
        try {
            JSONObject json = new JSONObject(response);
            int retCode = json.optInt("retCode");
            String retMsg = json.optString("retMsg");
            if (retCode == 1) {
                // The label changes only after the server accepts the edit; a refusal leaves the
                // old id and shows retMsg.
                weixinTv.setText(data);

            } else {
                ToastUtil.showMessage(activity,retMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //上传头像解析
    private void parseShangChuanData(String response,String data) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int retCode = jsonObject.optInt("retCode");
            String retMsg = jsonObject.optString("retMsg");

            if (retCode == 1) {

                // Reloads the avatar from IP.baseUrl plus the saved path, with caching off so a
                // reused server path still shows the new image.
                Glide.with(activity).load(IP.baseUrl + data)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .bitmapTransform(new CropCircleTransformation(activity))
                        .crossFade(1000)
                        .into(imageSdv);
            }else {
                ToastUtil.showMessage(activity,retMsg);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 将上次拍照图片显示最新获取的图片上
     */
    private void putImage() {
        // Builds a file URI for photo.png and runs it through MyBitmapUtils.checkUriCache before
        // setting it on the avatar view.
        Uri uri = Uri.parse("file://" + Data.headpath + "photo.png");
        MyBitmapUtils.checkUriCache(uri);
        imageSdv.setImageURI(uri);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the camera capture and the cropped image from Data.headpath when the screen is
        // destroyed.
        File temp = new File(Data.headpath, "tmp.png");
        if (temp != null && temp.exists()) {
            temp.delete();
        }

        File photo = new File(Data.headpath, "photo.png");
        if (photo != null && photo.exists()) {
            photo.delete();
        }
    }
}
