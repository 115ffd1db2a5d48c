/*
 * Android screen for the user's subscription qualifications (titled "申购资格"), with three tabs:
 * unused, used and won. On setup it shows the unused panel and sends two POST requests, one for
 * the panel figures and one for the per-tab counts. Each later tab change slides an indicator bar
 * and requests that tab's data. Every request carries the login token in a "loginToken" header.
 * Response callbacks parse the JSON into views, or into the two lists that back the ListView
 * adapters, so the lists must exist before any response arrives.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.Bean_shengou;
import com.pelrivex.hr.hongri.bean.ShenGouWeiShiYong;
import com.pelrivex.hr.hongri.bean.ShenGouZhongJiang;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.utils.ScreenUtils;
import com.pelrivex.hr.hongri.utils.ToastUtil;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.view.BaseActivity;
import com.pelrivex.hr.hongri.view.adapter.ShengouAdapter;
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

@ContentView(R.layout.activity_shengou)
public class ShenGouActivity extends BaseActivity {
    @ViewInject(R.id.top_image_back)
    private ImageView backIv;
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;
    @ViewInject(R.id.tv_zige_count)
    private TextView tv_zige_count;
    @ViewInject(R.id.tv_ke_yong)
    private TextView tv_ke_yong;
    @ViewInject(R.id.tv_dai_ji_huo)
    private TextView tv_dai_ji_huo;
    @ViewInject(R.id.tv_shi_xiao)
    private TextView tv_shi_xiao;

    @ViewInject(R.id.rl_keyong)
    private RelativeLayout keyongRl;
    @ViewInject(R.id.rl_daijihuo)
    private RelativeLayout daijihuoRl;
    @ViewInject(R.id.rl_yishixiao)
    private RelativeLayout yishixiaoRl;

    @ViewInject(R.id.tv_notUseDesc)
    private TextView tv_notUseDesc;
    @ViewInject(R.id.tv_notActivationDsesc)
    private TextView tv_notActivationDsesc;
    @ViewInject(R.id.tv_outDateDesc)
    private TextView tv_outDateDesc;

    @ViewInject(R.id.rg_shengou)
    private RadioGroup shengouRg;
    @ViewInject(R.id.rb_weishiyong)
    private RadioButton rb_weishiyong;
    @ViewInject(R.id.rb_yishiyong)
    private RadioButton rb_yishiyong;
    @ViewInject(R.id.rb_yizhongjiang)
    private RadioButton rb_yizhongjiang;
    @ViewInject(R.id.iv_flag)
    private ImageView flagIv;

    @ViewInject(R.id.ln_empty)
    private LinearLayout emptyLn;
    @ViewInject(R.id.lv_shengou)
    private ListView shengouLv;
    @ViewInject(R.id.tv_look)
    private TextView lookTv;
    @ViewInject(R.id.ln_weishiyong)
    private LinearLayout weishiyongLn;
    @ViewInject(R.id.ln_wsy_sg)
    private LinearLayout wsySgLn;


    /**
     * Row lists for the used and won tabs. Each adapter is built on one of these same list
     * objects, so the parse methods refill them in place and then call notifyDataSetChanged
     * instead of replacing them.
     */
    private List<Bean_shengou> zhongJiangLists;
    private List<Bean_shengou> shiYongLists;
    private ShengouAdapter zhongJiangAdapter;
    private ShengouAdapter shiYongAdapter;


    /**
     * currentIndex is the indicator's tab position (0, 1 or 2) and offset is one tab width in
     * pixels. Their product is where the next slide animation starts.
     */
    private int currentIndex;
    private int offset;


    /**
     * Counts kept as strings from the count response and shown in the tab labels. winPrizeCount
     * stays null until that response arrives, and the won tab reads it to decide whether to make a
     * request.
     */
    private String winPrizeCount;
    private String usedCount;
    private String notUseCount;

    /**
     * Most recently parsed payloads for the won list and the unused panel.
     */
    private List<ShenGouZhongJiang.DataBean> zhongJiangDatas;
    private ShenGouWeiShiYong.DataBean weiShiYongData;


    @Override
    public void initViewAndData() {
        rightIv.setImageResource(R.mipmap.ic_consult);
        rightIv.setVisibility(View.INVISIBLE);
        titleTv.setText("申购资格");
        shengouRg.setOnCheckedChangeListener(mOnCheckLis);
        // The indicator is sized to a third of the screen width and 3dp high, so tab i begins at i
        // * offset; on a 1080px-wide screen offset is 360 and the third tab starts at 720.
        ViewGroup.LayoutParams params = flagIv.getLayoutParams();
        offset = ScreenUtils.getScreenWidth(activity) / 3;
        params.width = offset;
        params.height = ScreenUtils.dip2px(activity, 3);
        flagIv.setLayoutParams(params);

        // Start on the unused panel, the content of the first tab, with the list and empty views
        // hidden.
        weishiyongLn.setVisibility(View.VISIBLE);
        shengouLv.setVisibility(View.GONE);
        emptyLn.setVisibility(View.GONE);

        // Lists and adapters are created before getData so the later tab handlers and parsers
        // always find them non-null.
        zhongJiangLists = new ArrayList<>();
        shiYongLists = new ArrayList<>();
        shiYongAdapter = new ShengouAdapter(activity, shiYongLists);
        zhongJiangAdapter = new ShengouAdapter(activity, zhongJiangLists);
        getData();
    }

    @Override
    public void setListener() {
        backIv.setOnClickListener(monClickLis);
        lookTv.setOnClickListener(monClickLis);
        keyongRl.setOnClickListener(monClickLis);
        daijihuoRl.setOnClickListener(monClickLis);
        yishixiaoRl.setOnClickListener(monClickLis);
    }

    /**
     * The three status rows open ShengouDetailActivity with the int extra "state" set to 0
     * (available), 1 (awaiting activation) or 2 (expired). tv_look opens ChouJiangActivity and the
     * back icon finishes this screen.
     */
    private View.OnClickListener monClickLis = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rl_keyong:
                    Intent intent = new Intent(activity, ShengouDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("state", 0);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case R.id.rl_daijihuo:
                    Intent intent2 = new Intent(activity, ShengouDetailActivity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("state", 1);
                    intent2.putExtras(bundle2);
                    startActivity(intent2);
                    break;
                case R.id.rl_yishixiao:
                    Intent intent3 = new Intent(activity, ShengouDetailActivity.class);
                    Bundle bundle3 = new Bundle();
                    bundle3.putInt("state", 2);
                    intent3.putExtras(bundle3);
                    startActivity(intent3);
                    break;
                case R.id.tv_look:
                    Intent intentLook = new Intent(activity, ChouJiangActivity.class);
                    startActivity(intentLook);
                    break;
                case R.id.top_image_back:
                    activity.finish();
                    break;
            }
        }
    };


    /**
     * Switching tabs animates the indicator, swaps which of the three content views is visible and
     * starts a fresh request for that tab's data.
     */
    RadioGroup.OnCheckedChangeListener mOnCheckLis = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            switch (checkedId) {
                case R.id.rb_weishiyong:
                    // The animation runs from the previous tab's x (currentIndex * offset) to the
                    // target, so currentIndex is updated only after the animation is built.
                    // setFillAfter keeps the bar at the end point, because the view's layout
                    // position never changes. Example: going from tab 2 to tab 0 with offset 360
                    // slides from 720 to 0.
                    Animation animation = new TranslateAnimation(currentIndex * offset, 0f, 0f, 0f);
                    animation.setFillAfter(true);
                    animation.setDuration(500);
                    flagIv.startAnimation(animation);
                    currentIndex = 0;
                    weishiyongLn.setVisibility(View.VISIBLE);
                    shengouLv.setVisibility(View.GONE);
                    emptyLn.setVisibility(View.GONE);
                    // The unused figures are requested again on every return to this tab.
                    getWeiShiYongData();
                    break;
                case R.id.rb_yishiyong:
                    Animation animation1 = new TranslateAnimation(currentIndex * offset, 1 * offset, 0f, 0f);
                    animation1.setFillAfter(true);
                    animation1.setDuration(500);
                    flagIv.startAnimation(animation1);
                    currentIndex = 1;
                    weishiyongLn.setVisibility(View.GONE);
                    shengouLv.setVisibility(View.VISIBLE);
                    emptyLn.setVisibility(View.GONE);
                    // The adapter is attached before the request. getHaveUseData clears the list,
                    // and parseUseData refills it and notifies the adapter.
                    shengouLv.setAdapter(shiYongAdapter);
                    getHaveUseData();
                    break;
                case R.id.rb_yizhongjiang:
                    Animation animation2 = new TranslateAnimation(currentIndex * offset, 2 * offset, 0f, 0f);
                    animation2.setFillAfter(true);
                    animation2.setDuration(500);
                    flagIv.startAnimation(animation2);
                    currentIndex = 2;
                    weishiyongLn.setVisibility(View.GONE);
                    shengouLv.setVisibility(View.GONE);
                    emptyLn.setVisibility(View.VISIBLE);
                    // Only the exact string "0" shows the empty view without a request. A null
                    // value (counts not yet loaded) or any other count attaches the won adapter
                    // and requests the list, overriding the visibility set just above.
                    if (!"0".equals(winPrizeCount)) {
                        weishiyongLn.setVisibility(View.GONE);
                        shengouLv.setVisibility(View.VISIBLE);
                        emptyLn.setVisibility(View.GONE);
                        shengouLv.setAdapter(zhongJiangAdapter);
                        getZhongJiangData();
                    } else {
                        weishiyongLn.setVisibility(View.GONE);
                        shengouLv.setVisibility(View.GONE);
                        emptyLn.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    /**
     * 获取数据
     */
    private void getData() {
        // The two requests are independent, and their responses may arrive in either order.
        getWeiShiYongData();
        getCountData();

    }

    private void getCountData() {
        // Failures of the count request are ignored, so the tab labels keep their layout text.
        String token = GlobalConfig.getToken();
        OkHttpUtils.post().url(IP.shen_gou_count).addHeader("loginToken", token).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String s) {
                parseCountData(s);
            }
        });
    }

    /**
     * With retCode 1, each count from the "data" object goes into a field and its tab label, e.g.
     * "已中奖(3)". optString gives "" for a missing key, producing a label like "已使用()". A missing
     * "data" object or a body that is not JSON throws JSONException, which is only printed, so
     * nothing is updated. Any other retCode shows retMsg as a toast.
     */
    private void parseCountData(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int retCode = json.optInt("retCode");
            String retMsg = json.optString("retMsg");
            if (retCode == 1) {
                JSONObject data = json.getJSONObject("data");
                winPrizeCount = data.optString("winPrizeCount");
                rb_yizhongjiang.setText("已中奖(" + winPrizeCount + ")");
                usedCount = data.optString("usedCount");
                rb_yishiyong.setText("已使用(" + usedCount + ")");
                notUseCount = data.optString("notUseCount");
                rb_weishiyong.setText("未使用(" + notUseCount + ")");
            } else {
                ToastUtil.showMessage(activity, retMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getZhongJiangData() {
        // The won list is emptied before the request, so the rows from the previous visit are
        // never duplicated when the response appends its rows.
        zhongJiangLists.clear();
        String token = GlobalConfig.getToken();
        OkHttpUtils.post().url(IP.shen_gou_zhong_jiang).addHeader("loginToken", token).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                LogUtil.d("申购资格%s", e.toString());
            }

            @Override
            public void onResponse(String s) {
                LogUtil.d("申购资格%s", s);
                parseZhongJiangData(s);

            }
        });
    }

    /**
     * Gson maps the whole body into ShenGouZhongJiang. A JsonSyntaxException is printed and ends
     * parsing, leaving the cleared list empty.
     */
    private void parseZhongJiangData(String response) {
        Gson gson = new Gson();
        ShenGouZhongJiang zhongJiangBean;
        try {
            zhongJiangBean = gson.fromJson(response, ShenGouZhongJiang.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return;
        }
        // The request must answer with retCode 1 for the list to be filled; any other code only
        // shows retMsg as a toast. An empty body (null from Gson) or one that is not JSON leaves
        // the list empty.
        if (zhongJiangBean == null) {
            return;
        }
        if (zhongJiangBean.getRetCode() == 1) {

            zhongJiangDatas = zhongJiangBean.getData();
            if (zhongJiangDatas != null) {
                for (int i = 0; i < zhongJiangDatas.size(); i++) {
                    ShenGouZhongJiang.DataBean dataBean = zhongJiangDatas.get(i);
                    Bean_shengou zhongJiang = new Bean_shengou();
                    // Each won entry becomes a display row: the count is turned into text by
                    // string concatenation, prizeName becomes the row name and modifyTime becomes
                    // the row time.
                    zhongJiang.count = "" + dataBean.getCount();
                    zhongJiang.name = dataBean.getPrizeName();
                    zhongJiang.time = dataBean.getModifyTime();
                    zhongJiangLists.add(zhongJiang);
                }
            }
            // The adapter is notified even when data is null, so a cleared list is redrawn as
            // empty.
            if (zhongJiangAdapter != null) {
                zhongJiangAdapter.notifyDataSetChanged();
            }
        } else {
            ToastUtil.showMessage(activity, zhongJiangBean.getRetMsg());
        }
    }

    private void getHaveUseData() {
        // The used list is cleared first for the same reason as the won list: the response appends
        // to it.
        shiYongLists.clear();
        String token = GlobalConfig.getToken();
        OkHttpUtils.post().url(IP.shen_gou_use).addHeader("loginToken", token).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                LogUtil.d("申购资格已使用%s", e.toString());
            }

            @Override
            public void onResponse(String s) {
                LogUtil.d("申购资格已使用%s", s);
                parseUseData(s);

            }
        });
    }

    /**
     * Rows are read from data.datas, with count, usedTime and usedForName mapped to the row's
     * count, time and name. If "data" or "datas" is missing, a JSONException skips the loop and
     * the notify call, and it is only printed. Other retCodes show retMsg as a toast.
     */
    private void parseUseData(String response) {


        try {
            JSONObject json = new JSONObject(response);
            String retMsg = json.optString("retMsg");
            int retCode = json.optInt("retCode");
            if (retCode == 1) {
                JSONObject data = json.getJSONObject("data");
                JSONArray datas = data.getJSONArray("datas");
                // An empty "datas" array adds no rows but still notifies the adapter, so the list
                // shows nothing.
                for (int i = 0; i < datas.length(); i++) {
                    JSONObject beanObj = datas.getJSONObject(i);
                    Bean_shengou shiYong = new Bean_shengou();
                    shiYong.count = beanObj.optString("count");
                    shiYong.time = beanObj.optString("usedTime");
                    shiYong.name = beanObj.optString("usedForName");
                    shiYongLists.add(shiYong);
                }
                if (shiYongAdapter != null) {
                    shiYongAdapter.notifyDataSetChanged();
                }

            } else {
                ToastUtil.showMessage(activity, retMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void getWeiShiYongData() {
        // The loading dialog is shown before the request and dismissed in both callbacks, so it
        // closes whether the request fails or succeeds.
        loadingDialog.show();
        String token = GlobalConfig.getToken();
        OkHttpUtils.post().url(IP.shen_gou_weishiyong).addHeader("loginToken", token).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                LogUtil.d("申购资格未使用%s", e.toString());
                dialogDismiss();
            }

            @Override
            public void onResponse(String s) {
                LogUtil.d("申购资格未使用%s", s);
                // Parsing runs before the dialog is dismissed, so the figures are on screen by the
                // time the dialog closes.
                parseWeiShiYong(s);
                dialogDismiss();
            }
        });
    }

    /**
     * Gson maps the body into ShenGouWeiShiYong. A JsonSyntaxException is printed and leaves the
     * panel as it was.
     */
    private void parseWeiShiYong(String response) {
        Gson gson = new Gson();
        ShenGouWeiShiYong shenGouWeiShiYong;
        try {
            shenGouWeiShiYong = gson.fromJson(response, ShenGouWeiShiYong.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return;
        }
        // The view is only filled when retCode is 1 and data is present; otherwise, and for an
        // empty body (null from Gson), the previous values stay on screen.
        if (shenGouWeiShiYong == null) {
            return;
        }
        if (shenGouWeiShiYong.getRetCode() == 1) {
            weiShiYongData = shenGouWeiShiYong.getData();
            if (weiShiYongData != null) {
                // Four fields fill the count views (total, available, awaiting activation,
                // expired), and three description fields fill the text shown next to the matching
                // status rows.
                tv_zige_count.setText(weiShiYongData.getApplyCount());
                tv_ke_yong.setText(weiShiYongData.getNotUseCount());
                tv_dai_ji_huo.setText(weiShiYongData.getNotActivationCount());
                tv_shi_xiao.setText(weiShiYongData.getOutDateCount());
                tv_notUseDesc.setText(weiShiYongData.getNotUseDesc());
                tv_notActivationDsesc.setText(weiShiYongData.getNotActivationDsesc());
                tv_outDateDesc.setText(weiShiYongData.getOutDateDesc());
            }
        } else {
            ToastUtil.showMessage(activity, shenGouWeiShiYong.getRetMsg());
        }
    }
}
