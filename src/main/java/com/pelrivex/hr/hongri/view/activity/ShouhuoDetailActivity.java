/*
 * Edits an existing delivery address that the caller passes as a Serializable PlaceInfo under the
 * "placeInfo" extra. initViewAndData fills the form and builds a City from the stored codes. The
 * region picker may replace that City, and the checkbox flips the default flag. save validates the
 * fields and posts JSON with addressId and defaultFlag to IP.add_update. The screen closes only
 * when the reply's retCode is 1; otherwise the server message is shown.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.JudgeUtils;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.utils.ToastUtil;
import com.pelrivex.hr.hongri.utils.address.City;
import com.pelrivex.hr.hongri.utils.address.PlaceInfo;
import com.pelrivex.hr.hongri.utils.myaddress.EditAddressActivity;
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

@ContentView(R.layout.activity_shouhuo_detail)
public class ShouhuoDetailActivity extends BaseActivity {

    @ViewInject(R.id.top_image_back)
    private ImageView backIv;
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;
    @ViewInject(R.id.tv_place)
    private TextView placeTv;
    @ViewInject(R.id.rl_place)
    private RelativeLayout placeRl;
    @ViewInject(R.id.et_detail)
    private EditText etDetail;
    @ViewInject(R.id.et_name)
    private EditText etName;
    @ViewInject(R.id.et_phone)
    private EditText etPhone;
    @ViewInject(R.id.cb_defualt)
    private CheckBox cb_defualt;
    @ViewInject(R.id.et_street)
    private EditText etStreet;

    /**
     * Built from the PlaceInfo at start-up and replaced as a whole when the picker returns a
     * region. save reads its three codes either way.
     */
    private City city;
    private boolean isDefault = false;

    private PlaceInfo placeInfo;
    /**
     * Server id of the address being edited, sent as addressId so the request targets this record.
     */
    private String pId;
    /**
     * Value sent as defaultFlag; the code only ever assigns the YES or NO constant, and
     * initViewAndData aligns it with the stored flag.
     */
    private String isDfaultStr = "CONSADDRDEFAULTFLAG_NO";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public void initViewAndData() {
        titleTv.setText("修改收货地址");

        // Created before the intent check, so city is non-null even if the block below is skipped.
        city = new City();
        Intent intent = getIntent();
        if (intent != null) {
            placeInfo = (PlaceInfo) intent.getSerializableExtra("placeInfo");
            // The caller must supply the "placeInfo" extra, because placeInfo is dereferenced here
            // without a null check.
            pId = placeInfo.getPid();
            placeTv.setText(placeInfo.getSheng() + placeInfo.getShi() + placeInfo.getQu());
            // Only the province and city names and the three codes are copied; the district name
            // is not set on city.
            city.setCity(placeInfo.getShi());
            city.setProvince(placeInfo.getSheng());
            city.setCityCode(placeInfo.cityCode);
            city.setProvinceCode(placeInfo.provinceCode);
            city.setDistrictCode(placeInfo.countyCode);

            etDetail.setText(placeInfo.getDetails());
            etName.setText(placeInfo.getName());
            etPhone.setText(placeInfo.getPhone());
            // The box and the flag start from the stored address's default flag.
            isDefault = placeInfo.isIs_default();
            cb_defualt.setChecked(isDefault);
            isDfaultStr = isDefault ? "CONSADDRDEFAULTFLAG_YES" : "CONSADDRDEFAULTFLAG_NO";
        }
    }

    @Override public void setListener() {
        backIv.setOnClickListener(mOnClickLis);
        placeRl.setOnClickListener(mOnClickLis);
        cb_defualt.setOnClickListener(mOnClickLis);
    }

    private View.OnClickListener mOnClickLis = new View.OnClickListener() {
        @Override public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_image_back://返回

                    finish();

                    break;
                case R.id.rl_place://选择所在地区

                    Intent intent = new Intent();
                    intent.setClass(activity, EditAddressActivity.class);
                    intent.putExtra("city", ShouhuoDetailActivity.this.city);
                    // Hands the current City to the picker under request code 1, which
                    // onActivityResult matches.
                    startActivityForResult(intent, 1);

                    break;

                case R.id.cb_defualt:
                    // Each click flips the flag instead of reading the box; both start from the
                    // stored flag, so they stay in step.
                    isDefault = !isDefault;
                    if (isDefault) {
                        isDfaultStr = "CONSADDRDEFAULTFLAG_YES";
                    } else {
                        isDfaultStr = "CONSADDRDEFAULTFLAG_NO";
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only result code 11 for request 1; any other result keeps the original region.
        if (resultCode == 11 && requestCode == 1) {
            city = data.getParcelableExtra("city");
            // After a new pick the names are joined with dashes, while the initial text from
            // PlaceInfo is joined with no separator.
            placeTv.setText(city.getProvince() + "-" + city.getCity() + "-" + city.getDistrict());
        }
    }

    /**
     * Validation matches the add screen: region, detail, name, phone present, then phone format.
     * Each failure shows one toast and returns.
     */
    public void save(View view) {
        String tvArea = placeTv.getText().toString().trim();
        if (TextUtils.isEmpty(tvArea)) {
            ToastUtil.showMessage(activity, "请选择地区");
            return;
        }
        String detail = etDetail.getText().toString().trim();
        if (TextUtils.isEmpty(detail)) {
            ToastUtil.showMessage(activity, "请输入详细地址");
            return;
        }

        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showMessage(activity, "请输入姓名");
            return;
        }

        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showMessage(activity, "请输入电话");
            return;
        }
        if (!JudgeUtils.isMobile(phone)) {
            ToastUtil.showMessage(activity, "请输入正确的手机号码");
            return;
        }
        // The codes come from city, so they are the stored ones unless the picker replaced the
        // region. defaultFlag reflects every checkbox toggle made so far.
        JSONObject json = new JSONObject();
        try {
            json.put("addressId", pId);
            json.put("addressDetail", detail);
            json.put("cityCode", city.getCityCode());
            json.put("countyCode", city.getDistrictCode());
            json.put("provinceCode", city.getProvinceCode());
            json.put("consigneeName", name);
            json.put("phoneNo", phone);
            json.put("defaultFlag", isDfaultStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String token = GlobalConfig.getToken();

        OkHttpUtils
            .postString()
            .url(IP.add_update)
            .mediaType(MediaType.parse("application/json; charset=utf-8"))
            .content(json.toString())
            .addHeader("loginToken", token)
            .build()
            .execute(new StringCallback() {
                // A failed request is only logged, and the form stays open for another try.
                @Override public void onError(Call call, Exception e) {
                    LogUtil.d("保存收货地址++%s", "出错了");
                }

                @Override public void onResponse(String response) {
                    LogUtil.d("保存收货地址++%s", response);

                    parseSavaData(response);
                }
            });
    }

    /**
     * optInt yields 0 when retCode is missing, so only an explicit 1 closes the screen. Any other
     * value keeps the form open and shows retMsg.
     */
    private void parseSavaData(String response) {
        try {
            JSONObject json = new JSONObject(response);

            int retCode = json.optInt("retCode");
            String retMsg = json.optString("retMsg");

            if (retCode == 1) {
                activity.finish();
            } else {
                ToastUtil.showMessage(activity, retMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
