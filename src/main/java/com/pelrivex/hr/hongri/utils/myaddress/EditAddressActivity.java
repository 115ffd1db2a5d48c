/*
 * Lets the user pick a province, then a city, then a district from lists that are fetched one
 * level at a time from a server, and returns the three picks as a City result. initViewAndData
 * loads the provinces. A click in a list marks the clicked row, sets type to the next level and
 * calls getDataFromServlet, and parseData appends that request's reply to the list for that level.
 * The three lists are shared with their adapters, so they are only cleared and refilled in place,
 * and notifyDataChange redraws all three views. complete checks that all three picks exist before
 * it finishes with the result.
 */
package com.pelrivex.hr.hongri.utils.myaddress;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.AddressBean;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.utils.ToastUtil;
import com.pelrivex.hr.hongri.utils.address.City;
import com.pelrivex.hr.hongri.utils.refresh.UiUtils;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.view.BaseActivity;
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

@ContentView(R.layout.activity_city3)
public class EditAddressActivity extends BaseActivity {
    public static final String PROVINCE="province";
    public static final String CITY="city";
    public static final String AREA="area";
    /**
     * Which level the next request and its response belong to; set before each getDataFromServlet
     * call, and parseData reads it when the reply arrives. Only the reply to the latest request is
     * parsed, so a late reply to an earlier click is dropped.
     */
    public String type; //默认是省
    /**
     * Counts the requests sent, so that a reply can tell whether a later request followed it.
     */
    private int requests;
    @ViewInject(R.id.lv_province)
    private ListView lvProvince;
    @ViewInject(R.id.lv_city)
    private ListView lvCity;
    @ViewInject(R.id.lv_area)
    private ListView lvArea;
    @ViewInject(R.id.tv_province)
    private TextView tv_province;
    @ViewInject(R.id.tv_city)
    private TextView tv_city;
    @ViewInject(R.id.tv_area)
    private TextView tv_area;
    @ViewInject(R.id.btn_back)
    private Button btn_back;
    /**
     * Each list is handed once to its adapter in initViewAndData, and the adapter keeps that
     * reference. The lists must therefore be changed in place rather than replaced, or the views
     * would go on showing the old objects.
     */
    private List<AddressBean> provinceLists;
    private List<AddressBean> cityLists;
    private List<AddressBean> areaLists;
    @ViewInject(R.id.btn_submit)
    private Button btn_submit;
    private AddressAdapter provinceAdapter;
    private AddressAdapter cityAdapter;
    private AddressAdapter areaAdapter;
    private City city;
    /**
     * Picking a row at one level resets the picks below it to null.
     */
    private AddressBean resultProvince;
    private AddressBean resultCity;
    private AddressBean resultArea;

    @Override
    public void initViewAndData() {
        // Only the province list starts out visible. The city and district lists and their labels
        // appear once a row above them is clicked.
        lvArea.setVisibility(View.GONE);
        lvCity.setVisibility(View.GONE);
        provinceLists = new ArrayList<>();
        cityLists = new ArrayList<>();
        areaLists = new ArrayList<>();
        provinceAdapter = new AddressAdapter(provinceLists);
        lvProvince.setAdapter(provinceAdapter);
        tv_city.setVisibility(View.GONE);
        tv_area.setVisibility(View.GONE);
        cityAdapter = new AddressAdapter(cityLists);
        lvCity.setAdapter(cityAdapter);
        areaAdapter = new AddressAdapter(areaLists);
        lvArea.setAdapter(areaAdapter);
        // Setting type first makes the first request ask for the top level, and makes parseData
        // fill provinceLists.
        type=PROVINCE;
        // The dialog is closed in parseData when retCode is 1, or in onError.
        progress.showWithStatus("加载中...");
        getDataFromServlet();
    }

    @Override
    public void setListener() {
        lvProvince.setOnItemClickListener(provinceListener);
        lvCity.setOnItemClickListener(cityListener);
        lvArea.setOnItemClickListener(areaListener);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

    }

