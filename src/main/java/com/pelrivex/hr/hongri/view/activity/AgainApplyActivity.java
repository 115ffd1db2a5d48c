/*
 * Screen that collects a product code, name, amount and storehouse and posts them as a JSON body
 * to the re-listing apply endpoint. The storehouse is picked from an action sheet, which a
 * separate storehouse request fills from its response. The fetched list is kept in storeData so
 * that a tapped position can be mapped back to an entry. One click listener routes back, confirm
 * and storehouse taps. Both requests show the shared loadingDialog and close it in both callbacks.
 * A reply with retCode 1 finishes the activity; any other reply toasts the server message.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.StoreBean;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.utils.ToastUtil;
import com.pelrivex.hr.hongri.utils.refresh.UiUtils;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.view.BaseActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 再入市申请
 */

@ContentView(R.layout.activity_againapply)
public class AgainApplyActivity extends BaseActivity {
    @ViewInject(R.id.top_image_back)
    private ImageView backIv;              //回退
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;             //标题
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;
    @ViewInject(R.id.tv_confirm)
    private TextView confirmTv;           //确认
    @ViewInject(R.id.tv_storehouse)
    private TextView tv_storehouse;        //仓库名称
    @ViewInject(R.id.et_amount)
    private EditText et_amount;            //商品数量
    @ViewInject(R.id.et_productCode)
    private EditText et_productCode;       //商品编码
    @ViewInject(R.id.et_productName)
    private EditText et_productName;        //商品名称
    /**
     * Filled by parseStoreData and read by the action-sheet callback; a tapped position indexes
     * this list, so it must match the array given to selectStoreDialog in both order and size.
     */
    private List<StoreBean.DataBean> storeData;                //仓库信息


    /**
     * One listener for every clickable view; rightIv is also wired to it but has no case, so its
     * taps fall through to default.
     */
    private View.OnClickListener mOnClickLis = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.top_image_back:
                    activity.finish();
                    break;
                case R.id.tv_confirm:
                    confirm();
                    break;
                case R.id.tv_storehouse:
                    getStoreData();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void initViewAndData() {
        rightIv.setImageResource(R.mipmap.ic_auth_history);
        // The history icon is set but kept INVISIBLE, so it still takes its layout space without
        // showing.
        rightIv.setVisibility(View.INVISIBLE);
        titleTv.setText("再入市申请");
    }

    @Override
    public void setListener() {
        backIv.setOnClickListener(mOnClickLis);
        rightIv.setOnClickListener(mOnClickLis);
        confirmTv.setOnClickListener(mOnClickLis);
        tv_storehouse.setOnClickListener(mOnClickLis);
    }

    /**
     * 确认按钮
     */
    private void confirm() {
        // Fields are checked in the order code, name, amount, storehouse, and only the first empty
        // one is reported; with both name and amount empty, only the name prompt appears.
        String productCode = et_productCode.getText().toString().trim();
        if (TextUtils.isEmpty(productCode)) {
            ToastUtil.showMessage(activity, "请输入商品编号");
            return;
        }

        String productName = et_productName.getText().toString().trim();
        if (TextUtils.isEmpty(productName)) {
            ToastUtil.showMessage(activity, "请输入商品名称");
            return;
        }

        String amount = et_amount.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            ToastUtil.showMessage(activity, "请输入商品数量");
            return;
        }

        // The storehouse value is the text the action sheet wrote into this view, that is the
        // chosen store name rather than an id.
        String store = tv_storehouse.getText().toString().trim();
        if (TextUtils.isEmpty(store)) {
            ToastUtil.showMessage(activity, "请选择仓库");
            return;
        }

        // Shown before the request starts; both the error and the response callback close it.
        loadingDialog.show();
        String url = IP.apply_rushi_again;
        // Every value is sent as a string, amount included; a JSONException here is only printed
        // and the request is still sent.
        JSONObject json = new JSONObject();
        try {
            json.put("productCode", productCode);
            json.put("productName", productName);
            json.put("amount", amount);
            json.put("storehouse", store);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String token = GlobalConfig.getToken();
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json.toString())
                .addHeader("loginToken", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Only a fixed text is logged, without the exception, and the user sees no
                        // message; only the dialog closes.
                        LogUtil.d("再入市++%s", "出错了");
                        loadingDialog.close();
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("再入市++%s", response);
                        // Parsing runs before the dialog closes, so close still runs even when a
                        // success has already finished the activity.
                        parseApplyData(response);
                        loadingDialog.close();
                    }
                });
    }

    /**
     * optInt reads a missing or non-numeric retCode as 0, so such a reply takes the failure branch
     * and toasts retMsg, which is an empty string if absent; a body that is not a JSON object is
     * only printed.
     */
    private void parseApplyData(String response) {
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

    /**
     * Builds a confirm/cancel dialog from a custom layout; confirm finishes the activity, and
     * cancel only dismisses the dialog.
     */
    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The dialog is created before the listeners so that both button handlers can capture it
        // and dismiss it.
        AlertDialog dialog = builder.create();
        View view = UiUtils.inflate(R.layout.zai_ru_shi_dialog);
        Button tvConfirm = (Button) view.findViewById(R.id.bt_comfirm);
        Button tvCancle = (Button) view.findViewById(R.id.bt_cancle);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
                dialog.dismiss();
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setView(view);
        dialog.show();
    }


    /**
     * 获取仓库的信息
     */
    private void getStoreData() {
        // Unlike the apply request, this call sends no loginToken header and no parameters.
        loadingDialog.show();
        String url = IP.storehouse;
        OkHttpUtils
                .post()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A failure is only logged and the dialog closed, so no sheet appears and
                        // the storehouse field keeps its old text.
                        LogUtil.d("仓库%s", e.toString());
                        loadingDialog.close();
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("仓库%s", response);
                        parseStoreData(response);
                        loadingDialog.close();
                    }
                });
    }

    private void parseStoreData(String response) {
        Gson gson = new Gson();
        StoreBean storeBean = null;
        try {
            storeBean = gson.fromJson(response, StoreBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Gson returns null for an empty body; that and a body that is not JSON show no sheet.
        if (storeBean != null && storeBean.getRetCode() == 1) {
            // Kept in the field so that the sheet callback can look up the chosen entry by
            // position.
            storeData = storeBean.getData();
            if (storeData != null) {
                // Names are copied in list order, so sheet item i matches storeData index i; three
                // stores give a three-item sheet, and a null list shows no sheet at all.
                String[] storeArray = new String[storeData.size()];
                for (int i = 0; i < storeData.size(); i++) {
                    StoreBean.DataBean dataBean = storeData.get(i);
                    storeArray[i] = dataBean.getName();
                }
                selectStoreDialog(storeArray);
            }
        }
    }

    private void selectStoreDialog(String[] storeArray) {
        // The arguments are a title, no message, the cancel text, no destructive items, and the
        // store names as the other items, shown as a cancelable action sheet.
        AlertView mAlertView = new AlertView("寄卖仓库选择", null, "取消", null, storeArray, activity,
                AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // The cancel button reports CANCELPOSITION, which is checked first so that it
                // never reaches storeData.get.
                if (position == AlertView.CANCELPOSITION) {
                    return;
                }
                // Only the name is written back to the view, and confirm later reads it from that
                // view.
                StoreBean.DataBean selectedStore = storeData.get(position);
                tv_storehouse.setText(selectedStore.getName());
            }
        }).setCancelable(true);
        mAlertView.show();
    }
}
