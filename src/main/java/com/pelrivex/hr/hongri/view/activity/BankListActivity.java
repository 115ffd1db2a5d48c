/*
 * Lists the user's bank cards from the server and lets the caller pick one: tapping a row returns
 * it as the "data" extra with result code 11 and finishes. The list is fetched again in every
 * onResume(). The "添加" button first asks the server for the real-name status, and parseRenZheng()
 * posts message 11 to handler. The handler then opens the add-card screen, shows a pending notice
 * or sends the user to complete their profile. Each row's delete icon opens a confirm dialog that
 * posts the delete and reloads the list.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.BankCardBean;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.JudgeUtils;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.utils.ToastUtil;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.view.BaseActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 银行卡列表
 */
@ContentView(R.layout.activity_banklist)
public class BankListActivity extends BaseActivity {
    @ViewInject(R.id.top_image_back)
    private ImageView backIv;
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;
    @ViewInject(R.id.top_text_right)
    private TextView rightTv;
    @ViewInject(R.id.lv_bank)
    private ListView mListView;

    /**
     * Replaced wholesale by each successful load. CardAdapter reads this field directly and treats
     * null as empty until the first response arrives.
     */
    private List<BankCardBean.DataBean.DatasBean> dataLists;
    private CardAdapter mAdapter;
    /**
     * Set by parseRenZheng() to a status label, which handleMessage() compares with "审核中". A
     * PASSED status leaves it unchanged, which does not matter because isRenZheng is checked
     * first.
     */
    private String type = "";
    private boolean isRenZheng;

    @Override
    public void initViewAndData() {
        rightTv.setTextSize(18);
        rightTv.setText("添加");
        rightTv.setVisibility(View.VISIBLE);
        titleTv.setText("银行卡列表");
        mAdapter = new CardAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(onItemClickListener);
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reads dataLists directly because CardAdapter.getItem() returns null; the position
            // matches because getCount() uses the same list.
            BankCardBean.DataBean.DatasBean datasBean = dataLists.get(position);
            Intent data = new Intent();
            data.putExtra("data", datasBean);
            // Result code 11 with the selected card under "data" is what the calling screen
            // receives.
            setResult(11, data);
            finish();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in initViewAndData() means the list is fetched on first show
        // and again whenever the user comes back, for example after adding a card.
        getData();
    }

    private void getData() {
        loadingDialog.show();
        OkHttpUtils.post().url(IP.ti_xian_card_list)
                .addHeader("loginToken", GlobalConfig.getToken())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtil.d("银行卡列表%s", e.toString());
                loadingDialog.close();
            }

