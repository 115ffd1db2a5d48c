/*
 * Collects and submits a pickup request. When confirm is tapped, seven input fields are read and
 * checked in a fixed order; the first empty one, or a phone number rejected by
 * JudgeUtils.isMobile, shows a centered toast and stops. The method and date fields are filled
 * through an action sheet and a date picker, and the sheet also sets the type code sent to the
 * server. A valid form becomes a JSON body posted with the login token header. A retCode of 1
 * opens the records screen and closes this one; anything else shows the server message.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.JudgeUtils;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.utils.ToastUtil;
import com.pelrivex.hr.hongri.utils.refresh.UiUtils;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.view.BaseActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 提货申请
 */
@ContentView(R.layout.activity_serverapply)
public class ServerApplyActivity extends BaseActivity {

    @ViewInject(R.id.top_image_back)
    private ImageView backIv;

    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;

    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;

    @ViewInject(R.id.tv_confirm)
   private TextView confirmTv;
    @ViewInject(R.id.et_productCode)
    private EditText et_productCode;
    @ViewInject(R.id.et_amount)
    private EditText et_amount;
    @ViewInject(R.id.et_method)
    private EditText methodEt;
    @ViewInject(R.id.et_address)
    private EditText et_address;
    @ViewInject(R.id.et_linkPhone)
    private EditText et_linkPhone;
    @ViewInject(R.id.et_date)
    private EditText dateEt;
    @ViewInject(R.id.et_ladingMan)
    private EditText et_ladingMan;
    /**
     * Holds the last picked date in the same text form that is written into dateEt.
     */
    private String searchTime;
    private DatePickerDialog dialog;
    private AlertView mAlertView;
    private Calendar calendar;
    /**
     * Pickup type code sent as "type". Only chooseMethod sets it, to "S" for self pickup or "P"
     * for mail, and it is null until a choice is made.
     */
    private String type;

    @Override
    public void initViewAndData() {
        rightIv.setImageResource(R.mipmap.ic_auth_history);
        rightIv.setVisibility(View.VISIBLE);

        titleTv.setText("提货申请");
    }

    @Override
    public void setListener() {
        backIv.setOnClickListener(mOnClickLis);
        rightIv.setOnClickListener(mOnClickLis);
        // The method and date fields respond to clicks, which open the action sheet and the date
        // picker that fill them.
        dateEt.setOnClickListener(mOnClickLis);
        confirmTv.setOnClickListener(mOnClickLis);
        methodEt.setOnClickListener(mOnClickLis);
    }

    private View.OnClickListener mOnClickLis = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_image_back:
                    activity.finish();
                    break;
                case R.id.top_image_right:
                    Intent intent = new Intent(activity,ServerRecdActivity.class);
                    startActivity(intent);
                    break;
                case R.id.tv_confirm:

                    tiHuoApply();
                    break;
                case R.id.et_method:
                    chooseMethod();
                    break;
                case R.id.et_date:
                    showDateDialog();
                    break;
                default:
                    break;
            }
        }
    };
    //提货申请
    private void tiHuoApply(){
        // Each value is trimmed first, so input made only of spaces counts as empty and stops the
        // submit.
        String productCode = et_productCode.getText().toString().trim();
        if (TextUtils.isEmpty(productCode)){
            ToastUtil.showMessageInCenter(activity,"请输入商品编号");
            return;
        }
        String amount = et_amount.getText().toString().trim();
        if (TextUtils.isEmpty(amount)){
            ToastUtil.showMessageInCenter(activity,"请填写商品数量");
            return;
        }
        String method = methodEt.getText().toString().trim();
        if (TextUtils.isEmpty(method)){
            ToastUtil.showMessageInCenter(activity,"请选择提货方式");
            return;
        }

        String address = et_address.getText().toString().trim();
        if (TextUtils.isEmpty(address)){
            ToastUtil.showMessageInCenter(activity,"请填写提货地址");
            return;
        }
        String date = dateEt.getText().toString().trim();
        if (TextUtils.isEmpty(date)){
            ToastUtil.showMessageInCenter(activity,"请选择提货日期");
            return;
        }
        String ladingMan = et_ladingMan.getText().toString().trim();
        if (TextUtils.isEmpty(ladingMan)){
            ToastUtil.showMessageInCenter(activity,"请填写提货人");
            return;
        }
        String linkPhone = et_linkPhone.getText().toString().trim();
        if (TextUtils.isEmpty(linkPhone)){
            ToastUtil.showMessageInCenter(activity,"请填写联系电话");
            return;
        }
        // The format check runs after the empty check, so an empty phone number gets its own
        // message before any format message.
        if(!JudgeUtils.isMobile(linkPhone)){
            ToastUtil.showMessageInCenter(activity,"请填写正确的联系电话");
            return;
        }
        // Every value is put as a string, so amount reaches the server as text such as "3" rather
        // than as a number.
        JSONObject json = new JSONObject();
        try {
            json.put("address",address);
            json.put("amount",amount);
            json.put("productCode",productCode);
            json.put("ladingDate",date);
            json.put("type",type);
            json.put("ladingMan",ladingMan);
            json.put("linkPhone",linkPhone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loading dialog is shown before the request and closed in both callbacks, so either
        // outcome dismisses it.
        loadingDialog.show();
        String token = GlobalConfig.getToken();
        OkHttpUtils.postString().url(IP.ti_huo_shen_qing)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json.toString())
                .addHeader("loginToken",token)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtil.d("提货申请++%s", "出错了");
                loadingDialog.close();
                // Any request error, not only a timeout, shows this same network timeout message.
                ToastUtil.showMessageInCenter(activity,"连接超时，请检查网络！");
            }
            @Override
            public void onResponse(String response) {
                LogUtil.d("提货申请++%s", response);
                // Parsing runs before the dialog closes; on success it starts the records screen
                // and finishes this activity before the close call.
                parseAppleyData(response);
                loadingDialog.close();
            }
        });
    }
    private void parseAppleyData(String response){
        try {
            JSONObject json = new JSONObject(response);
            int retCode = json.optInt("retCode");
            String retMsg = json.optString("retMsg");
            // optInt gives 0 for a missing or non-numeric retCode, so such replies fall into the
            // error toast branch.
            if (retCode==1) {
                UiUtils.startActivityEasy(activity,ServerRecdActivity.class);
                activity.finish();
            } else
                ToastUtil.showMessageInCenter(activity,retMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //选择提货方式
    private void chooseMethod(){
        mAlertView = new AlertView("选择提货方式",null, "取消",
                null, new String[]{"自提", "邮寄"}, activity, AlertView.Style.ActionSheet,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Positions 0 and 1 follow the order of the option array; any other
                        // position leaves both the text and type unchanged.
                        switch (position) {
                            case 0:
                                methodEt.setText("自提");
                                type = "S";
                                break;
                            case 1:
                                type = "P";
                                methodEt.setText("邮寄");
                                break;
                        }
                    }
                });
        // Making the sheet cancelable lets it close without a choice, which keeps the previous
        // method text and type.
        mAlertView.setCancelable(true);
        mAlertView.show();
    }
    //选择日期
    private void showDateDialog(){
        // A new Calendar is made on each open, so the picker starts on the current date rather
        // than on a date picked earlier.
        calendar = Calendar.getInstance();

        dialog = new DatePickerDialog(activity,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,

                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, so 1 is added, and no part is zero-padded:
                        // year y with month index 2 and day 5 gives "y-3-5".
                        searchTime = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        dateEt.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }
}
