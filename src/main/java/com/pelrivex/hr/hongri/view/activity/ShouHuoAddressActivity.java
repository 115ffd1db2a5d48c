/*
 * Lists the user's shipping addresses, reloading them from the server on every onResume so that
 * returning from the add or detail screens shows the current set. A load clears dataList, shows a
 * progress indicator, posts with the login token and parses each JSON entry into a PlaceInfo
 * appended to the list. A delete tapped in the adapter records the row in deletePlace, posts its
 * address id, and on retCode 1 removes that row. Tapping a row opens its detail screen, the add
 * text opens the add screen and the call row opens a dialog.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.utils.ToastUtil;
import com.pelrivex.hr.hongri.utils.address.PlaceInfo;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.view.BaseActivity;
import com.pelrivex.hr.hongri.view.adapter.AddressAdapter;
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

@ContentView(R.layout.activity_shouhuoaddress)
public class ShouHuoAddressActivity extends BaseActivity {

    @ViewInject(R.id.top_image_back)
    private ImageView backIv;

    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;

    @ViewInject(R.id.ln_call)
    private LinearLayout callLn;

    @ViewInject(R.id.tv_add)
    private TextView addTv;

    @ViewInject(R.id.lv_address)
    private ListView addressLv;

    @ViewInject(R.id.tv_call)
    private TextView tv_call;


    private List<PlaceInfo> dataList;
    private AddressAdapter addressAdapter;
    /**
     * Row whose delete request is in flight; parseDeleteData removes it from dataList when the
     * server reports success.
     */
    private PlaceInfo deletePlace;
/**
 * Read from the "type" extra when extras exist, otherwise null.
 */
private String type;
    @Override
    public void initViewAndData() {
        Bundle b =this.getIntent().getExtras();
        if(b!=null){
            type =b.getString("type");
        }
        dataList = new ArrayList<>();
        titleTv.setText("收货地址");
        addressAdapter = new AddressAdapter(activity,dataList);
        addressLv.setAdapter(addressAdapter);
        // Shows the stored "call" value, or "0" when none is stored.
        tv_call.setText(GlobalConfig.getString(activity,"call","0"));
    }

    @Override
    public void setListener() {
        backIv.setOnClickListener(mOnClickLis);
        callLn.setOnClickListener(mOnClickLis);
        addTv.setOnClickListener(mOnClickLis);
        addressLv.setOnItemClickListener(mOnItemClickLis);
        addressAdapter.setOnItemDeleteListener(new AddressAdapter.DeleteItemListener() {
            @Override
            public void delete(int positon) {
                // The position indexes dataList, the same list the adapter was built on.
                deletePlace = dataList.get(positon);
                ToastUtil.showMessage(activity,deletePlace.getName());
                deleAddress(deletePlace.getPid());

            }
        });
    }
    private void deleAddress(String pId) {
        JSONObject json = new JSONObject();
        try {
            // Request body is a single field, {"addressId": id}.
            json.put("addressId", pId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String loginTocken = GlobalConfig.getToken();
        OkHttpUtils.postString().url(IP.delete_address)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json.toString()).addHeader("loginToken", loginTocken)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        // On a network error nothing changes: the row stays listed and no message
                        // is shown.
                        LogUtil.d("删除地址++%s", "出错了");
                         }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("删除地址++%s",response);
                        parseDeleteData(response);
                    }
                });
    }

    private void parseDeleteData(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // optInt gives 0 when retCode is absent, which counts as failure; retMsg is shown as a
            // toast on success and failure alike.
            String retMsg = json.optString("retMsg");
            int code = json.optInt("retCode");
            if (code == 1) {
                // Removes the first element equal to deletePlace by List.remove(Object).
                dataList.remove(deletePlace);
                notifyDataChange();
            }
            ToastUtil.showMessage(activity, retMsg);


        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    private View.OnClickListener mOnClickLis = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId())
            {
                case R.id.ln_call:
                    showCallDialog();
                    break;
                case R.id.top_image_back:
                    activity.finish();
                    break;
                case R.id.tv_add:
                    Intent intent = new Intent(activity,ShouhuoAddActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickLis = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(dataList!=null){
                PlaceInfo info =dataList.get(position);
                Intent intent = new Intent(activity,ShouhuoDetailActivity.class);
                // The whole PlaceInfo is passed as an extra to the detail screen.
                intent.putExtra("placeInfo",info);
                startActivity(intent);

            }
        }
    };
    @Override
    protected void onResume() {
        super.onResume();
        // Runs after creation and again after each return from another screen, so edits made there
        // appear here.
        getData();
    }
    private void getData()
    {
        // Clearing first keeps a reload from appending duplicate rows.
        dataList.clear();
        progress.showWithStatus("加载中...");
        getAddressDataFromServlet();
    }
    private void getAddressDataFromServlet() {
        String loginTocken = GlobalConfig.getToken();
        OkHttpUtils.post().url(IP.address_list)
                .addHeader("loginToken", loginTocken).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if(progress!=null){
                    progress.dismiss();
                }
            }
            @Override
            public void onResponse(String response) {
                LogUtil.d("收货地址%s", response);
                parseAddressData(response);
            }
        });
    }

    private void parseAddressData(String data) {
        try{
            JSONObject jsonObject = new JSONObject(data);
            int retCode = jsonObject.optInt("retCode");
            String retMsg = jsonObject.optString("retMsg");
            if(retCode==1){
                // getJSONArray throws when "data" is missing or not an array; the catch below only
                // dismisses the progress, leaving the list empty.
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject js =  (JSONObject)jsonArray.get(i);
                    PlaceInfo info = new PlaceInfo();
                    String details = js.optString("addressDetail");
                    info.setDetails(details);
                    String name = js.optString("consigneeName");
                    info.setName(name);
                    String phone = js.optString("phoneNo");
                    info.setPhone(phone);
                    String sheng = js.optString("provinceName");
                    info.setSheng(sheng);
                    String shi = js.optString("cityName");
                    info.setShi(shi);
                    String qu = js.optString("countyName");
                    info.setQu(qu);
                    String id = js.optString("addressId");
                    info.setPid(id);
                    String is_default = js.optString("defaultFlag");
                    // Only this exact flag value marks the default address; any other value, or
                    // none, is false.
                    if("CONSADDRDEFAULTFLAG_YES".equals(is_default)){
                        info.setIs_default(true);
                    }else{
                        info.setIs_default(false);
                    }
                    info.cityCode =js.optString("cityCode");
                    info.provinceCode =js.optString("provinceCode");
                    info.countyCode =js.optString("countyCode");
                    dataList.add(info);
                }
                if(progress!=null){
                    progress.dismiss();
                }
                // Progress is dismissed on every path: success, failure code, parse error and
                // network error.
                notifyDataChange();
            }else {
                ToastUtil.showMessage(activity,retMsg);
                if(progress!=null){
                    progress.dismiss();
                }
            }
        }catch(JSONException e){
            e.printStackTrace();
            if(progress!=null){
                progress.dismiss();
            }
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void notifyDataChange(){
        if(addressAdapter!=null){
            // Invalidating makes the ListView rebuild its rows from dataList.
            addressAdapter.notifyDataSetInvalidated();
        }
    }



}