            @Override
            public void onResponse(String response) {
                LogUtil.d("银行卡列表%s", response);
                parseListData(response);
                loadingDialog.close();
            }
        });
    }

    private void parseListData(String response) {
        //判断列表有没有数据
        try {
            Gson gson = new Gson();
            BankCardBean bankCardBean = gson.fromJson(response, BankCardBean.class);
            // A retCode other than 1 keeps the previous list without a message. Any exception,
            // including a null data object or a malformed body, is caught and shown as a
            // format-error toast.
            if (bankCardBean.getRetCode() == 1) {
                // Assigning the field is enough: notifyDataSetChanged() makes the adapter re-read
                // dataLists through getCount() and getView().
                dataLists = bankCardBean.getData().getDatas();
                if (mAdapter != null)
                    mAdapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            ToastUtil.showMessage(activity, "服务器返回数据格式异常");
        }
    }

    @Override
    public void setListener() {
        backIv.setOnClickListener(monClickLis);
        rightTv.setOnClickListener(monClickLis);
    }

    private View.OnClickListener monClickLis = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_image_back:
                    activity.finish();
                    break;

                case R.id.top_text_right:
                    //实名认证
                    getRenZhengFromServlet();
                    break;

            }
        }
    };

    /**
     * 实名认证
     */
    private void getRenZhengFromServlet() {
        String token = GlobalConfig.getToken();
        // No loading dialog is shown for this request; the outcome is either a navigation step or
        // a toast.
        OkHttpUtils.post().url(IP.renZheng)
                .addHeader("loginToken", token).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dialogDismiss();
                ToastUtil.showMessageInCenter(activity, "连接超时，请检查网络");
            }

            @Override
            public void onResponse(String response) {
                LogUtil.d("实名认证%s", response);
                parseRenZheng(response);
            }
        });
    }

    private void parseRenZheng(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int retCode = json.optInt("retCode");
            String retMsg = json.optString("retMsg");
            if (retCode == 1) {
                //成功
                String data = json.optString("data");
                // Maps the audit status: NOT_YET gives "未认证", PASSED allows adding a card, PASSING
                // gives "审核中", and any other value gives "认证未通过".
                if ("USERAUDITSTATUSCODE_NOT_YET".equals(data)) {
                    //未认证
                    isRenZheng = false;
                    type = "未认证";
                } else if ("USERAUDITSTATUSCODE_PASSED".equals(data)) {
                    isRenZheng = true;
                } else if ("USERAUDITSTATUSCODE_PASSING".equals(data)) {
                    isRenZheng = false;
                    type = "审核中";
                } else {
                    isRenZheng = false;
                    type = "认证未通过";
                }
                // Routes the decision through handler, so the activity start or toast runs in
                // handleMessage().
                handler.sendEmptyMessage(11);
            } else {
                ToastUtil.showMessage(activity, retMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showMessage(activity, "服务器返回数据格式异常");
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity,
     * which is where this field initializer runs.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent;
            switch (msg.what) {
                case 11:
                    if (isRenZheng) {
                        intent = new Intent(activity, AddBankActivity.class);
                        startActivity(intent);
                    } else {
                        //根据标记判断
                        if (type.equals("审核中")) {
                            ToastUtil.showMessage(activity, "实名认证" + type);
                        } else {
                            intent = new Intent(activity, PerfectInfoActivity.class);
                            startActivity(intent);
                        }
                    }
                    break;
            }
        }
    };

    class CardAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dataLists == null ? 0 : dataLists.size();
        }

        @Override
        public Object getItem(int i) {
            // The row click handler reads dataLists by index instead of calling getItem().
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder vh;
            // Holder reuse: a row is inflated only when the ListView supplies no recycled view,
            // and its ViewHolder is cached in the tag.
            if (view == null) {
                view = View.inflate(activity, R.layout.item_card_list, null);
                vh = new ViewHolder(view);
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }
            final BankCardBean.DataBean.DatasBean datasBean = dataLists.get(i);
            vh.tv_card_num.setText(JudgeUtils.editBankCard(datasBean.getCardNo()));
            vh.tv_bank_name.setText(datasBean.getCardName());
            vh.tv_name.setText(datasBean.getCardHolder());

            // Set on every bind, not only on inflate, so a recycled row deletes the card it
            // currently shows.
            vh.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDeleteDialog(datasBean.getId());
                }
            });
            return view;
        }

        public class ViewHolder {
            public View rootView;
            public TextView tv_bank_name;
            public TextView tv_name;
            public TextView tv_card_num;
            public ImageView delete;

            public ViewHolder(View rootView) {
                this.rootView = rootView;
                this.tv_bank_name = (TextView) rootView.findViewById(R.id.tv_bank_name);
                this.tv_name = (TextView) rootView.findViewById(R.id.tv_name);
                this.tv_card_num = (TextView) rootView.findViewById(R.id.tv_card_num);
                this.delete = (ImageView) rootView.findViewById(R.id.delete);
            }

        }
    }

    private void showDeleteDialog(final String id) {
        AlertDialog.Builder adb = new AlertDialog.Builder(activity);
        adb.setTitle("温馨提示");
        adb.setMessage("确定删除该银行卡？");
        adb.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, int i) {
                // The card id is appended as a path segment to the delete endpoint, with the token
                // in the loginToken header.
                OkHttpUtils.post().url(IP.delete_bank_card + "/" + id).addHeader("loginToken", GlobalConfig.getToken())
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dialogInterface.dismiss();
                        Log.e("delete_bank_card", "onError: " + e.toString());
                        ToastUtil.showMessageInCenter(activity, "连接超时，请检查网络");
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jo = new JSONObject(response);
                            // Any retCode other than 0 reloads the list through getData(); retMsg
                            // is shown as a toast in both cases.
                            if (jo.optInt("retCode") != 0) {
                                getData();
                            }
                            dialogInterface.dismiss();
                            showToast(jo.optString("retMsg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        adb.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        adb.show();
    }

}
