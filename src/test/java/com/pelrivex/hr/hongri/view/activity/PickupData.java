/*
 * Seeds records for the pickup, re-listing and address tests by posting request bodies straight to
 * two endpoints, so no screen has to be driven first. Every field except the caller's arguments is
 * fixed.
 */
package com.pelrivex.hr.hongri.view.activity;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.utils.data.IP;

import org.json.JSONObject;

/** What the pickup, re-listing and address tests share: data made as the signed-in user. */
public class PickupData {

    public static void applyPickup(String productCode, int amount) throws Exception {
        // The amount is sent as text, so 3 becomes "3". The type is always "P".
        AppTest.post(IP.ti_huo_shen_qing, new JSONObject().put("productCode", productCode).put("amount", "" + amount)
                .put("type", "P").put("address", "上海市黄浦区").put("ladingDate", "2026-12-20")
                .put("ladingMan", "张三").put("linkPhone", "13800138000"));
    }

    public static void addAddress(String name, String countyCode, String cityCode, String provinceCode) throws Exception {
        AppTest.post(IP.add_update, new JSONObject().put("addressDetail", "人民路1号").put("consigneeName", name)
                .put("phoneNo", "13800138000").put("provinceCode", provinceCode).put("cityCode", cityCode)
                .put("countyCode", countyCode));
    }
}
