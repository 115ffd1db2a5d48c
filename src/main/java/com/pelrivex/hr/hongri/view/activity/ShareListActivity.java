/*
 * Shows the user's referral shares in four tabs (recommended, used, unused, valid) over one paged,
 * pull-to-refresh list. initViewAndData sizes a sliding indicator, creates the four backing lists
 * and starts two independent requests: one for the per-tab counts shown in the radio button
 * labels, and one for the first page of the recommended tab. Tab changes, pull-down and pull-up
 * all go to one fetcher per tab, steered by the shared fields type, currentPage, pageCount,
 * isRefresh and isLoadMore. Each fetcher sends a GET with the login token and page number, and its
 * parser appends the result to that tab's list.
 */
package com.pelrivex.hr.hongri.view.activity;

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
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.ShareCountBean;
import com.pelrivex.hr.hongri.bean.ShareYiShiYong;
import com.pelrivex.hr.hongri.bean.ShareYiTuiJianBean;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.utils.ScreenUtils;
import com.pelrivex.hr.hongri.utils.ToastUtil;
import com.pelrivex.hr.hongri.utils.refresh.UiUtils;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.view.BaseActivity;
import com.pelrivex.hr.hongri.view.adapter.ShareYiShiYongAdapter;
import com.pelrivex.hr.hongri.view.adapter.ShareYiTuiJianAdapter;
import com.pelrivex.hr.hongri.view.refresh.PullToRefreshView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 邀请分享的列表界面
 */
@ContentView(R.layout.activity_sharelist)
public class ShareListActivity extends BaseActivity {

    /**
     * The annotated view fields are filled from the ContentView layout by xUtils view injection,
     * so they can only be used once injection has run.
     */
    @ViewInject(R.id.top_image_back)
    private ImageView backIv;
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;

    @ViewInject(R.id.pull_refresh)
    private PullToRefreshView mPullToRefreshView;

    @ViewInject(R.id.rg_share)
    private RadioGroup shareRg;

    /**
     * Indicator bar under the tabs; initViewAndData gives it a quarter of the screen width, and
     * the tab listener slides it with translate animations.
     */
    @ViewInject(R.id.iv_flag)
    private ImageView flagIv;


    /**
     * One list view serves all four tabs; the tab listener swaps its adapter rather than switching
     * between separate lists.
     */
    @ViewInject(R.id.lv_share)
    private ListView shareLv;

    /**
     * The four radio buttons double as count labels, rewritten by parseCountData once the count
     * request succeeds.
     */
    @ViewInject(R.id.rb_yituijian)
    private RadioButton rb_yituijian;

    @ViewInject(R.id.rb_weishiyong)
    private RadioButton rb_weishiyong;

    @ViewInject(R.id.rb_yishiyong)
    private RadioButton rb_yishiyong;


    @ViewInject(R.id.rb_youxiao)
    private RadioButton rb_youxiao;

    //指示器移动距离
    private int offset;

    //当前选中的标签位置
    private int currentIndex;

    //适配器
    private ShareYiShiYongAdapter yiShiYongAdapter,weiShiYongAdapter,youXiaoAdapter;

    /**
     * Built once in initViewAndData and reused on every return to the first tab, while the other
     * three adapters are rebuilt on each selection over their persistent lists.
     */
    private ShareYiTuiJianAdapter yiTuiJianAdapter;

    //已推荐
    private List<ShareYiTuiJianBean.DataBean.DatasBean> yiTuiJiandatas;

    //已使用
    private List<ShareYiShiYong.DataBean.DatasBean> yiShiYongLists;
    //未使用
    private List<ShareYiShiYong.DataBean.DatasBean> weiShiYongLists;
    //有效
    private List<ShareYiShiYong.DataBean.DatasBean> youXiaoLists;

    /**
     * Shared by all tabs. Pull-down and tab switches reset it to 1, load-more raises it before
     * sending, and a failed load-more lowers it again.
     */
    private int currentPage = 1;  //当前请求数据的起始页
    /**
     * Chooses which fetcher the pull listeners call, and which parser is allowed to update
     * pageCount.
     */
    private int type = 1; //1为已推荐，2为已使用，3为未使用,4为有效

