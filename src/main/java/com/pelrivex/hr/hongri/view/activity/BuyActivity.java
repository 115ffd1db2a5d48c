/*
 * Lists the user's purchased goods (已购商品). initViewAndData attaches a BuyAdapter to the list and
 * calls getData, which shows the loading dialog and sends a GET to IP.yi_gou with the stored token
 * in the loginToken header. The reply is logged and handed to parseData, which maps it with Gson
 * onto YiGouBean and, on retCode 1, gives the parsed list to the adapter. The dialog closes after
 * an error or after parsing.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.YiGouBean;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.view.BaseActivity;
import com.pelrivex.hr.hongri.view.adapter.BuyAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_buy)
public class BuyActivity extends BaseActivity {
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;
    @ViewInject(R.id.top_image_back)
    private ImageView backIv;
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;
    @ViewInject(R.id.lv_buy)
    private ListView buyLv;
    private BuyAdapter buyAdapter;
    private List<YiGouBean.DataBean> dataList;
    @Override
    public void initViewAndData() {
        rightIv.setImageResource(R.mipmap.ic_consult);
        rightIv.setVisibility(View.INVISIBLE);
        titleTv.setText("已购商品");
        // dataList has not been assigned yet at this point; the parsed list reaches the adapter
        // later through setDataList.
        buyAdapter = new BuyAdapter(activity,dataList);
        buyLv.setAdapter(buyAdapter);
        getData();
    }

    @Override
    public void setListener() {
        backIv.setOnClickListener(monClickLis);
    }
    private View.OnClickListener monClickLis = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_image_back:
                    activity.finish();
                    break;
            }
        }
    };

    private void getData() {
        loadingDialog.show();

        // The token goes out as it is; this screen does not check GlobalConfig.isHaveToken before
        // sending.
        String token = GlobalConfig.getToken();
        OkHttpUtils.get()
                .url(IP.yi_gou)
                .addHeader("loginToken", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.d("已购%s", e.toString());
                        loadingDialog.close();
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("已购%s", response);
                        parseData(response);
                        loadingDialog.close();
                    }
                });
    }

    private void parseData(String response) {
        Gson gson = new Gson();
        YiGouBean gouBean = gson.fromJson(response,YiGouBean.class);
        // Any retCode other than 1 leaves the adapter's list unchanged and shows nothing to the
        // user.
        if(gouBean.getRetCode()==1){
            dataList = gouBean.getData();
            if (buyAdapter!=null){
                // The list is replaced whole, not appended to, so each load shows exactly the
                // server's latest answer.
                buyAdapter.setDataList(dataList);
                buyAdapter.notifyDataSetChanged();
            }
        }
    }
}
