/*
 * Shows a list of order entries and, when type is 1, lets a tap on a pending or partly filled
 * entry open a confirm dialog that posts a cancel request for that order number. The list is
 * filled from data1 through WeiTuoPageAdapter, while taps read the same row position from datas,
 * so entry i of datas must match row i. A response with retCode 1 clears the host AuthActivity's
 * isRefresh and isLoadMore flags and calls its getData. Taps work only after initView has attached
 * the listener.
 */
package com.pelrivex.hr.hongri.view.page;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.WeiTuoBean;
import com.pelrivex.hr.hongri.bean.WeiTuoPageBean;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.utils.ToastUtil;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.utils.refresh.UiUtils;
import com.pelrivex.hr.hongri.view.activity.AuthActivity;
import com.pelrivex.hr.hongri.view.adapter.WeiTuoPageAdapter;
import com.pelrivex.hr.hongri.view.dialog.LoadingDialog;
import com.pelrivex.hr.hongri.widgets.MyListview;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiTuoPage1 extends BasePage {

    /**
     * Rows handed to the adapter; the caller's list reference is kept as is, not copied.
     */
    private List<WeiTuoPageBean> data1;
    /**
     * Entries read on tap by row position; when null, taps do nothing.
     */
    private List<WeiTuoBean.DataBean.DatasBean> datas;
    private MyListview mListView;
    private WeiTuoPageAdapter adapter;

    /**
     * Only the value 1 enables cancelling on tap; any other value leaves the list display-only.
     */
    private int type;
    private final AuthActivity authActivity;

    /**
     * One dialog per page, shown when a cancel request starts and closed in both request
     * callbacks.
     */
    LoadingDialog loadingDialog;

    public WeiTuoPage1(Context ctx, List<WeiTuoPageBean> data1, List<WeiTuoBean.DataBean.DatasBean> datas, int type) {
        super(ctx);
        this.data1=data1;
        this.datas=datas;
        this.type=type;
        loadingDialog=new LoadingDialog(ctx,"加载中...");
        // ctx must be an AuthActivity or this cast throws ClassCastException during construction;
        // the reference is used to reload after a successful cancel.
        authActivity=(AuthActivity) ctx;
        LogUtil.d("委托刷新%s", "新建view");
    }

    @Override
    public View initView() {

        View view = View.inflate(ctx, R.layout.wei_tuo_page1, null);
        mListView = (MyListview)view.findViewById(R.id.lv_page1);
        adapter = new WeiTuoPageAdapter(ctx, data1);
        mListView.setAdapter(adapter);
        LogUtil.d("委托刷新%s", "新建view");
        // The listener is a field initialiser, so it is already set before the constructor body
        // runs and is never null here.
        mListView.setOnItemClickListener(onItemClickListener);

        return view;
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (1 == type) {
                if (datas != null) {
                    WeiTuoBean.DataBean.DatasBean datasBean = datas.get(position);

                    String remainQty = datasBean.getRemainQty();
                    Double.parseDouble(remainQty);

                    // "成交" (filled) and "撤单" (cancelled) only show a toast; "待成交" (pending) and
                    // "部分成交" (partly filled) open the cancel dialog; any other status, including
                    // null, does nothing.
                    String statusName = datasBean.getStatusName();
                    if ("成交".equals(statusName)){
                        ToastUtil.showMessageInCenter(ctx,"已成交，不能重复撤单");

                    }else if ("撤单".equals(statusName)){
                        ToastUtil.showMessageInCenter(ctx,"已撤单，不能重复撤单");

                    }else if ("待成交".equals(statusName)){

                        showCheDanDialog(datasBean);

                    }else if ("部分成交".equals(statusName)){

                        showCheDanDialog(datasBean);
                    }
                }
            }
        }
    };

    /**
     * Builds the dialog with create() and attaches the inflated view after wiring the buttons,
     * just before show().
     */
    private void showCheDanDialog(WeiTuoBean.DataBean.DatasBean datasBean) {
        AlertDialog.Builder builder=new AlertDialog.Builder(ctx);
        final AlertDialog dialog=builder.create();
        View view = UiUtils.inflate(R.layout.che_dan_dialog);

        Button tvConfirm= (Button) view.findViewById(R.id.bt_comfirm);
        Button tvCancle= (Button) view.findViewById(R.id.bt_cancle);
        TextView tv_dan_hao = (TextView) view.findViewById(R.id.tv_dan_hao);
        TextView tv_peoduct_code = (TextView) view.findViewById(R.id.tv_peoduct_code);
        TextView tv_cheng_jiao_liang = (TextView) view.findViewById(R.id.tv_cheng_jiao_liang);
        TextView tv_che_dan_liang = (TextView) view.findViewById(R.id.tv_che_dan_liang);

        // Final so the confirm listener can capture it for the request.
        final String orderNo = datasBean.getOrderNo();
        tv_dan_hao.setText(orderNo);
        tv_peoduct_code.setText(datasBean.getProductCode());

        String consignQty = datasBean.getConsignQty();
        String remainQty = datasBean.getRemainQty();

        // Dealt quantity is ordered minus remaining, e.g. consign "100" and remain "30" give 70;
        // both must be integer strings or NumberFormatException leaves the tap handler.
        int dealCount=Integer.parseInt(consignQty)-Integer.parseInt(remainQty);
        tv_cheng_jiao_liang.setText((dealCount)+"");

        // The remaining quantity is the amount the cancel applies to.
        tv_che_dan_liang.setText(datasBean.getRemainQty());

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is started and the dialog dismissed at once; the result arrives
                // later in the callbacks.
                cheDan(orderNo);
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
     * Posts to IP.che_dan with the order number appended and the current login token in the
     * loginToken header.
     */
    private void cheDan(String orderNo) {
        loadingDialog.show();
        String url=IP.che_dan+orderNo;
        OkHttpUtils
                .post()
                .url(url)
                .addHeader("loginToken",GlobalConfig.getToken())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // The error path only closes the loading dialog and logs; the user gets no
                        // message.
                        loadingDialog.close();
                        LogUtil.d("撤单%s",e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        loadingDialog.close();
                        LogUtil.d("撤单%s",response);
                        parseCheDanData(response);
                    }
                });
    }

    /**
     * optInt yields 0 when retCode is missing, which falls into the failure branch; text that is
     * not valid JSON only prints a stack trace.
     */
    private void parseCheDanData(String response) {
        try {
            JSONObject json=new JSONObject(response);
            int retCode=json.optInt("retCode");
            String retMsg=json.optString("retMsg");
            if (1==retCode){
                ToastUtil.showMessageInCenter(ctx,"撤单成功");
                // Both flags are set before getData so that call sees them false.
                authActivity.isRefresh=false;
                authActivity.isLoadMore=false;
                authActivity.getData();
            }else {
                ToastUtil.showMessage(ctx,retMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a fixed dialog with no order data; both buttons only dismiss it.
     */
    private void showBuzuDialog() {
        AlertDialog.Builder builder=new AlertDialog.Builder(ctx);
        final AlertDialog dialog=builder.create();
        View view = UiUtils.inflate(R.layout.che_dan_buzu_dialog);

        Button tvConfirm= (Button) view.findViewById(R.id.bt_comfirm);
        Button tvCancle= (Button) view.findViewById(R.id.bt_cancle);

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Nothing to do here; all setup happens in the constructor and initView.
     */
    @Override
    public void initData() {
    }
}