    /**
     * Starts at 1, so a load-more before any page count has arrived hits currentPage >= pageCount
     * and only shows the no-more toast. Tab switches reset it to 1.
     */
    private int pageCount = 1; //总页数

    /**
     * Each gesture listener and each tab switch sets both flags together, so at most one is true.
     * Nothing clears them when a request finishes, so they keep describing the last gesture until
     * the next one or a tab switch.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;

    /**
     * Order matters here: the lists must exist before getData, because the first fetch clears
     * yiTuiJiandatas, and the first tab's adapter is only attached after that request has been
     * sent.
     */
    @Override
    public void initViewAndData() {

        rightIv.setImageResource(R.mipmap.ic_consult);
        // INVISIBLE rather than GONE keeps the icon's space in the title bar, so the centred title
        // does not shift.
        rightIv.setVisibility(View.INVISIBLE);
        titleTv.setText("推荐分享");

        shareRg.setOnCheckedChangeListener(mOnCheckLis);

        //计算指示器需要移动的距离
        ViewGroup.LayoutParams params =  flagIv.getLayoutParams();
        // Four tabs share the width equally. On a 1080 px wide screen offset is 270, so the
        // indicator sits at 0, 270, 540 or 810 for tabs 0 to 3.
        offset = ScreenUtils.getScreenWidth(activity)/4; //移动距离
        params.width = offset;
        // Fixed 3 dp bar height, converted to pixels for the current density.
        params.height = ScreenUtils.dip2px(activity,3);
        flagIv.setLayoutParams(params);


        yiTuiJiandatas = new ArrayList<>();
        yiShiYongLists = new ArrayList<>();
        weiShiYongLists = new ArrayList<>();
        youXiaoLists =  new ArrayList<>();

        //获取数据
        getData();
        // Created after getData returned, which is why getTuiJianData's initial-load branch never
        // touches this adapter and parseYiTuiJianData checks it for null.
        yiTuiJianAdapter = new ShareYiTuiJianAdapter(activity,yiTuiJiandatas);
        shareLv.setAdapter(yiTuiJianAdapter);
    }

    //获取数据
    private void getData() {
        // Two unrelated requests; the count request only updates the tab labels and never affects
        // the list or its paging state.
        getShareCount();
        getTuiJianData();
    }

    @Override
    public void setListener() {
        // Only the back arrow gets this listener; the switch in monClickLis has no case for any
        // other view.
        backIv.setOnClickListener(monClickLis);

        // Both gestures are dispatched on the current value of type, so they always act on the tab
        // that is showing.
        mPullToRefreshView.setOnHeaderRefreshListener(headerRefreshListener);
        mPullToRefreshView.setOnFooterRefreshListener(footerRefreshListener);

    }


    //下拉刷新
    PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new  PullToRefreshView.OnHeaderRefreshListener() {
        // Restarts the shown tab from page 1. With isRefresh set, the fetcher clears the list
        // without the loading dialog, and the callback finishes the header.
        @Override
        public void onHeaderRefresh(PullToRefreshView view) {
            // 刷新数据
            currentPage = 1;
            isRefresh = true;
            isLoadMore = false;
            // 更新数据
            switch (type) {
                case 1:
                    getTuiJianData();
                    break;
                case 2:
                    getYiShiYongData();
                    break;
                case 3:
                    getWeiShiYongData();
                    break;
                case 4:
                    getYouXiaoData();
                    break;
            }

        }
    };

    //上拉加载更多
    PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {
        // Leaves currentPage untouched; the fetcher decides whether another page exists and raises
        // currentPage itself before requesting.
        @Override
        public void onFooterRefresh(PullToRefreshView view) {
            // 加载更多
            isRefresh = false;
            isLoadMore = true;
            // 更新数据
            switch (type) {
                case 1:
                    getTuiJianData();
                    break;
                case 2:
                    getYiShiYongData();
                    break;
                case 3:
                    getWeiShiYongData();
                    break;
                case 4:
                    getYouXiaoData();
                    break;
            }
        }
    };



