/*
 * Builds one presale product page from a YuShouBean.DataBean.DatasBean: it inflates the item
 * layout, fills image, name, price and summary, starts a CutdownTimeViewLayout from the item's
 * remaining time, and picks the button text from the item status. A click on the goods row opens
 * GoodsPicDetailActivity. A click on the button either opens H5WebActivity or shows a quantity and
 * trade-password dialog whose confirm posts a JSON order and handles the reply. format() splits
 * milliseconds into static day, hour, minute and second fields that initView reads right after
 * calling it, so these fields are shared by every instance.
 */
package com.pelrivex.hr.hongri.view.page;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.Bean_shop;
import com.pelrivex.hr.hongri.bean.YuShouBean;
import com.pelrivex.hr.hongri.utils.ArithUtil;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.utils.ToastUtil;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.utils.refresh.UiUtils;
import com.pelrivex.hr.hongri.view.activity.GoodsPicDetailActivity;
import com.pelrivex.hr.hongri.view.activity.H5WebActivity;
import com.pelrivex.hr.hongri.view.activity.MainActivity;
import com.pelrivex.hr.hongri.view.activity.PresaleActivity;
import com.pelrivex.hr.hongri.widgets.CutdownTimeViewLayout;
import com.pelrivex.hr.hongri.widgets.TimeTextView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

public class YuShouPage extends BasePage implements View.OnClickListener {

    private ImageView iv_pic;
    private TextView tv_name;
    private TextView tv_peice;
    private TextView tv_ke;
    private TextView tv_dec;
    private Button bt_comfirm;
    private boolean isRun = true;
    private static long day;
    private static long hour;
    private static long minute;
    private static long second;
    /**
     * Taken from the bean and multiplied by 1000 before format(), so it is treated as a count of
     * seconds.
     */
    private long applyRemainTime;
    @ViewInject(R.id.cutdown_view)
    private CutdownTimeViewLayout cutdownTimeViewLayout;
    private TimeTextView timeTextView;
    private PresaleActivity activity;
    @ViewInject(R.id.ll_goods)
    private LinearLayout ll_goods;
    private YuShouBean.DataBean.DatasBean datasBean;

    /**
     * ctx must be a PresaleActivity, because it is kept for starting activities and for finishing
     * after a successful order; any other Context throws ClassCastException here.
     */
    public YuShouPage(Context ctx, YuShouBean.DataBean.DatasBean datasBean) {
        super(ctx);
        activity= (PresaleActivity) ctx;
        this.datasBean = datasBean;
    }

    @Override
    public View initView() {
        View view = View.inflate(ctx, R.layout.item_presale, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_peice = (TextView) view.findViewById(R.id.tv_peice);
        tv_ke = (TextView) view.findViewById(R.id.tv_ke);
        tv_dec = (TextView) view.findViewById(R.id.tv_dec);
        cutdownTimeViewLayout = (CutdownTimeViewLayout) view.findViewById(R.id.cutdown_view);
        ll_goods = (LinearLayout) view.findViewById(R.id.ll_goods);
        bt_comfirm = (Button) view.findViewById(R.id.bt_comfirm);

        ll_goods.setOnClickListener(this);

        // With a null bean the views stay empty and the countdown is never started; only the
        // button listener below is still set.
        if (datasBean != null) {
            applyRemainTime = datasBean.getApplyRemainTime();
            // format() also fills the static day/hour/minute/second fields used below
            LogUtil.d("预售商品---%s", format(applyRemainTime * 1000));

            // This snapshot is taken straight after format(), in the day, hour, minute, second
            // order that setTimes expects: 90061 seconds gives format(90061000), which leaves {1,
            // 1, 1, 1}.
            long[] times = {day, hour, minute, second};
            cutdownTimeViewLayout.setTimes(times);
            cutdownTimeViewLayout.setRun(true);
            // run() is called directly, so it ticks once at once: the view shows one second less
            // than the snapshot, then posts its next tick a second later.
            cutdownTimeViewLayout.run();
            // The image URL is IP.baseUrl with the bean's head image path appended.
            Glide.with(ctx)
                    .load(IP.baseUrl + datasBean.getHeadImg())
                    .crossFade()

                    .into(iv_pic);
            tv_name.setText(datasBean.getName());
            // The price is shown as Java's plain double text, so 12.5 shows as "12.5".
            tv_peice.setText(datasBean.getPublishPrice() + "");
            tv_dec.setText(datasBean.getSummary());
            // Status decides both countdown visibility and button text, and onClick repeats the
            // same test, so the button's action matches the label chosen here.
            if ("PRODUCTSTATUS_APPLY".equals(datasBean.getStatus())) {
                cutdownTimeViewLayout.setVisibility(View.VISIBLE);

                bt_comfirm.setText("我要申购");
            } else {
                cutdownTimeViewLayout.setVisibility(View.GONE);

                bt_comfirm.setText("我要抢购");

            }
        }
        bt_comfirm.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_comfirm:
                // Status PRODUCTSTATUS_APPLY opens H5WebActivity with extra type 8; any other
                // status goes through the order dialog.
                if ("PRODUCTSTATUS_APPLY".equals(datasBean.getStatus())) {
                    activity.startActivity(new Intent(activity, H5WebActivity.class).putExtra("type",8));
                } else {
                    showDialog();
                }
                break;
            case R.id.ll_goods:
                // Only code and name are copied into a new Bean_shop, which is passed under the
                // key goods.
                Bean_shop bean_shop = new Bean_shop();
                bean_shop.setCode(datasBean.getCode());
                bean_shop.setName(datasBean.getName());
                Intent intent = new Intent(ctx, GoodsPicDetailActivity.class);
                intent.putExtra("goods", bean_shop);
                ctx.startActivity(intent);
                break;

        }
    }

