/*
 * Collects a user's real name, ID document type and number, contact address, front and back ID
 * photos and an emergency contact, then posts them as one JSON body to the profile-completion
 * endpoint. Each photo passes through a chain of steps: an action sheet starts the camera or
 * gallery, onActivityResult hands the result to a system crop activity that writes photo.png, and
 * the crop result is rescaled, saved as zheng.png or fan.png, previewed and uploaded. The server's
 * image reference then lands in cardImg1 or cardImg2. The field card is shared state, set when a
 * tile is tapped and read later when the asynchronous results arrive. The address comes back from
 * EditAddressActivity with request code 1 and result code 11.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.JudgeUtils;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.utils.ScreenUtils;
import com.pelrivex.hr.hongri.utils.ToastUtil;
import com.pelrivex.hr.hongri.utils.address.City;
import com.pelrivex.hr.hongri.utils.data.Data;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.utils.myaddress.EditAddressActivity;
import com.pelrivex.hr.hongri.utils.photo.ImageFactory;
import com.pelrivex.hr.hongri.utils.photo.MyBitmapUtils;
import com.pelrivex.hr.hongri.utils.photo.PhotoUtil;
import com.pelrivex.hr.hongri.view.BaseActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_info)
public class PerfectInfoActivity extends BaseActivity {
    /**
     * Holds the last address picked in EditAddressActivity; it is replaced with the parcel from
     * onActivityResult.
     */
    private City city;
    private ImageFactory imageFactory;

    /**
     * Shared by both action sheets; each initCardType or initAlertView call builds a new one and
     * overwrites this reference.
     */
    private AlertView mAlterView;
    @ViewInject(R.id.top_image_back)
    private ImageView backIv;
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;
    @ViewInject(R.id.rl_zheng)
    private RelativeLayout zhengRl;
    @ViewInject(R.id.rl_fan)
    private RelativeLayout fanRl;
    @ViewInject(R.id.sdv_zheng)
    private SimpleDraweeView zhengsdv;
    @ViewInject(R.id.sdv_fan)
    private SimpleDraweeView fansdv;
    @ViewInject(R.id.iv_zheng_close)
    private ImageView zhengcloseIv;
    @ViewInject(R.id.iv_fan_close)
    private ImageView fancloseIv;
    @ViewInject(R.id.ll_address)
    private LinearLayout ll_address;
    @ViewInject(R.id.ll_card_type)
    private LinearLayout ll_card_type;
    @ViewInject(R.id.tv_addres)
    private TextView tv_addres;
    @ViewInject(R.id.tv_card_type)
    private TextView tv_card_type;
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;
    @ViewInject(R.id.et_name)
    private TextView et_name;
    @ViewInject(R.id.et_card_num)
    private EditText et_card_num;
    @ViewInject(R.id.et_address_detail)
    private EditText et_address_detail;
    @ViewInject(R.id.et_pressingMan)
    private EditText et_pressingMan;
    @ViewInject(R.id.et_pressingPhone)
    private EditText et_pressingPhone;
    @ViewInject(R.id.tv_complete)
    private TextView tv_complete;

    /**
     * 0 means the front (zheng) side and any other value means the back (fan) side. It is set in
     * the click handler before the picker opens and read again by onActivityResult, putImage and
     * parseImageData, so results go to whichever tile was tapped last.
     */
    private int card;
    /**
     * Server-side reference for the front image, taken from the upload response. It is null until
     * an upload succeeds and is cleared by the front close icon; complete() refuses to submit
     * while it is empty.
     */
    private String cardImg1;
    private String cardImg2;
    /**
     * Code sent as "cardType", either "CARDTYPE_ID" or "CARDTYPE_PASSPORT". It stays null until a
     * choice is made in the sheet, which blocks complete().
     */
    private String cardType =null;
    /**
     * Read from the "type" intent extra and defaults to 0. When it is 1, both the back button and
     * a successful submit open MainActivity with index -4.
     */
    private int type;
    @Override
    public void initViewAndData() {
        titleTv.setText("完善资料");
        imageFactory = new ImageFactory();

        // Each tile takes half of the screen width minus 30dp, and its height is 0.68 of that
        // width, truncated. For example, a 1080px screen at density 3 gives (1080 - 90) / 2 =
        // 495px wide and (int) 336.6 = 336px high.
        ViewGroup.LayoutParams zhengparams = zhengsdv.getLayoutParams();
        zhengparams.width = (ScreenUtils.getScreenWidth(activity) - ScreenUtils
                .dip2px(activity, 30)) / 2;
        zhengparams.height = (int) (zhengparams.width * 0.68);
        zhengsdv.setLayoutParams(zhengparams);

        ViewGroup.LayoutParams fanparams = fansdv.getLayoutParams();
        fanparams.width = (ScreenUtils.getScreenWidth(activity) - ScreenUtils
                .dip2px(activity, 30)) / 2;
        fanparams.height = (int) (fanparams.width * 0.68);
        fansdv.setLayoutParams(fanparams);

         city=new City();
        // If there is no "type" extra, type keeps the default 0 and the back button simply
        // finishes.
        Intent intent=getIntent();
                if(intent!=null) {
                    type = intent.getIntExtra("type", 0);
                }

    }

    @Override
    public void setListener() {
        // Every clickable view shares mOnClickLis, which dispatches on the view id.
        backIv.setOnClickListener(mOnClickLis);
        zhengRl.setOnClickListener(mOnClickLis);
        fanRl.setOnClickListener(mOnClickLis);
        zhengcloseIv.setOnClickListener(mOnClickLis);
        fancloseIv.setOnClickListener(mOnClickLis);
        ll_address.setOnClickListener(mOnClickLis);
        ll_card_type.setOnClickListener(mOnClickLis);
        tv_complete.setOnClickListener(mOnClickLis);

    }

    /**
     * Routes each tap to submit, card-type choice, address picking, the photo picker for a side,
     * or clearing that side's photo.
     */
    private View.OnClickListener mOnClickLis =new View.OnClickListener(){
        @Override
        public void onClick(View v) {

            switch (v.getId()){

                case R.id.tv_complete:
                    // 完善资料
                    complete();
                    break;

                case R.id.ll_card_type:
                    // 选择证件类型
                    initCardType();
                    // The soft keyboard is hidden after the sheet is shown, using the window token
                    // of the view that currently has focus, so the keyboard does not stay over the
                    // sheet.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        LogUtil.d("完善资料%s", "隐藏键盘");
                        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                    }
                    break;
                case R.id.ll_address:
                    Intent intent = new Intent();
                    intent.setClass(activity, EditAddressActivity.class);
                    // 联系人的地址
                    startActivityForResult(intent, 1);
                    break;
                case R.id.rl_zheng:
                    // The side must be recorded before the picker opens, because the photo results
                    // come back later through onActivityResult.
                    card = 0;
                    initAlertView();
                    break;

                case R.id.iv_zheng_close:

                    // Removes the local front image and clears cardImg1, so complete() rejects the
                    // form until a new front photo is uploaded. INVISIBLE keeps the tile's layout
                    // space.
                    File zheng = new File(Data.headpath, "zheng.png");
                    if (zheng != null && zheng.exists()) {
                        zheng.delete();
                    }
                    cardImg1 = null;

                    zhengsdv.setVisibility(View.INVISIBLE);
                    zhengcloseIv.setVisibility(View.GONE);
                    break;

                case R.id.rl_fan:
                    card = 1;
                    initAlertView();
                    break;

                case R.id.iv_fan_close:

                    File fan = new File(Data.headpath, "fan.png");
                    if (fan != null && fan.exists()) {
                        fan.delete();
                    }
                    cardImg2 = null;
                    fansdv.setVisibility(View.INVISIBLE);

                    fancloseIv.setVisibility(View.GONE);
                    break;

                case R.id.top_image_back:
                    // 返回
                    if (type == 1){
                        Intent intent01 = new Intent(activity,MainActivity.class);
                        intent01.putExtra("index", -4);
                        startActivity(intent01);
                    }else {
                        activity.finish();
                    }

                    break;

            }
        }
    };

    //完善资料
    private void complete() {
        // Checks run in a fixed order: name, card type, card number (present, then
        // JudgeUtils.isCard), region, detail, front image, back image, contact name and contact
        // phone. The first failure shows its toast and returns, so the user sees one message at a
        // time.
        String etName = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(etName)){
            ToastUtil.showMessage(activity,"请输入真实姓名");
            return;
        }

        if (TextUtils.isEmpty(cardType)){
            ToastUtil.showMessage(activity,"请选择证件类型");
            return;
        }

        String etCardNum = et_card_num.getText().toString().trim();
        if(TextUtils.isEmpty(etCardNum)){
            ToastUtil.showMessage(activity,"请输入证件号码");
            return;
        }

        // The same JudgeUtils.isCard check runs whichever card type was chosen.
        if (!JudgeUtils.isCard(etCardNum)) {
            ToastUtil.showMessage(activity, "请输入正确的证件号码");
            return;
        }

        String address = tv_addres.getText().toString().trim();
        if (TextUtils.isEmpty(address)){
            ToastUtil.showMessage(activity,"请选择联系地址");
            return;
        }

        String detail = et_address_detail.getText().toString().trim();
        if (TextUtils.isEmpty(detail)){
            ToastUtil.showMessage(activity,"请输入详细地址");
            return;
        }

        // The region label and the detail are joined with no separator; for example, "A-B-C" plus
        // "Room 5" gives "A-B-CRoom 5".
        String fullAddress = address + detail;
        if (TextUtils.isEmpty(cardImg1)){
            ToastUtil.showMessage(activity,"请选择正面证件");
            return;
        }

        if (TextUtils.isEmpty(cardImg2)){
            ToastUtil.showMessage(activity,"请选择反面证件");
            return;
        }

        String etPressingMan = et_pressingMan.getText().toString().trim();
        if (TextUtils.isEmpty(etPressingMan)){
            ToastUtil.showMessage(activity,"请输入紧急联系人");
            return;
        }

        String etPressingPhone = et_pressingPhone.getText().toString().trim();
        if (TextUtils.isEmpty(etPressingPhone)){
            ToastUtil.showMessage(activity,"请输入紧急联系人电话");
            return;
        }
        completeInfo(fullAddress,cardImg1,cardImg2,etCardNum,cardType,etPressingMan,etPressingPhone,etName);
    }

    private void completeInfo(String address,String cardImg1,String cardImg2,String etCardNum,String cardType,String etPressingMan,String etPressingPhone,String etName){
        // Builds the request body with the server's key names. A JSONException is only printed,
        // and the request below is built in either case.
        JSONObject json = new JSONObject();
        try {
            json.put("address",address);
            json.put("cardImg1",cardImg1);
            json.put("cardImg2",cardImg2);
            json.put("cardNo",etCardNum);
            json.put("cardType",cardType);
            json.put("pressingMan",etPressingMan);
            json.put("pressingPhone",etPressingPhone);
            json.put("userName",etName);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The call is asynchronous and carries the session token in the "loginToken" header.
        // onError only logs, so no message is shown to the user.
        String token= GlobalConfig.getToken();
        OkHttpUtils.postString()
                .url(IP.completeinfo)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json.toString())
                .addHeader("loginToken",token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.d("完善资料++%s","出错了");
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("完善资料++%s",response);
                        parseCompleteData(response);
                    }
                });
    }

    /**
     * A retCode of 1 means success; a missing retCode reads as 0 and falls into the branch that
     * toasts retMsg. On success the activity always finishes, and with type 1 it first opens
     * MainActivity at index -4.
     */
    private void parseCompleteData(String response) {
        try {
            JSONObject json  = new JSONObject(response);
            int retCode = json.optInt("retCode");
            String retMsg = json.optString("retMsg");
            if (retCode == 1) {
                if (type == 1){
                    Intent intent01 = new Intent(activity,MainActivity.class);
                    intent01.putExtra("index", -4);
                    startActivity(intent01);
                }
                activity.finish();
            }else {
                ToastUtil.showMessage(activity, retMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //证件类型
    private void initCardType(){
        // Position 0 maps to ID card and position 1 to passport, setting both the visible label
        // and the code. Cancelling leaves cardType as it was.
        mAlterView = new AlertView("证件类型选择",null, "取消", null,
                new String[]{"身份证","护照"},
                activity, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        tv_card_type.setText("身份证");
                        cardType = "CARDTYPE_ID";
                        break;
                    case 1:
                        tv_card_type.setText("护照");
                        cardType = "CARDTYPE_PASSPORT";
                        break;
                }
            }
        }).setCancelable(true);
        mAlterView.show();
    }

    //图像
    private void initAlertView() {
        // Offers the camera or the gallery. onActivityResult expects the camera result under
        // Data.CAMERA_DATA as tmp.png in Data.headpath, and the gallery result under
        // Data.LOCAL_DATA with the image URI in the intent.
        mAlterView = new AlertView("选择图片", null, "取消", null,
                new String[]{"拍照", "从相册选取"},
                activity, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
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

    //图像
    private void putImage() {

        // Shows the saved local file for the current side and reveals its close icon. The same
        // file names are reused for every new photo of a side, and checkUriCache is called on that
        // URI before the image is set.
        if (card == 0) {
            MyBitmapUtils.checkUriCache(Uri.parse("file://" + Data.headpath + "zheng.png"));
            zhengsdv.setImageURI(Uri.parse("file://" + Data.headpath + "zheng.png"));
            zhengsdv.setVisibility(View.VISIBLE);

            zhengcloseIv.setVisibility(View.VISIBLE);
        } else {
            MyBitmapUtils.checkUriCache(Uri.parse("file://" + Data.headpath + "fan.png"));
            fansdv.setImageURI(Uri.parse("file://" + Data.headpath + "fan.png"));
            fansdv.setVisibility(View.VISIBLE);

            fancloseIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two separate switches run on resultCode: RESULT_OK drives the photo chain, and the
        // custom code 11 carries the address picker's result.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case Data.CAMERA_DATA:
                        // 拍照返回
                        File temp = new File(Data.headpath,
                                "tmp.png");
                        cropPhoto(Uri.fromFile(temp), activity, "photo.png");// 裁剪图片
                        break;
                    case Data.LOCAL_DATA:
                        // 相册返回
                        cropPhoto(data.getData(), activity, "photo.png");
                        break;
                    case Data.CROP_DATA:
                        // 裁剪返回
                        File mphotoFile = new File(Data.headpath,
                                "photo.png");
                        // Decodes the crop output, rescales it with imageFactory.ratio toward
                        // 856x540, and saves it under the current side's name. The local preview
                        // appears at once, before the upload finishes, and parseImageData shows it
                        // again on success.
                        Bitmap bitmap = BitmapFactory.decodeFile(mphotoFile
                                .toString());
                        bitmap = imageFactory.ratio(bitmap, 856, 540);

                        if (card == 0) {
                            PhotoUtil.setPicToSD(activity, bitmap, "zheng.png");
                        } else {
                            PhotoUtil.setPicToSD(activity, bitmap, "fan.png");
                        }
                        putImage();

                        upload(mphotoFile);
                        break;
                    // Under RESULT_OK, request code 1 does nothing; the address picker's data is
                    // handled only under result code 11 below.
                    case 1:
                        break;
                }
        }

        switch (resultCode) {
            case 11:
                switch (requestCode) {
                    case 1:
                         // The label takes the form "Province-City-District" from the returned
                         // City parcel and is what complete() checks as the region.
                         city = (City) data.getParcelableExtra("city");
                        tv_addres.setText(city.getProvince()+"-"+city.getCity()+"-"+city.getDistrict());
                        break;
                }
        }
    }

    /**
     * 图片裁剪
     *
     * @param uri
     */
    public static void cropPhoto(Uri uri, Activity context, String filename) {
        Intent cropintent = new Intent("com.android.camera.action.CROP");
        cropintent.setDataAndType(uri, "image/*");
        cropintent.putExtra("crop", "true");

        File file = new File(Data.headpath);
        if (!file.exists()) {
            file.mkdirs();
        }
        cropintent.putExtra("output", Uri.fromFile(new File(Data.headpath, filename)));


        int kuan = 856;
        int gao = 540;

        if (Build.MODEL.contains("HUAWEI")) {
            cropintent.putExtra("aspectX", kuan);
            cropintent.putExtra("aspectY", gao);
            cropintent.putExtra("outputX", 513);
            cropintent.putExtra("outputY", 324);

        } else {
            cropintent.putExtra("aspectX", kuan);
            cropintent.putExtra("aspectY", gao);
            cropintent.putExtra("outputX", 513);
            cropintent.putExtra("outputY", 324);

        }

        cropintent.putExtra("outputFormat", Bitmap.CompressFormat.PNG);
        cropintent.putExtra("scale", true);
        cropintent.putExtra("scaleUpIfNeeded", true);
        // With "return-data" false, the cropped image is written to the "output" URI instead of
        // being returned inside the result intent.
        cropintent.putExtra("return-data", false);
        cropintent.putExtra("return-data", false);
        context.startActivityForResult(cropintent,
                Data.CROP_DATA);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        File tmp = new File(Data.headpath, "tmp.png");
        if (tmp != null && tmp.exists()) {
            tmp.delete();
        }
        File photo = new File(Data.headpath, "photo.png");
        if (photo != null && photo.exists()) {
            photo.delete();
        }

        File zheng = new File(Data.headpath, "zheng.png");
        if (zheng != null && zheng.exists()) {
            zheng.delete();
        }

        File fan = new File(Data.headpath, "fan.png");
        if (fan != null && fan.exists()) {
            fan.delete();
        }
    }

    /**
     * Shows the loading dialog and sends the cropped photo.png as the multipart field "file". Both
     * callbacks dismiss the dialog, and onError only logs.
     */
    private void upload(File mphotoFile) {
        loadingDialog.show();
        OkHttpUtils.post()
                .addHeader("loginToken", GlobalConfig.getToken())
                .url(IP.uploadimg)//请求的url
                .addFile("file", "tmp.png", mphotoFile)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.d("完善资料上传头像错误%s", e.toString());
                        dialogDismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("完善资料上传头像%s", response);
                        parseImageData(response);

                        dialogDismiss();
                    }
                });
    }

    /**
     * 描    述： 解析图片地址
     */
    private void parseImageData(String response) {
        // On retCode 1 the "data" string becomes cardImg1 or cardImg2, chosen by card as it stands
        // when the response arrives. Any other code toasts retMsg and leaves both references
        // unchanged.
        try {
            JSONObject jsonObject = new JSONObject(response);
            int retCode = jsonObject.optInt("retCode");
            String retMsg = jsonObject.optString("retMsg");
            if (retCode == 1) {
                String data = jsonObject.optString("data");
                if (card == 0) {
                    cardImg1 = data;
                    MyBitmapUtils.checkUriCache(Uri.parse("file://" + Data.headpath + "zheng.png"));
                    zhengsdv.setImageURI(Uri.parse("file://" + Data.headpath + "zheng.png"));
                    zhengsdv.setVisibility(View.VISIBLE);

                    zhengcloseIv.setVisibility(View.VISIBLE);
                } else {
                    cardImg2 = data;
                    MyBitmapUtils.checkUriCache(Uri.parse("file://" + Data.headpath + "fan.png"));
                    fansdv.setImageURI(Uri.parse("file://" + Data.headpath + "fan.png"));
                    fansdv.setVisibility(View.VISIBLE);

                    fancloseIv.setVisibility(View.VISIBLE);
                }
                LogUtil.d("完善资料%s",cardImg1+"----"+cardImg2);
            }else {
                ToastUtil.showMessage(activity, retMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