    /**
     * Closes the activity when the top back arrow is tapped.
     */
    private View.OnClickListener monClickLis = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()){

                case R.id.top_image_back:
                    activity.finish();
                    break;

            }
        }
    };



    /**
     * Every case follows the same steps: slide the indicator from the old index to the new one,
     * finish any pending pull, reset paging, set type, make sure the list shows the tab's adapter,
     * and request page 1 as an initial load with the loading dialog.
     */
    RadioGroup.OnCheckedChangeListener mOnCheckLis = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId){
                case R.id.rb_yituijian:

                    // The indicator keeps its layout position at x = 0 and is only drawn shifted,
                    // so the start value is recomputed from currentIndex. Example: leaving tab 2
                    // with offset 270 animates from 540 back to 0.
                    Animation animation = new TranslateAnimation(currentIndex*offset, 0, 0, 0);
                    // fillAfter keeps the bar drawn at the end position after the 500 ms
                    // animation, otherwise it would jump back to the first tab.
                    animation.setFillAfter(true);
                    animation.setDuration(500);
                    flagIv.startAnimation(animation);

                    // Clearing both flags makes the request below count as an initial load. It
                    // shows the loading dialog, clears the list, and does not complete either pull
                    // gesture when it returns, so a pull still in progress is completed here.
                    if (isRefresh) {
                        mPullToRefreshView.onHeaderRefreshComplete(UiUtils.getRefreshTime());
                    } else if (isLoadMore) {
                        mPullToRefreshView.onFooterRefreshComplete();
                    }
                    isRefresh = isLoadMore = false;
                    pageCount = 1;

                    // currentIndex must be updated after the animation is built, since the
                    // animation's start value is read from it.
                    currentIndex = 0;
                    currentPage = 1;
                    type = 1;
                    //初始化数据
                    getTuiJianData();
                    //重新设置adapter
                    shareLv.setAdapter(yiTuiJianAdapter);
                    break;

                case R.id.rb_yishiyong:

                    // Example with offset 270: from tab 3 this slides from 810 to 270.
                    Animation animation1 = new TranslateAnimation(currentIndex*offset, 1*offset, 0, 0);
                    animation1.setFillAfter(true);
                    animation1.setDuration(500);
                    flagIv.startAnimation(animation1);
                    currentIndex = 1;

                    // Paging is reset before the fetch so the new tab starts at page 1 and a
                    // load-more can't reuse the previous tab's page bound.
                    currentPage = 1;
                    pageCount = 1;
                    if (isRefresh) {
                        mPullToRefreshView.onHeaderRefreshComplete(UiUtils.getRefreshTime());
                    } else if (isLoadMore) {
                        mPullToRefreshView.onFooterRefreshComplete();
                    }
                    isRefresh = isLoadMore = false;

                    // Set before getYiShiYongData so the pull listeners and parseYiShiYongData's
                    // page-count guard already see the new tab.
                    type = 2;
                    //初始化数据
                    yiShiYongAdapter = new ShareYiShiYongAdapter(activity,yiShiYongLists);

                    // The new adapter is attached before the fetch because getYiShiYongData's
                    // initial-load branch calls notifyDataSetChanged on it; on the first selection
                    // the field would otherwise still be null.
                    shareLv.setAdapter(yiShiYongAdapter);

                    getYiShiYongData();
                    break;

                case R.id.rb_weishiyong:
                    Animation animation2 = new TranslateAnimation(currentIndex*offset, 2*offset, 0, 0);
                    animation2.setFillAfter(true);
                    animation2.setDuration(500);
                    flagIv.startAnimation(animation2);
                    currentIndex = 2;

                    currentPage = 1;
                    pageCount = 1;
                    if (isRefresh) {
                        mPullToRefreshView.onHeaderRefreshComplete(UiUtils.getRefreshTime());
                    } else if (isLoadMore) {
                        mPullToRefreshView.onFooterRefreshComplete();
                    }
                    isRefresh = isLoadMore = false;
                    type = 3;
                    //初始化数据
                    weiShiYongAdapter = new ShareYiShiYongAdapter(activity,weiShiYongLists);
                    // Same order as the other tabs: the adapter exists before getWeiShiYongData
                    // notifies it.
                    shareLv.setAdapter(weiShiYongAdapter);
                    getWeiShiYongData();
                    break;

                case R.id.rb_youxiao:
                    // Moves the indicator to the last slot, 3 * offset, for example 810 px on a
                    // 1080 px screen.
                    Animation animation3 = new TranslateAnimation(currentIndex*offset, 3*offset, 0, 0);
                    animation3.setFillAfter(true);
                    animation3.setDuration(500);
                    flagIv.startAnimation(animation3);
                    currentIndex = 3;

                    currentPage = 1;
                    pageCount = 1;
                    if (isRefresh) {
                        mPullToRefreshView.onHeaderRefreshComplete(UiUtils.getRefreshTime());
                    } else if (isLoadMore) {
                        mPullToRefreshView.onFooterRefreshComplete();
                    }
                    isRefresh = isLoadMore = false;
                    type = 4;
                    //初始化数据
                    youXiaoAdapter = new ShareYiShiYongAdapter(activity,youXiaoLists);
                    // The rebuilt adapter wraps the same youXiaoLists instance, so rows kept from
                    // an earlier visit show until the fetch clears them.
                    shareLv.setAdapter(youXiaoAdapter);

                    getYouXiaoData();
                    break;
            }
        }
    };




    //获取有效数据
    private void getYouXiaoData() {

        // Three modes: load-more asks for the next page if one exists, refresh clears silently,
        // and anything else is an initial load with the loading dialog. The pull callbacks and the
        // tab listener choose the mode by setting the flags first.
        if(isLoadMore){
            // Example: with pageCount 3 and currentPage 3, no request is sent; the toast shows and
            // the footer closes at once, so the gesture doesn't hang.
            if (currentPage >= pageCount) {
                //提示已到底部
                ToastUtil.showMessage(activity, "没有更多数据了");
                mPullToRefreshView.onFooterRefreshComplete();
                return;
            }else{
                // Raised before sending so the URL below asks for the next page; onError lowers it
                // again if the request fails.
                currentPage++;
            }
        }else{
            if (isRefresh) {
                //清空原有数据
                youXiaoLists.clear();
                // Notifying right after clearing empties the visible list while the request is in
                // flight, so the adapter never holds rows that are no longer in its list.
                youXiaoAdapter.notifyDataSetChanged();
            } else {
                //显示加载框
                loadingDialog.show();
                //清空原有数据
                youXiaoLists.clear();
                youXiaoAdapter.notifyDataSetChanged();
            }
        }

        String token = GlobalConfig.getToken();

        // The page number is appended straight to the endpoint string; the login token goes in a
        // header on every list request.
        OkHttpUtils.get().url(IP.share_you_xiao + currentPage).addHeader("loginToken",token).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Closed on every failure, including refresh and load-more where it was
                        // never shown.
                        loadingDialog.close();
                        //每次错误之后，不能再显示下一页数据了，所以currentPage--,  不要写else
                        if(isLoadMore){
                            // Example: at page 2 of 3, load-more raises currentPage to 3; if the
                            // request fails it returns to 2, so the next pull asks for page 3
                            // again.
                            currentPage--;
                        }
                        // Finishes whichever gesture started the request; for an initial load
                        // neither flag is set and nothing is finished.
                        if (isRefresh) {
                            mPullToRefreshView.onHeaderRefreshComplete(UiUtils.getRefreshTime());
                        }else if(isLoadMore){
                            mPullToRefreshView.onFooterRefreshComplete();
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("推荐分享有效%s",response);

                        // Parsed before the dialog closes and the gesture is finished, so new rows
                        // are in place when the spinner goes away.
                        parseYouXiaoData(response);
                        loadingDialog.close();

                        if (isRefresh) {
                            mPullToRefreshView.onHeaderRefreshComplete(UiUtils.getRefreshTime());
                        } else if (isLoadMore) {
                            mPullToRefreshView.onFooterRefreshComplete();
                        }

                    }
                });
    }

    //解析我的有效
    private void parseYouXiaoData(String response) {
        // A new Gson for each response; the JSON is mapped onto the same bean class the used and
        // unused tabs use.
        Gson gson = new Gson();

        ShareYiShiYong youXiao = gson.fromJson(response, ShareYiShiYong.class);

        // Only retCode 1 counts as success; anything else leaves the list as the fetcher left it
        // (cleared, unless this was a load-more) and shows the server's message.
        if(youXiao.getRetCode() == 1){
            ShareYiShiYong.DataBean data = youXiao.getData();
            // pageCount comes from each successful response of the shown tab. It is the bound that
            // load-more checks against currentPage.
            if (type == 4) {
                pageCount = data.getPageCount();
            }
            List<ShareYiShiYong.DataBean.DatasBean> datas = data.getDatas();

            // A null datas array adds nothing, but pageCount has already been taken from the
            // response.
            if(datas != null){
                youXiaoLists.addAll(datas);
            }

            // The adapter only exists after tab 4 has been selected once, so a response that
            // arrives before that is stored in the list without a refresh call.
            if(youXiaoAdapter != null){
                youXiaoAdapter.setDataList(youXiaoLists);
                youXiaoAdapter.notifyDataSetChanged();
            }

        }else{
            ToastUtil.showMessage(activity,youXiao.getRetMsg());
        }
    }

    //获取未使用数据
    private void getWeiShiYongData() {

        // Same three modes and page-bound check as getYouXiaoData, applied to weiShiYongLists for
        // tab 3.
        if(isLoadMore){
            if (currentPage >= pageCount) {
                //提示已到底部
                ToastUtil.showMessage(activity, "没有更多数据了");
                mPullToRefreshView.onFooterRefreshComplete();
                return;
            }else{
                currentPage++;
            }
        }else{
            if (isRefresh) {
                //清空原有数据
                weiShiYongLists.clear();
                weiShiYongAdapter.notifyDataSetChanged();
            } else {
                //显示加载框
                loadingDialog.show();
                //清空原有数据
                weiShiYongLists.clear();
                weiShiYongAdapter.notifyDataSetChanged();
            }
        }

        String token = GlobalConfig.getToken();

        // Same request shape as the other tabs, aimed at the unused endpoint with the current page
        // appended.
        OkHttpUtils.get().url(IP.share_wei_shi_yong + currentPage).addHeader("loginToken",token).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        loadingDialog.close();
                        //每次错误之后，不能再显示下一页数据了，所以currentPage--,  不要写else
                        if(isLoadMore){
                            // Rolls back the page raised by load-more, so the same page is
                            // requested again on the next pull.
                            currentPage--;
                        }
                        if (isRefresh) {
                            mPullToRefreshView.onHeaderRefreshComplete(UiUtils.getRefreshTime());
                        }else if(isLoadMore){
                            mPullToRefreshView.onFooterRefreshComplete();
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("推荐分享未使用%s",response);

                        // Results go into weiShiYongLists even if the user has switched tabs since
                        // the request; only the page bound is guarded by type.
                        parseWeiShiYongData(response);
                        loadingDialog.close();

                        if (isRefresh) {
                            mPullToRefreshView.onHeaderRefreshComplete(UiUtils.getRefreshTime());
                        } else if (isLoadMore) {
                            mPullToRefreshView.onFooterRefreshComplete();
                        }

                    }
                });



    }

    //解析我的未使用
    private void parseWeiShiYongData(String response) {

        Gson gson = new Gson();

        ShareYiShiYong weiShiYong = gson.fromJson(response, ShareYiShiYong.class);

        if(weiShiYong.getRetCode() == 1){
            ShareYiShiYong.DataBean data = weiShiYong.getData();
            // A late response from tab 3 that arrives after the user switched tabs leaves
            // pageCount alone, so it can't change the load-more bound of the tab now shown.
            if (type == 3) {
                pageCount = data.getPageCount();
            }
            List<ShareYiShiYong.DataBean.DatasBean> datas = data.getDatas();
            if(datas != null){
                weiShiYongLists.addAll(datas);
            }

            // Null until tab 3 is first selected; setDataList is given the same list instance the
            // adapter was built with.
            if(weiShiYongAdapter != null){
                weiShiYongAdapter.setDataList(weiShiYongLists);
                weiShiYongAdapter.notifyDataSetChanged();
            }

        }else{
            ToastUtil.showMessage(activity,weiShiYong.getRetMsg());
        }
    }

    //获取已使用数据
    private void getYiShiYongData() {
        // Same flow as the other fetchers, for tab 2; the initial-load branch needs
        // yiShiYongAdapter, which the tab listener creates before calling here.
        if(isLoadMore){
            if (currentPage >= pageCount) {
                //提示已到底部
                ToastUtil.showMessage(activity, "没有更多数据了");
                mPullToRefreshView.onFooterRefreshComplete();
                return;
            }else{
                currentPage++;
            }
        }else{
            if (isRefresh) {
                //清空原有数据
                yiShiYongLists.clear();
                yiShiYongAdapter.notifyDataSetChanged();
            } else {
                //显示加载框
                loadingDialog.show();
                //清空原有数据
                yiShiYongLists.clear();
                yiShiYongAdapter.notifyDataSetChanged();
            }
        }


        String token = GlobalConfig.getToken();
        // Logs the full request URL, page number included, before the request is sent.
        LogUtil.d("推荐分享已使用%s",IP.share_yi_shiyong + currentPage);
        OkHttpUtils.get().url(IP.share_yi_shiyong + currentPage).addHeader("loginToken",token).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        loadingDialog.close();
                        //每次错误之后，不能再显示下一页数据了，所以currentPage--,  不要写else
                        if(isLoadMore){
                            // Undoes the load-more increment, as in the other fetchers; refresh
                            // and initial loads keep currentPage at 1.
                            currentPage--;
                        }
                        if (isRefresh) {
                            mPullToRefreshView.onHeaderRefreshComplete(UiUtils.getRefreshTime());
                        }else if(isLoadMore){
                            mPullToRefreshView.onFooterRefreshComplete();
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("推荐分享已使用%s",response);

                        parseYiShiYongData(response);
                        loadingDialog.close();

                        if (isRefresh) {
                            mPullToRefreshView.onHeaderRefreshComplete(UiUtils.getRefreshTime());
                        } else if (isLoadMore) {
                            mPullToRefreshView.onFooterRefreshComplete();
                        }

                    }
                });
    }


    //解析已使用数据
    private void parseYiShiYongData(String response) {

        Gson gson = new Gson();

        ShareYiShiYong yiShiYong = gson.fromJson(response, ShareYiShiYong.class);

        // On a non-1 retCode nothing is appended and pageCount keeps its last value; the server
        // message is shown instead.
        if(yiShiYong.getRetCode() == 1){
            ShareYiShiYong.DataBean data = yiShiYong.getData();
            // Guarded by type like the other parsers, so a late tab 2 response can't change the
            // bound of another tab.
            if (type == 2) {
                pageCount = data.getPageCount();//总页数
            }
            List<ShareYiShiYong.DataBean.DatasBean> datas = data.getDatas();
            if(datas != null){
                yiShiYongLists.addAll(datas);
            }

            // Null until tab 2 has been selected at least once.
            if(yiShiYongAdapter != null){
                yiShiYongAdapter.setDataList(yiShiYongLists);
                yiShiYongAdapter.notifyDataSetChanged();
            }

        }else{
            ToastUtil.showMessage(activity,yiShiYong.getRetMsg());
        }
    }

    //获取已推荐列表
    private void getTuiJianData() {

        // Same flow as the other fetchers, for tab 1; it is also the first request, called from
        // initViewAndData.
        if(isLoadMore){
            if (currentPage >= pageCount) {
                //提示已到底部
                ToastUtil.showMessage(activity, "没有更多数据了");
                mPullToRefreshView.onFooterRefreshComplete();
                return;
            }else{
                currentPage++;
            }
        }else{
            // Unlike the other three fetchers, the initial-load branch clears the list without
            // notifying: on the first call from initViewAndData yiTuiJianAdapter is still null.
            // The list redraws when parseYiTuiJianData notifies.
            if (isRefresh) {
                //清空原有数据
                yiTuiJiandatas.clear();
                yiTuiJianAdapter.notifyDataSetChanged();
            } else {
                //显示加载框
                loadingDialog.show();
                //清空原有数据
                yiTuiJiandatas.clear();
            }
        }

        String token = GlobalConfig.getToken();
        // Recommended-list endpoint with the page appended, using the same token header as the
        // count request.
        OkHttpUtils.get().url(IP.share_yi_tuijian + currentPage).addHeader("loginToken",token).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        loadingDialog.close();
                        //每次错误之后，不能再显示下一页数据了，所以currentPage--,  不要写else
                        if(isLoadMore){
                            currentPage--;
                        }

                        if (isRefresh) {
                            mPullToRefreshView.onHeaderRefreshComplete(UiUtils.getRefreshTime());
                        }else if(isLoadMore){
                            mPullToRefreshView.onFooterRefreshComplete();
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("推荐分享%s",response);
                        // Runs even when the first tab's adapter was attached after the request
                        // was sent; the parser then notifies the attached adapter.
                        parseYiTuiJianData(response);
                        loadingDialog.close();
                        if (isRefresh) {
                            mPullToRefreshView.onHeaderRefreshComplete(UiUtils.getRefreshTime());
                        }else if(isLoadMore){
                            mPullToRefreshView.onFooterRefreshComplete();
                        }

                    }
                });
    }

    //解析已推荐数据
    private void parseYiTuiJianData(String response) {
        Gson gson = new Gson();

        ShareYiTuiJianBean shareYiTuiJianBean = gson.fromJson(response, ShareYiTuiJianBean.class);

        // Parsed into its own bean type; the other three tabs share ShareYiShiYong.
        if(shareYiTuiJianBean.getRetCode() == 1){
            ShareYiTuiJianBean.DataBean data = shareYiTuiJianBean.getData();
            // Only the first tab's response may set the bound while the first tab is showing.
            if (type == 1) {
                pageCount = data.getPageCount(); //总页数
            }
            List<ShareYiTuiJianBean.DataBean.DatasBean> datas = data.getDatas();
            // Appended to the list the adapter already holds, so load-more pages build up in order
            // after earlier pages.
            if(datas != null){
                LogUtil.d("推荐分享已推荐%s",datas.size());
                yiTuiJiandatas.addAll(datas);
            }

            // The null check covers a response that arrives before initViewAndData has created the
            // adapter.
            if(yiTuiJianAdapter != null){
                LogUtil.d("推荐分享已推荐adapter%s","======");
                // This adapter takes its list through setList rather than setDataList.
                yiTuiJianAdapter.setList(yiTuiJiandatas);
                yiTuiJianAdapter.notifyDataSetChanged();
            }
        }else{

            ToastUtil.showMessage(activity,shareYiTuiJianBean.getRetMsg());
        }
    }


    //获取每项具体的数量
    private void getShareCount(){
        // Requested once, from getData; neither refresh gesture nor a tab switch asks for the
        // counts again.
        String token = GlobalConfig.getToken();

        //获取分享界面
        OkHttpUtils.post().url(IP.share_count).addHeader("loginToken",token).build()
                .execute(new StringCallback() {
                    // A failed count request is ignored, so the tab labels keep the text they
                    // already have.
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("分享界面%s",response);
                        // Parsed in the callback, which then updates the four tab labels.
                        parseCountData(response);
                    }
                });
    }
    
    //解析具体条数
    private void parseCountData(String response) {

        Gson gson = new Gson();
        ShareCountBean shareCountBean = gson.fromJson(response, ShareCountBean.class);


        // On a non-1 retCode the labels are left as they are, with no message shown.
        if(shareCountBean.getRetCode() == 1){
           ShareCountBean.DataBean data = shareCountBean.getData();

            // A success without data shows zero on every tab rather than the labels' previous
            // text.
            if(data != null){
                int shareCount = data.getShareCount();
                // The field names are used as the bean spells them.
                int uesdCount = data.getUesdCount();//已使用
                int notUseCount = data.getNotUseCount();
                int validCount = data.getValidCount();

                // Each label joins a fixed prefix, the count and full-width brackets; a shareCount
                // of 5 gives "已推荐（5）".
                rb_yituijian.setText("已推荐（" + shareCount + "）");
                rb_yishiyong.setText("已使用（" + uesdCount + "）");
                rb_weishiyong.setText("未使用（" + notUseCount + "）");
                rb_youxiao.setText("有效推荐（" + validCount  + "）");

            }else{
                rb_yituijian.setText("已推荐（0）");
                rb_yishiyong.setText("已使用（0）");
                rb_weishiyong.setText("未使用（0）");
                rb_youxiao.setText("有效推荐（0）");
            }
        }
    }
}