    private void showDialog() {
        // 这里使用自定义的对话框
        final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        // The dialog is created from the builder first, and the custom view is set on the dialog
        // itself just before show().
        final AlertDialog dialog = builder.create();
        View dialogView = UiUtils
                .inflate(R.layout.qiang_gou_dialog);

        final Button tvConfirm = (Button) dialogView.findViewById(R.id.bt_comfirm);

        final Button tvCancle = (Button) dialogView.findViewById(R.id.bt_cancle);
        final EditText etTradPwd = (EditText) dialogView.findViewById(R.id.et_trad_pwd);
        final EditText etCount = (EditText) dialogView.findViewById(R.id.et_account);

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: quantity non-empty, then password non-empty, then exactly 6
                // characters after trimming. On any failure a toast appears and the dialog stays
                // open.
                String account = etCount.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    ToastUtil.showMessageInCenter(ctx, "请输入商品数量");
                } else {
                    String pwd = etTradPwd.getText().toString().trim();
                    if (TextUtils.isEmpty(pwd)) {
                        ToastUtil.showMessageInCenter(ctx, "请输入交易密码");
                    } else if (pwd.length() != 6) {
                        ToastUtil.showMessageInCenter(ctx, "请输入6位交易密码");
                    } else {
                        qiangGou(account, pwd);
                        // The dialog closes as soon as the request is sent, before any reply
                        // arrives; the outcome is reported later by parseQiangGouData.
                        dialog.dismiss();
                    }
                }
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setView(dialogView);
        dialog.show();
    }

    private void qiangGou(String account, String pwd) {
        // amount is price times quantity via ArithUtil.mul, so price 12.5 and quantity "3" give
        // 37.5 before UiUtils.getDouble2. account must be numeric text, otherwise
        // Double.parseDouble throws NumberFormatException.
        double price = datasBean.getPublishPrice();
        double amount = ArithUtil.mul(price, Double.parseDouble(account));
        JSONObject json = new JSONObject();
        try {
            json.put("amount", UiUtils.getDouble2(amount));
            json.put("productCode", datasBean.getCode());
            // qty is sent as the trimmed string the user typed, while amount is sent as a number.
            json.put("qty", account);
            json.put("tradePassword", pwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Without a stored token, the loginToken header is still sent, with an empty string as its
        // value.
        String token = GlobalConfig.getToken();
        if (!GlobalConfig.isHaveToken()) {
            token = "";
        }
        // the trade password is left out of the log
        LogUtil.d("抢购++%s", json.optString("productCode") + ", qty " + account);
        // Network errors are only logged; a received reply goes to parseQiangGouData.
        OkHttpUtils
                .postString()
                .url(IP.qiang_gou)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json.toString())
                .addHeader("loginToken", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.d("抢购++%s", "出错了");
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("抢购++%s", response);
                        parseQiangGouData(response);
                    }
                });
    }

    private void parseQiangGouData(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // optInt gives 0 when retCode is missing, so such a reply counts as a failure; retMsg
            // is shown as a toast in both branches.
            int retCode = json.optInt("retCode");
            String retMsg = json.optString("retMsg");
            if (retCode == 1) {
                // On retCode 1, MainActivity is opened with index -3 and the presale activity is
                // finished, so the user leaves this page.
                Intent intent01 = new Intent(activity, MainActivity.class);
                intent01.putExtra("index", -3);
                activity.startActivity(intent01);
                activity.finish();
                ToastUtil.showMessage(ctx, retMsg);
            } else {
                ToastUtil.showMessage(ctx, retMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 毫秒数转 "天 时:分:秒"
     *
     * @param millisecond
     */
    public static String format(long millisecond) {
        // Peels off whole days, hours, minutes and seconds in turn into the static fields.
        // 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second and returns "01 01:01:01 ". Parts
        // under 10 get a leading zero, and the leftover milliseconds are computed but not part of
        // the result.
        int ss = 1000;
        int mi = ss * 60;
        int hh = mi * 60;
        int dd = hh * 24;

        day = millisecond / dd;
        hour = (millisecond - day * dd) / hh;
        minute = (millisecond - day * dd - hour * hh) / mi;
        second = (millisecond - day * dd - hour * hh - minute * mi) / ss;
        long milliSecond = millisecond - day * dd - hour * hh - minute * mi - second
                * ss;

        String strDay = day < 10 ? "0" + day : "" + day; // 天
        String strHour = hour < 10 ? "0" + hour : "" + hour;// 小时
        String strMinute = minute < 10 ? "0" + minute : "" + minute;// 分钟
        String strSecond = second < 10 ? "0" + second : "" + second;// 秒
        String strMilliSecond = milliSecond < 10 ? "0" + milliSecond : "" + milliSecond;//毫秒
        // Pads the milliseconds to three digits: 5 becomes "005" and 42 becomes "042".
        strMilliSecond = milliSecond < 100 ? "0" + strMilliSecond : "" + strMilliSecond;

        LogUtil.d("预售商品 --- %s", day + ":" + hour + ":" + minute + ":" + second + ":");
        return strDay + " " + strHour + ":" + strMinute + ":" + strSecond + " ";
    }


}
