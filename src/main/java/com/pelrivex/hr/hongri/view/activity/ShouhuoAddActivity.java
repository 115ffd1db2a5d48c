/*
 * Collects a new delivery address and sends it to the server. The region comes back from
 * EditAddressActivity as a City object, the other fields are typed in, and save validates them
 * before posting JSON with the login token to IP.add_update. The city field is written only in
 * onActivityResult, and save reads its codes once the region text is non-empty. Whatever the reply
 * says, parseSavaData shows the server's message and closes the screen.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

@ContentView(R.layout.activity_shouhuo_add)
public class ShouhuoAddActivity extends BaseActivity {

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
    /**
     * Null until the picker returns a region; it is passed back to the picker as the "city" extra
     * each time the picker opens, so the first open sends null.
     */
    private City city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public void initViewAndData() {
        titleTv.setText("添加收货地址");
    }

    @Override public void setListener() {
        backIv.setOnClickListener(mOnClickLis);
        placeRl.setOnClickListener(mOnClickLis);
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
                    intent.putExtra("city", ShouhuoAddActivity.this.city);
                    // Request code 1 is what onActivityResult checks for before accepting the
                    // returned City.
                    startActivityForResult(intent, 1);

                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 11 on request 1 is accepted, so a cancelled or different result leaves
        // both city and the region text as they were.
        if (resultCode == 11 && requestCode == 1) {
            city = data.getParcelableExtra("city");
            // Province, city and district names are joined with no separator.
            placeTv.setText(city.getProvince() + city.getCity() + city.getDistrict());
        }
    }

    /**
     * Checks run in a fixed order (region, detail, name, phone present, phone format), and the
     * first failure shows one toast and returns, so nothing is sent until every check passes.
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

        // The format check comes after the emptiness check, so an empty phone gets its own
        // message.
        if (!JudgeUtils.isMobile(phone)) {
            ToastUtil.showMessage(activity, "请输入正确的手机号码");
            return;
        }
        // The body carries no addressId and no defaultFlag, while the edit screen sends both to
        // the same IP.add_update URL.
        JSONObject json = new JSONObject();
        try {
            json.put("addressDetail", detail);
            json.put("cityCode", city.getCityCode());
            json.put("countyCode", city.getDistrictCode());
            json.put("provinceCode", city.getProvinceCode());
            json.put("consigneeName", name);
            json.put("phoneNo", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String token = GlobalConfig.getToken();

        // The JSON is posted as a raw string body, with the token in the loginToken header.
        OkHttpUtils.postString()
            .url(IP.add_update)
            .mediaType(MediaType.parse("application/json; charset=utf-8"))
            .content(json.toString())
            .addHeader("loginToken", token)
            .build()
            .execute(new StringCallback() {
                // A network failure is only logged, so the screen stays open with its input kept.
                @Override public void onError(Call call, Exception e) {
                    LogUtil.d("添加收货地址++%s", "出错了");

                }

                @Override public void onResponse(String response) {
                    LogUtil.d("添加收货地址++%s", response);

                    parseSavaData(response);
                }
            });
    }

    /**
     * retCode is not read: any parseable reply shows retMsg and closes the screen, while a reply
     * that is not JSON leaves the screen open.
     */
    private void parseSavaData(String response) {
        try {
            JSONObject json = new JSONObject(response);

            String retMsg = json.optString("retMsg");

            ToastUtil.showMessage(activity, retMsg);
            activity.finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
