/*
 * Shows the user's subscription-qualification records as a paged list split over three tabs in a
 * radio group, one per record status, each fetched from its own server address with the page
 * number appended and a login token header. Selecting a tab slides an indicator under it, resets
 * to page one and calls getData, whose mode is chosen by the isRefresh and isLoadMore flags that
 * the tab, pull-down and pull-up listeners set first. All three adapters share the one
 * shengoudetailList, which parseData fills from the reply and notifYDataChange hands to the
 * adapter of the current type. The tab first checked comes from the "state" extra, and checking it
 * is what triggers the first load.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.Bean_shengoudetail;
import com.pelrivex.hr.hongri.bean.ShenGouZiGeBean;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.utils.ScreenUtils;
import com.pelrivex.hr.hongri.utils.ToastUtil;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.utils.refresh.UiUtils;
import com.pelrivex.hr.hongri.view.BaseActivity;
import com.pelrivex.hr.hongri.view.adapter.ShengouDetailAdapter;
import com.pelrivex.hr.hongri.view.refresh.PullToRefreshView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_shengoudetail)
public class ShengouDetailActivity extends BaseActivity {
    @ViewInject(R.id.top_image_back)
    private ImageView backIv;
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;
    @ViewInject(R.id.rg_shengoud)
    private RadioGroup sgdRg;
    @ViewInject(R.id.rb_keyong)
    private RadioButton rb_keyong;
    @ViewInject(R.id.rb_daijihuo)
    private RadioButton rb_daijihuo;
    @ViewInject(R.id.rb_yishixiao)
    private RadioButton rb_yishixiao;
    @ViewInject(R.id.iv_flag)
    private ImageView flagIv;
    @ViewInject(R.id.lv_shengoudetail)
    private ListView shengouLv;
    @ViewInject(R.id.pull_refresh)
    private PullToRefreshView mPullToRefreshView;
    private ShengouDetailAdapter keYongAdapter;
    private ShengouDetailAdapter daiJiHuoAdapter;
    private ShengouDetailAdapter shiXiaoAdapter;
    private List<Bean_shengoudetail> shengoudetailList;
    /**
     * Pixel width of one tab, a third of the screen; the indicator's x is currentIndex * offset,
     * so on a 1080 px screen tab 2 sits at 720.
     */
    private int offset;
    /**
     * Tab index the indicator rests on, used as the start point of the next slide animation.
     */
    private int currentIndex;
    /**
     * One-based page appended to the URL; reset to 1 by a tab switch or a pull-down refresh.
     */
    private int currentPage=1;
    /**
     * Selects the URL in getData, the adapter in notifYDataChange and the state stored in every
     * parsed row.
     */
    private int type = 0;
    /**
     * Values 0, 1 and 2 pre-check a tab; any other value, such as the default -1, leaves every tab
     * unchecked, so no request is sent until a tab is tapped or the list is pulled.
     */
    private int state = -1; //跳转过来的类型
    /**
     * Starts at 1, so a pull-up before the first successful reply closes the footer at once
     * without a request.
     */
    private int pageCount=1;
    /**
     * At most one of these two flags is true; with both false, getData does a fresh first-page
     * load with the loading dialog.
     */
    private boolean isRefresh=false;
    private boolean isLoadMore=false;
    /**
     * Counts the requests sent, so that a reply can tell whether a later request followed it.
     */
    private int requests;
    PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {

        @Override
        public void onHeaderRefresh(PullToRefreshView view) {
            // Reloads page 1 of the current tab; getData clears the list before the request goes
            // out.
            currentPage=1;
            isRefresh=true;
            isLoadMore=false;
            getData();
            Log.e("申购资格","onHeaderRefresh: " );
        }
    };

    PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {

        @Override
        public void onFooterRefresh(PullToRefreshView view) {
            // getData either advances to the next page or, on the last page, only closes the
            // footer.
            isRefresh=false;
            isLoadMore=true;
            getData();
            Log.e("申购资格","OnFooterRefreshListener: " );
        }
    };
    @Override
    public void initViewAndData()
    {
        Bundle b = this.getIntent().getExtras();
        if(b!=null){
            state = b.getInt("state");
        }
        Log.e("state","initViewAndData: "+state );
        rightIv.setImageResource(R.mipmap.ic_consult);
        rightIv.setVisibility(View.INVISIBLE);
        titleTv.setText("申购资格");
        shengoudetailList = new ArrayList<>();
        ViewGroup.LayoutParams params = flagIv.getLayoutParams();
        // Three equal tabs, so the indicator is one third of the screen wide and 3 dp tall.
        offset= ScreenUtils.getScreenWidth(activity) / 3;
        params.width = offset;
        params.height = ScreenUtils.dip2px(activity,3);
        flagIv.setLayoutParams(params);
        // The other two adapters are created when their tabs are selected, over this same list
        // object.
        keYongAdapter = new ShengouDetailAdapter(activity,shengoudetailList);
        shengouLv.setAdapter(keYongAdapter);
        sgdRg.setOnCheckedChangeListener(mOnCheckLis);
        // setChecked fires mOnCheckLis, which performs the first load for that tab.
        if(state==0){
            rb_keyong.setChecked(true);
        }else if(state==1){
            rb_daijihuo.setChecked(true);
        }else if(state==2){
            rb_yishixiao.setChecked(true);
        }

    }

    @Override
    public void setListener()
    {
        backIv.setOnClickListener(monClickLis);
        mPullToRefreshView.setOnHeaderRefreshListener(headerRefreshListener);
        mPullToRefreshView.setOnFooterRefreshListener(footerRefreshListener);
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

    RadioGroup.OnCheckedChangeListener mOnCheckLis = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            //切换标签时重新加载第一页
            isRefresh=false;
            isLoadMore=false;
            switch (checkedId)
            {
                case R.id.rb_keyong:
                    Log.e("state","initViewAndData: rb_keyong");
                    // Slides from the current tab's x to this tab's x; fillAfter keeps the
                    // indicator at the end point, e.g. from tab 2 with offset 360 it moves 720 to
                    // 0.
                    Animation animation = new TranslateAnimation(currentIndex * offset, 0, 0, 0);
                    animation.setFillAfter(true);
                    animation.setDuration(500);
                    flagIv.startAnimation(animation);
                    currentIndex=0;
                    currentPage = 1;
                    type = 0;
                    // getData clears the shared list synchronously; the reply fills it later and
                    // notifies the adapter chosen by type, which is the one set just below.
                    getData();
                    shengouLv.setAdapter(keYongAdapter);
                    break;
                case R.id.rb_daijihuo:
                    Log.e("state","initViewAndData: rb_daijihuo");
                    Animation animation1 = new TranslateAnimation(currentIndex * offset, 1 * offset, 0, 0);
                    animation1.setFillAfter(true);
                    animation1.setDuration(500);
                    flagIv.startAnimation(animation1);
                    currentIndex=1;
                    currentPage = 1;
                    type =1;//待激活
                    getData();
                    daiJiHuoAdapter = new ShengouDetailAdapter(activity,shengoudetailList);
                    shengouLv.setAdapter(daiJiHuoAdapter);
                    break;
                case R.id.rb_yishixiao:
                    Log.e("state","initViewAndData: rb_yishixiao"+rb_yishixiao.isChecked());
                    Animation animation2 = new TranslateAnimation(currentIndex * offset, 2 * offset, 0, 0);
                    animation2.setFillAfter(true);
                    animation2.setDuration(500);
                    flagIv.startAnimation(animation2);
                    currentIndex=2;
                    currentPage = 1;
                    type = 2;//已失效
                    getData();
                    shiXiaoAdapter = new ShengouDetailAdapter(activity,shengoudetailList);
                    shengouLv.setAdapter(shiXiaoAdapter);
                    break;
            }
        }
    };

    private void getData() {
        String url = null;
        if (isLoadMore)
        {//加载更多
            if (currentPage>=pageCount)
            {
                mPullToRefreshView.onFooterRefreshComplete();
                return;
            }
            // The page is raised before the request; onError lowers it again so a retry asks for
            // the same page.
            currentPage+=1;
        }
        else if (isRefresh)
        {//下拉刷新
            // Clearing and notifying at once removes the old rows from view while the reply is
            // awaited.
            shengoudetailList.clear();
            notifYDataChange();
        }
        else
        {
            // A first-page load clears without notifying, because the tab listener installs an
            // adapter right after this call.
            loadingDialog.show();
            shengoudetailList.clear();
        }
        switch (type){
            case  0:
                // The page number is concatenated directly after the address prefix, e.g. page 2
                // gives the prefix followed by "2".
                url = IP.shen_gou_zige_keyong+currentPage;
                break;
            case  1:
                url = IP.shen_gou_zige_weiJiHuo+currentPage;
                break;
            case  2:
                url = IP.shen_gou_zige_shixiao+currentPage;
                break;

        }
        // Captured per request so onResponse can compare it with the counter when the reply
        // arrives.
        final int request = ++requests;
        OkHttpUtils.get().url(url).addHeader("loginToken", GlobalConfig.getToken()).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                LogUtil.d("申购资格::%s",e.toString());
                loadingDialog.close();
                // Only the page step is undone here; the list keeps what was already shown.
                if (isLoadMore)
                {//加载更多
                    currentPage-=1;
                }
                if (isRefresh)
                {//下拉刷新
                    mPullToRefreshView.onHeaderRefreshComplete(UiUtils.getRefreshTime());
                }
                else if (isLoadMore)
                {//加载更多
                    mPullToRefreshView.onFooterRefreshComplete();
                }
            }

            @Override
            public void onResponse(String response) {
                LogUtil.d("申购资格::%s",response);
                // A reply to an earlier tab or page is dropped once another request has been sent;
                // that request closes the dialog and the header or footer.
                if (request != requests) {
                    return;
                }
                // Each row's state is that of the tab that lists it.
                parseData(response,type);
                loadingDialog.close();
                if (isRefresh)
                {//下拉刷新
                    mPullToRefreshView.onHeaderRefreshComplete(UiUtils.getRefreshTime());
                }
                else if (isLoadMore)
                {//加载更多
                    mPullToRefreshView.onFooterRefreshComplete();
                }



            }
        });
    }

    /**
     * Appends one row per returned item to the shared list, so load-more pages accumulate after
     * the earlier ones; a retCode other than 1 leaves the list unchanged and shows retMsg as a
     * toast.
     */
    private void parseData(String data,int state) {
        Gson gson = new Gson();
        ShenGouZiGeBean shenGouZiGeBean;
        try {
            shenGouZiGeBean=gson.fromJson(data,ShenGouZiGeBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return;
        }
        // An empty body (null from Gson), like one that is not JSON, changes nothing.
        if (shenGouZiGeBean == null) {
            return;
        }
        if (shenGouZiGeBean.getRetCode()==1) {
            ShenGouZiGeBean.DataBean dataBean=shenGouZiGeBean.getData();
            List<ShenGouZiGeBean.DataBean.DatasBean> datasBeans=null;
            // Updated on every success, so the load-more limit follows the most recent page. A
            // success without data is read as one without a data array.
            if (dataBean != null) {
                pageCount=dataBean.getPageCount();
                datasBeans=dataBean.getDatas();
            }
            if(datasBeans!=null) {
                for (int i = 0; i < datasBeans.size(); i++) {
                    ShenGouZiGeBean.DataBean.DatasBean datas = datasBeans.get(i);
                    Bean_shengoudetail bean_shengoudetail = new Bean_shengoudetail();
                    bean_shengoudetail.setReason(datas.getReason());
                    bean_shengoudetail.setValidTime(datas.getValidTime());
                    bean_shengoudetail.setState(state);
                    shengoudetailList.add(bean_shengoudetail);
                }
            }else {
                // A success without a data array empties the list, including rows from earlier
                // pages.
                shengoudetailList.clear();
            }
            notifYDataChange();
        }else {
            ToastUtil.showMessage(activity,shenGouZiGeBean.getRetMsg());
        }

    }
    /**
     * 刷新adapter
     */

    private void notifYDataChange() {
        // An adapter whose tab has not been selected yet is still null and is skipped.
        switch (type){
            case  0:
                if(keYongAdapter!=null){
                    keYongAdapter.setList(shengoudetailList);
                    LogUtil.d("申购资格%s","--刷新adapter-");
                    keYongAdapter.notifyDataSetChanged();
                }
                break;
            case  1:
                if(daiJiHuoAdapter!=null){
                    daiJiHuoAdapter.setList(shengoudetailList);
                    LogUtil.d("申购资格待激活%s","--刷新adapter-");
                    daiJiHuoAdapter.notifyDataSetChanged();
                }
                break;
            case  2:
                if(shiXiaoAdapter!=null){
                    shiXiaoAdapter.setList(shengoudetailList);
                    LogUtil.d("申购资格失效%s","--刷新adapter-");
                    shiXiaoAdapter.notifyDataSetChanged();
                }
                break;

        }

    }
}
