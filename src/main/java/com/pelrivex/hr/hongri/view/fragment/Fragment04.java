/*
 * Shows the signed-in user's account summary, a hotline number and shortcut entries that open
 * other screens. Every getData call shows the loading dialog, clears phoneComplete and
 * homeComplete, and sends two independent POST requests. Their parsers fill the views and post
 * phoneMsg or userHomeMsg to handler, which sets the matching flag and closes the dialog once both
 * flags are set; error paths close the dialog directly instead. getData runs when the view is
 * created, on each resume, when the fragment is shown again and from the refresh button.
 * Confirming logout sends a GET with the token, and on success the stored token is cleared and the
 * login screen opens.
 */
package com.pelrivex.hr.hongri.view.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.UserHomeBean;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.utils.ToastUtil;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.utils.refresh.UiUtils;
import com.pelrivex.hr.hongri.view.activity.AccountActivity;
import com.pelrivex.hr.hongri.view.activity.AgainActivity;
import com.pelrivex.hr.hongri.view.activity.AuthActivity;
import com.pelrivex.hr.hongri.view.activity.BuyActivity;
import com.pelrivex.hr.hongri.view.activity.CollectActivity;
import com.pelrivex.hr.hongri.view.activity.ConfigActivity;
import com.pelrivex.hr.hongri.view.activity.DealActivity;
import com.pelrivex.hr.hongri.view.activity.H5WebActivity;
import com.pelrivex.hr.hongri.view.activity.HistoryActivity;
import com.pelrivex.hr.hongri.view.activity.JifenActivity;
import com.pelrivex.hr.hongri.view.activity.LoginActivity;
import com.pelrivex.hr.hongri.view.activity.MainActivity;
import com.pelrivex.hr.hongri.view.activity.PayActivity;
import com.pelrivex.hr.hongri.view.activity.PersonalActivity;
import com.pelrivex.hr.hongri.view.activity.PreBuyActivityCopy;
import com.pelrivex.hr.hongri.view.activity.ServerRecdActivity;
import com.pelrivex.hr.hongri.view.activity.ShareListActivity;
import com.pelrivex.hr.hongri.view.activity.ShenGouActivity;
import com.pelrivex.hr.hongri.view.activity.TiXianActivity;
import com.pelrivex.hr.hongri.view.adapter.PersonalAdapter;
import com.pelrivex.hr.hongri.view.dialog.LoadingDialog;
import com.pelrivex.hr.hongri.widgets.MyGridView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_04)
public class Fragment04 extends Fragment {


