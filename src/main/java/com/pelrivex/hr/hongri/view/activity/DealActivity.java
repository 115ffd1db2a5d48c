/*
 * Shows the first page of deal records in a list. initViewAndData titles the bar, hangs a
 * DealAdapter on the ListView and calls getData, which posts the page number as JSON with the
 * stored login token. A successful response goes to parseData, which keeps the page count and
 * swaps the adapter's list when retCode is 1. The back icon finishes the screen, and the right
 * icon, set INVISIBLE here, is wired to open DealHistoryActivity.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.ToDayDealBean;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.view.BaseActivity;
import com.pelrivex.hr.hongri.view.adapter.DealAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_deal)
public class DealActivity extends BaseActivity {


    @ViewInject(R.id.top_image_back)
    private ImageView backIv;
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;

    @ViewInject(R.id.lv_deal)
    private ListView dealLv;
    private DealAdapter dealAdapter;
    /**
     * Null until the first successful response; parseData replaces it with the server's list
     * rather than appending to it.
     */
    private List<ToDayDealBean.DataBean.DatasBean> dataLists;
    private int pageCount;
    /**
     * Never changed in this class, so getData only ever asks for page 1.
     */
    private int currentPage=1;

    @Override
    public void initViewAndData() {
        rightIv.setImageResource(R.mipmap.ic_auth_history);
        rightIv.setVisibility(View.INVISIBLE);
        titleTv.setText("成交记录");



        // The adapter starts with the null list, and parseData later hands it the real one through
        // setDataList.
        dealAdapter = new DealAdapter(activity,dataLists);
        dealLv.setAdapter(dealAdapter);


        // Runs after the adapter is attached, so parseData's dealAdapter check finds it set.
        getData();
    }

    @Override
    public void setListener() {
        backIv.setOnClickListener(monClickLis);
        rightIv.setOnClickListener(monClickLis);
    }
    private View.OnClickListener monClickLis =new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            Intent intent =null;
            switch (v.getId()){
                case R.id.top_image_back:
                    activity.finish();
                    break;
                case R.id.top_image_right:
                    intent=new Intent(activity,DealHistoryActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };
    private void getData() {
        // Both onError and onResponse close this dialog once the request finishes.
        loadingDialog.show();
        JSONObject json = new JSONObject();
        try {
            json.put("start",currentPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String token = GlobalConfig.getToken();
        // The body is a JSON object holding only the start page, e.g. {"start":1}.
        OkHttpUtils.postString().url(IP.deal)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json.toString())
                .addHeader("loginToken",token)
                .build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.d("今日成交记录++%s", "出错了");
                        loadingDialog.close();
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("今日成交记录++%s", response);
                        parseData(response);
                        loadingDialog.close();
                    }
                });

    }
    private void  parseData(String response) {
        Gson gson = new Gson();
        ToDayDealBean toDayDealBean = gson.fromJson(response, ToDayDealBean.class);
        int retCode = toDayDealBean.getRetCode();
        // Any other retCode leaves the list as it was and shows nothing to the user; only the log
        // line in onResponse records the body.
        if (retCode ==1 ){
            ToDayDealBean.DataBean data = toDayDealBean.getData();
            pageCount = data.getPageCount();
            dataLists = data.getDatas();
            if (dealAdapter!=null){
                dealAdapter.setDataList(dataLists);
                dealAdapter.notifyDataSetChanged();
            }
        }
    }


}