    AdapterView.OnItemClickListener provinceListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Districts are only unmarked here; areaLists is cleared later, when a city is picked
            // and its districts are requested.
            resultProvince = null;
            resultProvince = provinceLists.get(position);
            changeDatas(provinceLists, position);
            if (areaLists != null) {
                for (AddressBean area : areaLists) {
                    area.isSelect = false;
                }
            }
            notifyDataChange();
            //初始化市选
            type = CITY;
            resultCity = null;
            resultArea = null;
            lvCity.setVisibility(View.VISIBLE);
            tv_city.setVisibility(View.VISIBLE);
            // Sends the chosen province's areaDictCode as parentAreaCode, and because type is now
            // CITY the reply goes into cityLists.
            getDataFromServlet();
        }
    };

    AdapterView.OnItemClickListener cityListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            resultCity = null;
            resultCity = cityLists.get(position);
            changeDatas(cityLists, position);
            notifyDataChange();
            type = AREA;
            resultArea = null;
            lvArea.setVisibility(View.VISIBLE);
            tv_area.setVisibility(View.VISIBLE);
            // Works the same way one level down: the request uses resultCity's code, and its reply
            // fills areaLists.
            getDataFromServlet();
        }
    };
    AdapterView.OnItemClickListener areaListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            resultArea = null;
            resultArea = areaLists.get(position);
            changeDatas(areaLists, position);
            notifyDataChange();
        }
    };
    /**
     * Marks exactly one row as selected. For a list of four and position 2, index 2 gets isSelect
     * true and indexes 0, 1 and 3 get false; getView then draws only index 2 with the grey
     * background.
     */
    private void changeDatas(List<AddressBean> datas, int position) {
        for (int i = 0; i < datas.size(); i++) {
            AddressBean bean = datas.get(i);
            if (i == position) {
                bean.isSelect = true;
            } else {
                bean.isSelect = false;
            }
        }
    }

    /**
     * Builds the body {"parentAreaCode": code} for the level named by type and empties that
     * level's list before sending, so parseData can append the reply without old rows remaining.
     * The province level uses a fixed root code, and each lower level uses the areaDictCode of the
     * pick above it. If that pick is null, the body is sent as an empty object and the list is
     * left as it is.
     */
    private void getDataFromServlet() {
        JSONObject json=new JSONObject();
        try {
            switch (type){
                case PROVINCE:
                    json.put("parentAreaCode","100000");
                    provinceLists.clear();
                    break;
                case CITY:
                    if(resultProvince != null){
                        json.put("parentAreaCode",resultProvince.areaDictCode);
                        cityLists.clear();
                    }
                    break;
                case AREA:
                    if(resultCity != null){
                        json.put("parentAreaCode",resultCity.areaDictCode);
                        areaLists.clear();
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // For example, a province click sends request 2 and a quick second click sends request 3.
        // The reply to request 2 then finds requests at 3 and is ignored.
        final int request = ++requests;
        OkHttpUtils.postString()
                .url(IP.sheng_shi_qu)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json.toString())
                .build()
                .execute(new StringCallback() {
                    // On a failed request the loading dialog is closed and the list cleared above
                    // stays empty.
                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.d("省市区++%s","出错了");
                        progress.dismiss();
                        ToastUtil.showMessage(activity, "连接超时，请检查网络！");
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("省市区++%s",response);
                        // A reply to an earlier pick is dropped once another pick has been sent.
                        if (request == requests) {
                            parseData(response);
                        }
                    }
                });
    }

    /**
     * Only retCode 1 counts as success. In that case each element of the data array becomes an
     * unselected AddressBean, appended to the list that type names. Any other retCode shows retMsg
     * as a toast and leaves the lists as they are. A reply that is not valid JSON, or that lacks a
     * data array on success, is caught and only printed.
     */
    private void parseData(String response) {
        try {
                JSONObject json=new JSONObject(response);
                // optInt gives 0 when retCode is missing, so such a reply counts as a failure.
                int retCode = json.optInt("retCode");
                String retMsg=json.optString("retMsg");
                if(retCode == 1){
                    JSONArray data = json.getJSONArray("data");
                    for (int i=0;i<data.length();i++){
                        JSONObject js = (JSONObject) data.get(i);
                        AddressBean addressBean=new AddressBean();
                        addressBean.areaDictCode=js.optString("areaDictCode");
                        addressBean.areaDictName=js.optString("areaDictName");
                        addressBean.isSelect=false;
                        switch (type){
                            case PROVINCE:
                                provinceLists.add(addressBean);
                                break;
                            case CITY:
                                cityLists.add(addressBean);
                                break;
                            case AREA:
                                areaLists.add(addressBean);
                                break;
                        }
                    }
                    notifyDataChange();
                    progress.dismiss();
                }else {
                    ToastUtil.showMessage(activity,retMsg);
                }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Invalidates all three adapters rather than just one, because a single click can change the
     * marks in one list and the contents of another.
     */
    private void notifyDataChange() {
        if(provinceAdapter !=null){
            provinceAdapter.notifyDataSetInvalidated();
        }if(cityAdapter !=null){
            cityAdapter.notifyDataSetInvalidated();
        }if (areaAdapter !=null){
            areaAdapter.notifyDataSetInvalidated();
        }
    }

    /**
     * Requires a province, a city and a district in that order, and shows a toast for the first
     * one missing. Only when all three are set does it fill a City with their names and codes,
     * return it under the extra "city" with result code 11, and finish.
     */
    public void complete(View v) {
        city = null;
        city = new City();
        if(resultProvince != null){
            city.setProvince(resultProvince.areaDictName);
            city.setProvinceCode(resultProvince.areaDictCode);
            if(resultCity != null){
                city.setCity(resultCity.areaDictName);
                city.setCityCode(resultCity.areaDictCode);
                if(resultArea != null){
                    city.setDistrict(resultArea.areaDictName);
                    city.setDistrictCode(resultArea.areaDictCode);
                    Intent inten=new Intent();
                    inten.putExtra("city",city);
                    setResult(11,inten);
                    finish();
                }else {
                    ToastUtil.showMessage(activity, "请选择区/县");
                }
            }else {
                ToastUtil.showMessage(activity, "请选择市区");
            }
        }else {
            ToastUtil.showMessage(activity, "请选择地址");
        }
    }

    /**
     * 静态HOLDER减少findViewById
     */
    public static class ViewHolder {
        public View rootView;
        public TextView tv_address;
        public LinearLayout ll_address_bg;
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            tv_address = (TextView) rootView.findViewById(R.id.tv_address);
            ll_address_bg=(LinearLayout)rootView.findViewById(R.id.ll_address_bg);
        }
    }

    /**
     * Shows the areaDictName of each bean in the list it was given; getCount treats a null list as
     * empty.
     */
    class AddressAdapter extends BaseAdapter {
        List<AddressBean> addressLists;

        public AddressAdapter(List<AddressBean> list) {
            this.addressLists = list;
        }

        @Override
        public int getCount() {
            return addressLists == null ? 0 : addressLists.size();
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
            // Inflates a row only when no recycled view is passed in; otherwise it reuses the
            // ViewHolder stored in the view's tag. The background is therefore set in both
            // branches below, so that a recycled row drops its old selection colour.
            if (convertView == null) {
                convertView = UiUtils.inflate(R.layout.item_address_select);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            AddressBean dataBean = addressLists.get(position);
            vh.tv_address.setText(dataBean.areaDictName);
            if (dataBean.isSelect) {
                vh.ll_address_bg.setBackgroundColor(Color.parseColor("#D7D7D7"));
            } else {
                vh.ll_address_bg.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            return convertView;
        }
    }
}
