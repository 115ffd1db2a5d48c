/*
 * Lists past re-listing records, either the full history or the results of a search by order
 * number or product code. A popup sets type to orderNo or productCode; search stores the text in
 * content and sets isSearch, and getData then picks one of three endpoints from those two fields.
 * getData clears the shared dataList and refreshes the adapter before each request. The parsers
 * then append beans to that same list and notify the adapter, so AgainAdapter must hold this list
 * instance. Server status codes are turned into display text, and the two parsers differ for codes
 * they do not name.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.ZaiRuShiHistoryBean;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.utils.ToastUtil;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.view.BaseActivity;
import com.pelrivex.hr.hongri.view.adapter.AgainAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 再入市历史
 */

@ContentView(R.layout.activity_againhistory)
public class AgainHistoryActivity extends BaseActivity {
    @ViewInject(R.id.top_image_back)
    private ImageView backIv;              //回退
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;             //标题
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;

    @ViewInject(R.id.lv_again)
    private ListView againLv;             //列表
    /**
     * Shared with AgainAdapter by reference and never reassigned after initViewAndData, so
     * clearing it and adding to it is what the list shows.
     */
    private List<ZaiRuShiHistoryBean> dataList;                 //数据
    private AgainAdapter againAdapter;

    @ViewInject(R.id.tv_type)
    private TextView typeTv;        //委托单号文字
    @ViewInject(R.id.et_search)
    private EditText et_search;        //查询内容
    @ViewInject(R.id.ln_search)
    private LinearLayout ln_search;             //查询按钮

    //下拉列表
    private PopupWindow pop;
    /**
     * Injected here, but showpop replaces this field with the matching view from each new popup
     * layout; the same holds for cpbhTv.
     */
    @ViewInject(R.id.tv_wtdh)
    private TextView wtdhTv;           //委托单号
    @ViewInject(R.id.tv_cpbh)
    private TextView cpbhTv;           //产品编号
    /**
     * Search key for getData; it starts as orderNo, so a search made before any popup choice
     * queries by order number.
     */
    private String type = "orderNo";            //选中状态
    private String content;               //搜索的内容
    /**
     * Nothing shown here sets this back to false, so once a search has run, every later getData
     * call searches.
     */
    private boolean isSearch = false;                   //标记是否是查询数据


