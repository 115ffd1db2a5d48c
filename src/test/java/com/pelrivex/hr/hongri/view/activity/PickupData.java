package com.pelrivex.hr.hongri.view.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/** What the pickup, re-listing and address tests share: data made as the signed-in user, and row texts. */
public class PickupData {

    /** Posts JSON with the signed-in user's token, as the app does. */
    public static JSONObject postSigned(String url, JSONObject body) throws Exception {
        Request request = new Request.Builder().url(url).header("loginToken", GlobalConfig.getToken())
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString())).build();
        try (Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    public static void applyPickup(String productCode, int amount) throws Exception {
        postSigned(IP.ti_huo_shen_qing, new JSONObject().put("productCode", productCode).put("amount", "" + amount)
                .put("type", "P").put("address", "上海市黄浦区").put("ladingDate", "2026-12-20")
                .put("ladingMan", "张三").put("linkPhone", "13800138000"));
    }

    public static void addAddress(String name, String countyCode, String cityCode, String provinceCode) throws Exception {
        postSigned(IP.add_update, new JSONObject().put("addressDetail", "人民路1号").put("consigneeName", name)
                .put("phoneNo", "13800138000").put("provinceCode", provinceCode).put("cityCode", cityCode)
                .put("countyCode", countyCode));
    }

    /** The texts of row i of a list, as shown, joined by spaces. */
    public static String row(ListView list, int i) {
        StringBuilder text = new StringBuilder();
        collect(list.getAdapter().getView(i, null, list), text);
        return text.toString().trim();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append(' ');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
