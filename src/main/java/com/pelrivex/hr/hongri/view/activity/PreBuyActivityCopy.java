/*
 * Loads the user's pre-purchase items from the server, lets the user pick single rows or all of
 * them, keeps a running total and submits the picked rows with a trade password. getData clears
 * the list and posts to the list endpoint, and parseData fills dataList with unchecked rows. Every
 * check change goes through notifyChangeAndRefreshBottom, which redraws the list and has
 * refreshBottom rebuild countMoney, goodsCount and selectedGoodsLists from the checked rows.
 * Checkout needs at least one picked row; showJiaoYiPwd then asks for a six-character password and
 * jieSuan posts the order, and a success reply opens MainActivity and closes this screen.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.YuShenGouListBean;
import com.pelrivex.hr.hongri.bean.YuShenGouSelectBean;
import com.pelrivex.hr.hongri.utils.ArithUtil;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.utils.ToastUtil;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.utils.refresh.SwipeRefreshUtil;
import com.pelrivex.hr.hongri.utils.refresh.UiUtils;
import com.pelrivex.hr.hongri.view.BaseActivity;
import com.pelrivex.hr.hongri.widgets.SwipeRefreshView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_prebuy_copy)
public class PreBuyActivityCopy extends BaseActivity {
    /**
     * Message code the handler answers by writing countMoney into the total label.
     */
    public static final int REFRESH_BOTTOM = 1;

    @ViewInject(R.id.top_image_back)
    private ImageView backIv; //返回按钮

    @ViewInject(R.id.top_center_tit)
    private TextView titleTv; //标题

    @ViewInject(R.id.top_text_right)
    private TextView rightTv; //编辑按钮

    @ViewInject(R.id.refresh)
    private SwipeRefreshView refresh;

    @ViewInject(R.id.lv_prebuy)
    private ListView mListView;
    private MyAdapter mAdapter;
    private List<YuShenGouListBean> dataList;
    private List<YuShenGouSelectBean> selectLists;
    @ViewInject(R.id.pre_buy)
    private LinearLayout pre_buy;

    /**
     * Sum of qty over the checked rows, rebuilt from zero by refreshBottom on each change.
     */
    private double goodsCount = 0;
    /**
     * Sum of price * qty over the checked rows in yuan; it is shown in the total label and sent as
     * the order amount.
     */
    private double countMoney = 0;

    /**
     * State of the 全选 button only; tapping single rows does not change it, so the next 全选 tap
     * flips from the last value set here.
     */
    private boolean selectedAll = false;
    private PopupWindow pop;
    private EditText contentEt;

    @ViewInject(R.id.tv_count_money)
    private TextView tv_count_money;
    @ViewInject(R.id.tv_jiesuan)
    private TextView tv_jiesuan;
    @ViewInject(R.id.tv_selected_all)
    private TextView tv_selected_all;
    /**
     * Checked rows as of the last refreshBottom; checkout reads its size to decide whether
     * anything is picked.
     */
    private List<YuShenGouListBean> selectedGoodsLists;

    /**
     * Runs on the main thread, and writes the total to the view after it is computed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_BOTTOM:
                    // The double's string form is followed by 元, so a total of 51 shows as
                    // "51.0元".
                    tv_count_money.setText(countMoney + "元");
                    break;
            }

        }
    };

    @Override
    public void initViewAndData() {
        titleTv.setText("预申购");
        // Hidden but still taking its space; mOnClickLis has no case for its id, so a click on it
        // does nothing.
        rightTv.setVisibility(View.INVISIBLE);
        //刷新
        SwipeRefreshUtil.setRefresh(refresh, activity, mrl);

        dataList = new ArrayList<>();
        selectedGoodsLists = new ArrayList<>();
        selectLists = new ArrayList<>();
        // The adapter is set before the first load, and getData then clears and refills the same
        // dataList the adapter reads from.
        mAdapter = new MyAdapter();
        mListView.setAdapter(mAdapter);
        getData();
    }

    @Override
    public void setListener() {
        backIv.setOnClickListener(mOnClickLis);
        rightTv.setOnClickListener(mOnClickLis);
        tv_jiesuan.setOnClickListener(mOnClickLis);
        tv_selected_all.setOnClickListener(mOnClickLis);
    }

    private View.OnClickListener mOnClickLis = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_image_back://返回
                    activity.finish();
                    break;
                case R.id.tv_jiesuan://结算
                    // With nothing checked a checkout tap only shows a toast; otherwise the
                    // password dialog opens.
                    if (selectedGoodsLists == null || selectedGoodsLists.size() == 0) {
                        ToastUtil.showMessageInCenter(activity, "请选择可申购商品");
                    } else {
                        showJiaoYiPwd();
                    }
                    break;
                case R.id.tv_selected_all://全选
                    // The flag flips first, so the first tap checks every row and the second
                    // unchecks them.
                    selectedAll = !selectedAll;
                    selectedAll();
                    break;
            }
        }
    };
    /*
   提交申购订单
    */
    private void jieSuan(String tradePassword) {

        // Shown before the body is built, and closed in both callbacks below.
        loadingDialog.show();
        JSONObject json = new JSONObject();
        try {
            // The amount is the double as text, for example "51.0", as left by the last
            // refreshBottom.
            json.put("amount", countMoney + "");
            json.put("tradePassword", tradePassword);
            // With no rows the body carries only the amount and the password, with no
            // applyChanceVO array.
            if (dataList == null || dataList.size() == 0) {
            } else {
                JSONArray array_test = new JSONArray();
                for (int i = 0; i < dataList.size(); i++) {
                    YuShenGouListBean bean = dataList.get(i);
                    // Rows are picked by their isChecked flag, which refreshBottom has already
                    // mirrored into selectedGoodsLists; each entry sent is marked selected true.
                    if (bean.isChecked) {
                        JSONObject object2 = new JSONObject();
                        YuShenGouSelectBean selectBean =new YuShenGouSelectBean();

                        selectBean.chanceId = bean.chanceId;
                        selectBean.headImg = bean.headImg;
                        selectBean.productCode = bean.productCode;
                        selectBean.productId = bean.productId;
                        selectBean.productName = bean.productName;
                        selectBean.pulishPrice = bean.pulishPrice;
                        selectBean.qty = bean.qty;
                        object2.put("chanceId", bean.chanceId);
                        object2.put("headImg", bean.headImg);
                        object2.put("productCode", bean.productCode);
                        object2.put("productId", bean.productId);
                        object2.put("productName", bean.productName);
                        object2.put("pulishPrice", bean.pulishPrice);
                        object2.put("qty", bean.qty);
                        object2.put("selected", true);
                        array_test.put(object2);
                    }
                }
                json.put("applyChanceVO", array_test);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //交易密码不写入日志
        LogUtil.d("申购商品json串%s", String.valueOf(json.opt("applyChanceVO")));
        // The login token travels in a loginToken header, and the JSON body is posted as UTF-8
        // text.
        String token = GlobalConfig.getToken();
        OkHttpUtils
                .postString()
                .url(IP.shen_gou_apply)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json.toString())
                .addHeader("loginToken", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.d("申购商品++%s", "出错了");
                        // A failed request only logs and closes the dialog; the user sees no
                        // message and the screen stays open.
                        loadingDialog.close();
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("申购商品response++%s", response);
                        parseApplyData(response);
                        loadingDialog.close();
                    }
                });

    }

    private void parseApplyData(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // optInt yields 0 when retCode is absent, so such a reply is handled as a failure and
            // shows retMsg, which optString then gives as empty text.
            int retCode = json.optInt("retCode");
            String retMsg = json.optString("retMsg");
            if (retCode == 1) {
                ToastUtil.showMessage(activity, "申购成功");
                // On success this opens MainActivity with index -1 and finishes this screen.
                Intent intent01 = new Intent(activity, MainActivity.class);
                intent01.putExtra("index", -1);
                startActivity(intent01);
                activity.finish();
            } else {
                ToastUtil.showMessage(activity, retMsg);
            }

        } catch (JSONException e) {
            // A reply that is not JSON is only printed, with no toast, and the screen stays open.
            e.printStackTrace();
        }
    }

    //全选
    private void selectedAll() {
        // Sets every row to the flag's value, sets the button's selected state to match and
        // recomputes the total; with a null list nothing happens.
        if (dataList != null && selectedAll) {
            for (YuShenGouListBean bean : dataList) {
                bean.isChecked = true;
            }
            tv_selected_all.setSelected(true);
            notifyChangeAndRefreshBottom();
        } else if (dataList != null && !selectedAll) {//全部取消
            for (YuShenGouListBean bean : dataList) {
                bean.isChecked = false;
            }
            tv_selected_all.setSelected(false);
            notifyChangeAndRefreshBottom();
        }
    }

    //刷新底部状态栏信息
    private void refreshBottom() {
        // Totals and the checked list restart from zero on each call, so they reflect the current
        // flags rather than adding to earlier values.
        countMoney = 0;
        goodsCount = 0;
        selectedGoodsLists.clear();
        // Summed here on the main thread, so the checkout and a second toggle see the whole total.
        new Runnable() {
            @Override
            public void run() {
                if (dataList.size() != 0 || dataList != null) {
                    for (YuShenGouListBean bean : dataList) {
                        if (bean.isChecked) {
                            // Each checked row adds price * qty in decimal, so 0.1 and 0.2 make
                            // 0.3; a price of 25.5 with qty 2 adds 51.0 to the total and 2 to the
                            // count.
                            countMoney = ArithUtil.add(countMoney, ArithUtil.mul(bean.pulishPrice, bean.qty));
                            goodsCount += bean.qty;
                            // The bean itself is kept, so a later change to its flag is seen
                            // through both lists.
                            selectedGoodsLists.add(bean);
                        }
                    }
                    //通知刷新总金额
                    handler.sendEmptyMessage(REFRESH_BOTTOM);
                }
            }
        }.run();
    }

    //刷新Adapter
    private void notifyChangeAndRefreshBottom() {
        // Before initViewAndData creates the adapter this does nothing, totals included.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            refreshBottom();
        }
    }

    //显示交易密码输入框
    private void showJiaoYiPwd() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final AlertDialog dialog = builder.create();
        View view = UiUtils.inflate(R.layout.buy_sure_dialog);
        Button tvConfirm = (Button) view.findViewById(R.id.bt_comfirm);
        Button tvCancle = (Button) view.findViewById(R.id.bt_cancle);
        final EditText etTradPwd = (EditText) view.findViewById(R.id.et_trad_pwd);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed first, so " 123456 " passes as six characters, while
                // "12345" or an empty field shows a toast and leaves the dialog open.
                String tradePassword = etTradPwd.getText().toString().trim();
                if (TextUtils.isEmpty(tradePassword)) {
                    ToastUtil.showMessageInCenter(activity, "交易密码不能为空");
                } else if (tradePassword.length() != 6) {
                    ToastUtil.showMessageInCenter(activity, "请输入6位交易密码");
                } else {
                    //点击确定，上传订单
                    jieSuan(tradePassword);
                    // The order request is already sent when the dialog closes; the loading dialog
                    // then covers the wait.
                    dialog.dismiss();
                }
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
     * Reads rows straight from dataList by position; getItem returns null and getItemId returns 0,
     * so callers must go through dataList.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            // A recycled row view is reused through the holder in its tag; a new view is inflated
            // and tagged only when none is given.
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.item_prebuy_copy, null);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            final YuShenGouListBean bean = dataList.get(position);
            vh.iv_select.setSelected(bean.isChecked);
            vh.tv_name.setText(bean.productName);
            vh.tv_number.setText("数量：" + bean.qty + "克");
            vh.tv_price.setText(bean.pulishPrice + "");
            // The image path is appended to IP.baseUrl, and the placeholder shows while it loads.
            Glide.with(activity)
                    .load(IP.baseUrl + bean.headImg)
                    .placeholder(R.mipmap.fuzhu_img)
                    .crossFade()
                    .into(vh.sdv_image);

            // A new listener is set on every bind and captures this position's bean, so a recycled
            // row toggles the row it now shows.
            vh.iv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bean.isChecked = !bean.isChecked;
                    notifyChangeAndRefreshBottom();
                }
            });
            return convertView;
        }


        /**
         * Holds one row's child views, looked up once when the row view is inflated.
         */
        public class ViewHolder {
            public View rootView;
            public ImageView iv_select;
            public ImageView sdv_image;
            public TextView tv_name;
            public TextView tv_number;
            public TextView tv_price;

            public ViewHolder(View rootView) {
                this.rootView = rootView;
                this.iv_select = (ImageView) rootView.findViewById(R.id.iv_select);
                this.sdv_image = (ImageView) rootView.findViewById(R.id.sdv_image);
                this.tv_name = (TextView) rootView.findViewById(R.id.tv_name);
                this.tv_number = (TextView) rootView.findViewById(R.id.tv_number);
                this.tv_price = (TextView) rootView.findViewById(R.id.tv_price);
            }

        }

    }

    /*
    获取网络数据
     */
    private void getData() {
        // The list is cleared before the request, and the list and total told, so it stays empty if
        // the request fails.
        dataList.clear();
        notifyChangeAndRefreshBottom();
        // The dialog is closed in both callbacks, and the refresh spinner is stopped in both as
        // well.
        loadingDialog.show();
        OkHttpUtils
                .post()
                .url(IP.shen_gou_list)
                .addHeader("loginToken", GlobalConfig.getToken())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.d("预申购%s", e.toString());
                        // Stops the spinner only when a swipe has left it running.
                        if (refresh.isRefreshing()) {
                            refresh.setRefreshing(false);
                        }
                        loadingDialog.close();

                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("预申购%s", response);
                        parseData(response);
                        loadingDialog.close();
                        if (refresh.isRefreshing()) {
                            refresh.setRefreshing(false);
                        }

                    }
                });

    }

    private void parseData(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int retCode = json.optInt("retCode");
            String retMsg = json.optString("retMsg");
            if (retCode == 1) {
                JSONArray jsonArray = json.optJSONArray("data");
                // A success without "data" lists no rows.
                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                    JSONObject object = (JSONObject) jsonArray.get(i);
                    YuShenGouListBean bean = new YuShenGouListBean();
                    bean.productId = object.optString("productId");
                    bean.productCode = object.optString("productCode");
                    bean.productName = object.optString("productName");
                    // optDouble gives NaN when the key is missing or not numeric.
                    bean.pulishPrice = object.optDouble("pulishPrice");
                    bean.qty = object.optDouble("qty");
                    bean.headImg = object.optString("headImg");
                    bean.chanceId = object.optString("chanceId");
                    // New rows start unchecked whatever the 全选 state is.
                    bean.isChecked = false;
                    dataList.add(bean);
                }
                // Redraws the filled list and resets the totals, which are zero because no row is
                // checked yet.
                notifyChangeAndRefreshBottom();
            } else {
                // On failure the list stays empty from getData's clear, and the server's message
                // is shown.
                ToastUtil.showMessage(activity, retMsg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //下拉刷新监听
    SwipeRefreshUtil.RefreshLister mrl = new SwipeRefreshUtil.RefreshLister() {
        @Override
        public void refresh() {
            // A pull-to-refresh reloads from the server, so every check is dropped.
            getData();
        }
    };
}