    /**
     * Handles both screen views and popup items; a popup item dismisses the popup, then sets the
     * label and the search type.
     */
    private View.OnClickListener monClickLis = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.top_image_back:
                    activity.finish();
                    break;
                case R.id.tv_type:
                    showpop();
                    break;
                case R.id.ln_search:
                    search();
                    break;
                case R.id.tv_wtdh:
                    if (pop != null && pop.isShowing()) {
                        pop.dismiss();
                    }
                    typeTv.setText("委托单号");
                    type = "orderNo";
                    break;
                case R.id.tv_cpbh:
                    if (pop != null && pop.isShowing()) {
                        pop.dismiss();
                    }
                    typeTv.setText("产品编号");
                    type = "productCode";
                    break;
            }
        }
    };

    @Override
    public void initViewAndData() {
        // The right icon is hidden here; setListener still wires it, but the listener has no case
        // for it.
        rightIv.setVisibility(View.INVISIBLE);
        titleTv.setText("再入市历史");
        dataList = new ArrayList<>();
        // The adapter gets the same list object that the parsers fill later.
        againAdapter = new AgainAdapter(activity, dataList);
        againLv.setAdapter(againAdapter);
        // The first load runs with isSearch false, so it fetches the full history.
        getData();
    }

    @Override
    public void setListener() {
        backIv.setOnClickListener(monClickLis);
        rightIv.setOnClickListener(monClickLis);
        typeTv.setOnClickListener(monClickLis);
        ln_search.setOnClickListener(monClickLis);
    }

    private void search() {
        // Stored in a field because the query methods read it later, when they build the request.
        content = et_search.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showMessageInCenter(activity, "请输入委托单号或者商品编码");
            return;
        }
        // Set before getData so that the search branches are chosen.
        isSearch = true;
        getData();
    }

    /**
     * 显示下拉
     */
    private void showpop() {
        // Each open builds a new layout and popup; the two option fields are pointed at the new
        // views and given the shared listener.
        View view = LayoutInflater.from(activity).inflate(R.layout.view_pop_auth, null);
        wtdhTv = (TextView) view.findViewById(R.id.tv_wtdh);
        wtdhTv.setOnClickListener(monClickLis);
        cpbhTv = (TextView) view.findViewById(R.id.tv_cpbh);
        cpbhTv.setOnClickListener(monClickLis);
        pop = new PopupWindow(activity);
        pop.setContentView(view);
        // Matches the dropdown width to typeTv; the popup opens only on a tap, after layout, so
        // the measured width is already set.
        pop.setWidth(typeTv.getMeasuredWidth());
        pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A background with outside-touchable and focusable set lets a tap outside the popup, or
        // the back key, close it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.showAsDropDown(typeTv);
    }

    private void getData() {
        // Old rows disappear as soon as loading starts, so a failed request leaves the list empty
        // rather than stale.
        dataList.clear();
        againAdapter.notifyDataSetChanged();
        loadingDialog.show();
        LogUtil.d("再入市查询::%s", type);
        // The route is chosen here: without a search it fetches the full history; a search with
        // type orderNo queries by resellNo, and any other type queries by productCode.
        if (!isSearch) {
            getZaiRuShiHistoryData();
        } else if ("orderNo".equals(type)) {
            LogUtil.d("再入市订单查询%s", "订单查询");
            queryByReseNo();
        } else {
            LogUtil.d("再入市产品查询%s", "产品查询");
            queryByProduct();
        }
    }

    /**
     * 根据产品查询寄卖订单
     */
    private void queryByProduct() {
        // Sends the search text as the productCode form field, with the token in the loginToken
        // header.
        String url = IP.zai_ru_shi_findbyproduct;
        OkHttpUtils
                .post()
                .url(url)
                .addHeader("loginToken", GlobalConfig.getToken())
                .addParams("productCode", content)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.d("再入市产品查询%s", e.toString());
                        loadingDialog.close();
                    }

                    @Override
                    public void onResponse(String response) {
                        // Here the dialog closes before parsing, unlike the full-history path,
                        // which parses first.
                        loadingDialog.close();
                        LogUtil.d("再入市产品查询%s", response);
                        parseQueryData(response);
                    }
                });
    }

    /**
     * 根据订单编号查询寄卖订单
     */
    private void queryByReseNo() {
        // Although the selected type is orderNo, the text is sent under the resellNo form field.
        String url = IP.zai_ru_shi_findbyresellno;
        OkHttpUtils
                .post()
                .url(url)
                .addHeader("loginToken", GlobalConfig.getToken())
                .addParams("resellNo", content)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.d("再入市订单查询%s", e.toString());
                        loadingDialog.close();
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("再入市订单查询%s", response);
                        loadingDialog.close();
                        parseQueryData(response);
                    }
                });
    }

    /**
     * 解析查询数据
     *
     * @param response
     */
    private void parseQueryData(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int retCode = json.optInt("retCode");
            String retMsg = json.optString("retMsg");

            if (retCode == 1) {
                // A missing or non-array data field gives null, so no rows are added, but the
                // adapter is still notified and shows the cleared list.
                JSONArray jsonArray = json.optJSONArray("data");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = (JSONObject) jsonArray.get(i);
                        ZaiRuShiHistoryBean bean = new ZaiRuShiHistoryBean();
                        bean.resellNo = object.optString("resellNo");
                        bean.product = object.optString("product");
                        bean.amount = object.optString("amount");
                        String status = object.optString("status");
                        // Only two codes are mapped; any other status leaves bean.status unset,
                        // whereas parseRuShiData shows every non-RESELLING code as completed.
                        if ("RESELLING".equals(status)) {
                            bean.status = "寄售中";
                        } else if ("RESELLED".equals(status)) {
                            bean.status = "交易完成";
                        }
                        dataList.add(bean);
                    }
                }

                if (againAdapter != null) {
                    againAdapter.notifyDataSetChanged();
                }

            } else {
                // On failure the list stays empty from getData, and the server message is toasted.
                ToastUtil.showMessage(activity, retMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取再入市历史
     */
    private void getZaiRuShiHistoryData() {
        // The token goes in the loginToken header, and no search fields are sent.
        String token = GlobalConfig.getToken();

        String url = IP.history_zai_ru_shi;
        OkHttpUtils
                .post()
                .url(url)
                .addHeader("loginToken", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // On failure the dialog closes with no log and no message, so the list
                        // stays empty.
                        loadingDialog.close();
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("再入市%s", response);
                        // The list is filled first, and the dialog closes after.
                        parseRuShiData(response);
                        loadingDialog.close();
                    }
                });
    }

    /**
     * Same reply shape as parseQueryData, with retCode, retMsg and a data array of records.
     */
    private void parseRuShiData(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int retCode = json.optInt("retCode");
            String retMsg = json.optString("retMsg");

            if (retCode == 1) {
                JSONArray dataArray = json.optJSONArray("data");
                if (dataArray != null) {
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject object = (JSONObject) dataArray.get(i);
                        ZaiRuShiHistoryBean bean = new ZaiRuShiHistoryBean();
                        bean.resellNo = object.optString("resellNo");
                        bean.product = object.optString("product");
                        bean.amount = object.optString("amount");
                        String status = object.optString("status");
                        // Any status other than RESELLING, including an empty or unknown one, is
                        // shown as 交易完成; both RESELLED and "" give that text.
                        if ("RESELLING".equals(status)) {
                            bean.status = "寄售中";
                        } else {
                            bean.status = "交易完成";
                        }
                        dataList.add(bean);
                    }
                }

                if (againAdapter != null) {
                    againAdapter.notifyDataSetChanged();
                }
            } else {
                ToastUtil.showMessage(activity, retMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