    @ViewInject(R.id.ln_tel)
    private LinearLayout telLn;
    @ViewInject(R.id.rl_personal)
    private RelativeLayout personalRl;
    @ViewInject(R.id.ln_share)
    private LinearLayout shareLn;
    @ViewInject(R.id.ln_shengou)
    private LinearLayout shengouLn;
    @ViewInject(R.id.ln_account)
    private LinearLayout accountLn;
    @ViewInject(R.id.ln_jifen)
    private LinearLayout jifenLn;
    @ViewInject(R.id.tv_exit)
    private TextView exitTv;
    @ViewInject(R.id.tv_config)
    private TextView configTv;
    @ViewInject(R.id.tv_call_number)
    private TextView tv_call_number;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_my_point)
    private TextView tv_my_point;
    @ViewInject(R.id.tv_totalCapital)//资产总额
    private TextView tv_totalCapital;
    @ViewInject(R.id.tv_totalBankroll)//预备金
    private TextView tv_totalBankroll;
    @ViewInject(R.id.tv_marketValue)//市值
    private TextView tv_marketValue;
    @ViewInject(R.id.tv_profit)//为实现盈亏
    private TextView tv_profit;
    @ViewInject(R.id.tv_shares)
    private TextView tv_shares;
    @ViewInject(R.id.tv_applyChances)//预申购机会
    private TextView tv_applyChances;
    @ViewInject(R.id.dvs_image)
    private SimpleDraweeView dvs_image;
    @ViewInject(R.id.gv_type)
    private MyGridView typeGv;
    @ViewInject(R.id.tv_refresh)
    private TextView tv_refresh;
    @ViewInject(R.id.ll_point)
    private LinearLayout ll_point;
    @ViewInject(R.id.ll_shizhi)
    private LinearLayout ll_shizhi;
    @ViewInject(R.id.ll_zige)
    private LinearLayout ll_zige;
    @ViewInject(R.id.ll_jifen_h5)
    private LinearLayout ll_jifen_h5;
    @ViewInject(R.id.ll_share_h5)
    private LinearLayout ll_share_h5;
    @ViewInject(R.id.ll_share)
    private LinearLayout ll_share;
    @ViewInject(R.id.ll_zige_h5)
    private LinearLayout ll_zige_h5;


    /**
     * Set only when the home reply has retCode 1. The three H5WebActivity entries pass it as the
     * "data" extra, so before the first successful reply they pass null.
     */
    private UserHomeBean.DataBean userHomeData;
    private Activity activity;
    /**
     * Holds the AlertView most recently built by initExitDialog or initCallDialog.
     */
    private AlertView mAlertView;
    /**
     * Filled from the "data" field of a successful phone reply; initCallDialog reads this field,
     * while showCallDialog reads the copy saved under "call".
     */
    private String callNumber;
    /**
     * Shared by both home-screen requests and the logout request. It is created in onCreateView,
     * so getData must not run before that.
     */
    private LoadingDialog loadingDialog;


    /**
     * images[i] and names[i] together make grid cell i, because PersonalAdapter receives both
     * arrays. mOnItemClickLis maps the same positions 0 to 9 to screens, so reordering one array
     * means reordering the other array and that switch as well.
     */
    private int[] images = {R.mipmap.ic_pc_type1, R.mipmap.ic_pc_type2,
            R.mipmap.ic_pc_type3, R.mipmap.ic_pc_type4, R.mipmap.ic_pc_type5,
            R.mipmap.ic_pc_type6, R.mipmap.ic_pc_type7, R.mipmap.ic_pc_type8,
            R.mipmap.ic_pc_type9, R.mipmap.ic_pc_type10};
    private String[] names = {"委托", "预申购", "收藏", "已购", "成交", "充值", "提现", "提货", "寄售", "历史记录"};
    /**
     * Values for Message.what sent to handler: phoneMsg marks the hotline request done and
     * userHomeMsg marks the home request done. handler also acts on a literal 100, which opens the
     * login screen.
     */
    public static final int phoneMsg = 1;
    public static final int phoneErrorMsg = 2;
    public static final int userHomeMsg = 3;
    public static final int userHomeErrorMsg = 4;
    /**
     * Reset by getData and set only inside handler; the loading dialog closes when both are true.
     */
    public boolean phoneComplete = false;
    public boolean homeComplete = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity is captured once here and used as the context by every listener and
        // callback below.
        activity = getActivity();
        loadingDialog = new LoadingDialog(activity, "加载中...");
        return x.view().inject(this, inflater, container);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs before getData, so the number view is already hidden and the listeners are
        // set before any reply arrives.
        initView();
        getData();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Fragments switched with hide and show get no new onResume, so this reload covers a
        // return to the tab.
        if (!hidden) {
            this.getData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first display this call follows the one in onViewCreated, so two rounds of requests
        // start. The second getData resets the flags, and the dialog closes once messages for both
        // flags have arrived.
        this.getData();
    }

    private void getData() {
        // Flags are cleared right after the dialog opens, so both requests must report again. A
        // reply still in flight from an earlier round can still set a flag.
        loadingDialog.show();
        homeComplete = false;
        phoneComplete = false;
        getPhoneData();
        getUserHomeData();
    }

    /**
     * Without a stored token no request is sent and the home half counts as done, so the phone
     * reply alone closes the loading dialog.
     */
    private void getUserHomeData() {
        if (GlobalConfig.isHaveToken()) {
            String token = GlobalConfig.getToken();
            OkHttpUtils.post().url(IP.user_home)
                    .addHeader("loginToken", token)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    // A network failure closes the dialog directly and leaves homeComplete false.
                    LogUtil.d("用户主页面%s", e.toString());
                    ToastUtil.showMessageInCenter(activity, "连接超时，请检查网络！");
                    loadingDialog.close();
                }

                @Override
                public void onResponse(String response) {
                    LogUtil.d("用户主页面%s", response);
                    parseUserHomeData(response);
                }
            });
        } else {
            // Posting userHomeMsg marks the home half done, just as a successful fill does.
            handler.sendEmptyMessage(userHomeMsg);
        }
    }

    private void parseUserHomeData(String response) {
        Gson gson = new Gson();
        // An empty body gives null and one that is not JSON throws; either only closes the dialog.
        UserHomeBean userHomeBean = null;
        try {
            userHomeBean = gson.fromJson(response, UserHomeBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (userHomeBean == null) {
            loadingDialog.close();
            return;
        }
        // retCode 1 fills the views. Codes 2 and 4 show the server message with a re-login hint
        // and post message 100 after 2500 ms, which handler turns into the login screen. Any other
        // code only shows the message. Every branch except 1 closes the dialog here.
        if (userHomeBean.getRetCode() == 1) {
            userHomeData = userHomeBean.getData();
            fillHomeData();
        } else if (userHomeBean.getRetCode() == 2 || userHomeBean.getRetCode() == 4) {
            loadingDialog.close();
            ToastUtil.showMessageInCenter(activity, userHomeBean.getRetMsg() + ",请重新登录");
            handler.sendEmptyMessageDelayed(100, 2500);
        } else {
            loadingDialog.close();
            ToastUtil.showMessage(activity, userHomeBean.getRetMsg());
        }
    }

    private void fillHomeData() {
        String account = userHomeData.getAccount();
        String userName = userHomeData.getUserName();
        String headImg = userHomeData.getHeadImg();
        // With account "a1", the name line reads "a1[小红日]" when userName is null, and otherwise
        // "a1[" + userName + "]".
        if (userName == null) {
            tv_name.setText(account + "[小红日]");
        } else {
            tv_name.setText(account + "[" + userName + "]");
        }
        // headImg is appended to IP.baseUrl as a relative path, and the Fresco view loads the
        // resulting URI.
        dvs_image.setImageURI(IP.baseUrl + headImg);
        // Capital and reserve fall back to "- -" when null, while market value and profit are set
        // as received.
        tv_totalCapital.setText(userHomeData.getTotalCapital() == null ? "- -" : userHomeData.getTotalCapital());
        tv_totalBankroll.setText(userHomeData.getTotalBankroll() == null ? "- -" : userHomeData.getTotalBankroll());
        tv_marketValue.setText(userHomeData.getMarketValue());
        tv_profit.setText(userHomeData.getProfit());

        // Point, apply chances and shares show "0" when the server value is null.
        tv_my_point.setText(userHomeData.getPoint() == null ? "0" : userHomeData.getPoint());
        tv_applyChances.setText(userHomeData.getApplyChances() == null ? "0" : userHomeData.getApplyChances());
        tv_shares.setText(userHomeData.getShares() == null ? "0" : userHomeData.getShares());
        // Sent after the views are filled, which marks the home half done.
        handler.sendEmptyMessage(userHomeMsg);
    }


    private void getPhoneData() {
        // Sent without a token header, so the hotline request goes out whether or not the user is
        // logged in.
        OkHttpUtils.post().url(IP.phonenumber)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Closes the dialog directly and leaves phoneComplete false.
                loadingDialog.close();
                ToastUtil.showMessageInCenter(activity, "连接超时，请检查网络！");
            }

            @Override
            public void onResponse(String response) {
                LogUtil.d("热线电话%s", response);
                parsePhoneData(response);
            }
        });
    }

    /**
     * The number is also saved under "call", because showCallDialog reads it from there and not
     * from callNumber. Non-1 codes and bad JSON leave phoneComplete false and close the loading
     * dialog.
     */
    private void parsePhoneData(String response) {
        JSONObject json;
        try {
            json = new JSONObject(response);
            // optInt gives 0 when retCode is missing, and 0 falls into the else branch.
            int retCode = json.optInt("retCode");
            String retMsg = json.optString("retMsg");
            if (retCode == 1) {
                callNumber = json.optString("data");
                GlobalConfig.put(activity,"call",callNumber);
                // initView hides this view, so the number appears only after a reply with retCode
                // 1.
                tv_call_number.setVisibility(View.VISIBLE);
                tv_call_number.setText(callNumber);
                handler.sendEmptyMessage(phoneMsg);
            } else {
                loadingDialog.close();
                ToastUtil.showMessage(activity, retMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            loadingDialog.close();
        }
    }


    /** A delayed login message still pending when the screen is destroyed is dropped. */
    @Override
    public void onDestroy() {
        handler.removeMessages(100);
        super.onDestroy();
    }

    // Closes the loading dialog once both requests have finished; 100 opens the login screen
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case phoneMsg:
                    phoneComplete = true;
                    break;
                case userHomeMsg:
                    homeComplete = true;
                    break;
                // Posted by parseUserHomeData 2500 ms after a retCode 2 or 4 reply; the "type"
                // extra is passed on as 1.
                case 100:
                    Intent logIntent = new Intent(activity, LoginActivity.class);
                    logIntent.putExtra("type", 1);
                    startActivity(logIntent);
                    break;
            }
            // Checked after every message, including 100, so the dialog closes on whichever flag
            // is set second.
            if (phoneComplete && homeComplete) {
                loadingDialog.close();
            }
        }
    };

    private void initView() {
        // Stays invisible until parsePhoneData receives retCode 1.
        tv_call_number.setVisibility(View.INVISIBLE);
        typeGv.setFocusable(false);
        PersonalAdapter personalAdapter = new PersonalAdapter(activity, names, images);
        typeGv.setAdapter(personalAdapter);
        // Grid taps go to mOnItemClickLis by position, while the single rows share mOnClickLis,
        // which switches on the view id.
        typeGv.setOnItemClickListener(mOnItemClickLis);
        accountLn.setOnClickListener(mOnClickLis);
        jifenLn.setOnClickListener(mOnClickLis);
        exitTv.setOnClickListener(mOnClickLis);
        telLn.setOnClickListener(mOnClickLis);
        shareLn.setOnClickListener(mOnClickLis);
        shengouLn.setOnClickListener(mOnClickLis);
        configTv.setOnClickListener(mOnClickLis);
        personalRl.setOnClickListener(mOnClickLis);
        tv_refresh.setOnClickListener(mOnClickLis);
        ll_point.setOnClickListener(mOnClickLis);
        ll_share.setOnClickListener(mOnClickLis);
        ll_zige.setOnClickListener(mOnClickLis);
        ll_shizhi.setOnClickListener(mOnClickLis);
        ll_jifen_h5.setOnClickListener(mOnClickLis);
        ll_share_h5.setOnClickListener(mOnClickLis);
        ll_zige_h5.setOnClickListener(mOnClickLis);

    }


    private View.OnClickListener mOnClickLis = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent;
            switch (view.getId()) {
                case R.id.tv_refresh:
                    // Refresh reruns the full two-request round behind the loading dialog.
                    getData();
                    break;
                case R.id.ll_point:
                    intent = new Intent(activity, JifenActivity.class);
                    startActivity(intent);
                    break;
                case R.id.rl_personal:
                    intent = new Intent(activity, PersonalActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ln_account:
                    intent = new Intent(activity, AccountActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_shizhi:
                    // Opens MainActivity with "index" set to -3, started through the host activity
                    // rather than the fragment.
                    intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("index", -3);
                    activity.startActivity(intent);
                    break;
                case R.id.ll_jifen_h5:
                    // The three H5WebActivity entries differ only in "type" (0, 1 or 2). Each
                    // passes userHomeData as "data", which is still null before a successful home
                    // reply.
                    intent = new Intent(activity, H5WebActivity.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("data", userHomeData);
                    startActivity(intent);
                    break;
                case R.id.ll_zige:
                    intent = new Intent(activity, ShenGouActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_zige_h5:
                    intent = new Intent(activity, H5WebActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("data", userHomeData);
                    startActivity(intent);
                    break;
                case R.id.ll_share:
                    intent = new Intent(activity, ShareListActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_share_h5:
                    intent = new Intent(activity, H5WebActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("data", userHomeData);
                    startActivity(intent);
                    break;
                case R.id.tv_config:
                    intent = new Intent(activity, ConfigActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ln_tel:
                    showCallDialog();
                    break;
                case R.id.tv_exit:
                    exitDialog();
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickLis = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent;
            // Positions follow the order of the names array. For example, position 5 ("充值") opens
            // PayActivity and position 6 ("提现") opens TiXianActivity.
            switch (position) {
                case 0:
                    intent = new Intent(activity, AuthActivity.class);
                    startActivity(intent);
                    break;
                case 1:
                    intent = new Intent(activity, PreBuyActivityCopy.class);
                    startActivity(intent);
                    break;
                case 2:
                    intent = new Intent(activity, CollectActivity.class);
                    startActivity(intent);
                    break;
                case 3:
                    intent = new Intent(activity, BuyActivity.class);
                    startActivity(intent);
                    break;
                case 4:
                    intent = new Intent(activity, DealActivity.class);
                    startActivity(intent);
                    break;
                case 5:
                    intent = new Intent(activity, PayActivity.class);
                    startActivity(intent);
                    break;
                case 6:
                    intent = new Intent(activity, TiXianActivity.class);
                    startActivity(intent);
                    break;
                case 7:
                    intent = new Intent(activity, ServerRecdActivity.class);
                    startActivity(intent);
                    break;
                case 8:
                    intent = new Intent(activity, AgainActivity.class);
                    startActivity(intent);
                    break;
                case 9:
                    intent = new Intent(activity, HistoryActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };


    /**
     * Position 0 is the single "确定" button. Choosing it clears the stored token and opens login
     * without contacting the server, unlike exitDialog.
     */
    private void initExitDialog() {
        mAlertView = new AlertView("提示", "确定要退出吗？", "取消", null,
                new String[]{"确定"}, activity, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        GlobalConfig.put(activity, "token", null);
                        Intent intent = new Intent(activity, LoginActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        }).setCancelable(true);
        mAlertView.show();
    }

    /**
     * Builds the exit confirmation from exit_dialog. Confirm starts the logout request, and cancel
     * only dismisses the dialog.
     */
    private void exitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final AlertDialog dialog = builder.create();
        View view = UiUtils.inflate(R.layout.exit_dialog);
        Button tvConfirm = (Button) view.findViewById(R.id.bt_comfirm);
        Button tvCancle = (Button) view.findViewById(R.id.bt_cancle);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.show();
                // Logout is a GET carrying the current token in "loginToken". Unlike the home
                // request, it is sent without checking isHaveToken.
                OkHttpUtils.get().url(IP.logOut)
                        .addHeader("loginToken", GlobalConfig.getToken())
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.d("退出登录%s", e.toString());
                        loadingDialog.close();
                        ToastUtil.showMessageInCenter(activity, "连接超时，请检查网络！");
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("退出登录%s", response);
                        // The loading dialog closes before parsing, so it is closed whichever
                        // branch parseLogOutData takes.
                        loadingDialog.close();
                        parseLogOutData(response);
                    }
                });
                // The confirmation closes as soon as the request is sent, not when the reply
                // arrives.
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
     * Only retCode 1 clears the token and opens login. Other codes show the server message, and a
     * reply that is not JSON is only printed.
     */
    private void parseLogOutData(String response) {
        JSONObject json;
        try {
            json = new JSONObject(response);
            int retCode = json.optInt("retCode");
            String retMsg = json.optString("retMsg");
            if (retCode == 1) {

                GlobalConfig.put(activity, "token", null);
                Intent intent = new Intent(activity, LoginActivity.class);
                // Through the activity: the answer may arrive after the user has left the screen.
                activity.startActivity(intent);
            } else {
                ToastUtil.showMessage(activity, retMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the callNumber field, which is whatever the last successful phone reply in this
     * fragment set.
     */
    private void initCallDialog() {
        mAlertView = new AlertView("拨打电话", callNumber, "取消", null,
                new String[]{"呼叫"}, activity, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + callNumber));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        break;
                }
            }
        }).setCancelable(true);
        mAlertView.show();
    }

    public  void showCallDialog(){
        // Falls back to "0" when no number has been saved under "call".
        final String number = GlobalConfig.getString(activity,"call","0");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final AlertDialog dialog = builder.create();
        View view = UiUtils.inflate(R.layout.call_dialog);
        Button tvConfirm = (Button) view.findViewById(R.id.bt_comfirm);
        Button tvCancle = (Button) view.findViewById(R.id.bt_cancle);
        TextView tv_call = (TextView) view.findViewById(R.id.tv_call);
        tv_call.setText(number);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, and the user still
                // places the call, so no call permission is involved.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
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


}
