/*
 * Shows a paged list of orders as an order-number list beside a two-page ViewPager whose pages
 * show, row by row, each order's product, trade type, price and quantity, then its status, dealt
 * and remaining quantities. getData posts the page number with the login token, and
 * parseWeiTuoData appends each returned order to four parallel lists (numLists, data1, data2,
 * datas). fillData and notifyDataChange then rebuild the pages and reattach the pager adapter. The
 * isRefresh and isLoadMore flags, set by the pull-down and pull-up listeners, decide whether
 * getData clears or appends, and the callbacks read them again to end the matching refresh
 * animation. When the launching intent carries type 1, tapping a pending or partly dealt order
 * opens a confirm dialog that posts a cancel and then reloads from page 1.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.WeiTuoBean;
import com.pelrivex.hr.hongri.bean.WeiTuoPageBean;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.utils.ToastUtil;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.utils.refresh.UiUtils;
import com.pelrivex.hr.hongri.view.BaseActivity;
import com.pelrivex.hr.hongri.view.adapter.DanHaoAdapter;
import com.pelrivex.hr.hongri.view.page.BasePage;
import com.pelrivex.hr.hongri.view.page.WeiTuoPage1;
import com.pelrivex.hr.hongri.view.page.WeiTuoPage2;
import com.pelrivex.hr.hongri.view.refresh.PullToRefreshView1;
import com.pelrivex.hr.hongri.widgets.MyListview;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_auth_copy)
public class AuthActivity extends BaseActivity{

    private static final int LOADMORE = 0X01;
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;
    @ViewInject(R.id.top_image_back)
    private ImageView backIv;
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;
    @ViewInject(R.id.lv_dan_hao)
    private MyListview danhaoListview;
    @ViewInject(R.id.pull_refresh)
    private PullToRefreshView1 mPullToRefreshView;

    private List<String> numLists;
    private DanHaoAdapter danHaoAdapter;
    @ViewInject(R.id.vp)
    private ViewPager viewPager;
    private List<BasePage> pageDatas;
    private WeiTuoViewPagerAdapter viewPagerAdapter;
    /**
     * data1 holds the rows for the first pager page and data2 the matching rows for the second;
     * each gains one entry per order, in step with numLists.
     */
    private List<WeiTuoPageBean> data1;
    private List<WeiTuoPageBean> data2;

    /**
     * The 1-based page last requested, sent as start. Load-more moves it forward by one, a failed
     * load-more moves it back, and a reload or refresh sets it to 1.
     */
    private int currentPage = 1;
    /**
     * Total page count from the latest successful reply. Starting at 1 means a pull-up before any
     * reply reports that there is no more data.
     */
    private int pageCount = 1;
    @ViewInject(R.id.scroll_view)
    private ScrollView mScrollView;
    @ViewInject(R.id.ll_end)
    private LinearLayout ll_end;
    /**
     * Full order beans for every loaded page, handed to both pages by fillData and read by list
     * position in the item listener.
     */
    private List<WeiTuoBean.DataBean.DatasBean> datas = new ArrayList<>();
    /**
     * Read from the launching intent's type extra, 0 when absent. Only 1 enables cancelling, and
     * the value is also passed to both pages.
     */
    private int type = 0;
    /**
     * With isLoadMore this picks getData's mode: refresh, load-more, or neither for a full reload.
     * The flags stay set after the request so the callbacks know which pull animation to end.
     */
    public boolean isRefresh = false;
    public boolean isLoadMore = false;
    @ViewInject(R.id.ll_shangpin_title)
    private LinearLayout ll_shangpin_title;

    @Override
    public void initViewAndData() {
        rightIv.setImageResource(R.mipmap.ic_auth_history);
        rightIv.setVisibility(View.VISIBLE);
        titleTv.setText("委托管理");
        ll_shangpin_title.setVisibility(View.INVISIBLE);
        ll_end.setVisibility(View.INVISIBLE);
        numLists = new ArrayList<>();
        pageDatas = new ArrayList<>();
        data1 = new ArrayList<>();
        data2 = new ArrayList<>();

        // numLists is only cleared and appended in place, never reassigned, so the list given to
        // the adapter here stays the one being filled.
        danHaoAdapter = new DanHaoAdapter(activity, numLists);
        danhaoListview.setAdapter(danHaoAdapter);
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
        }
        // On first entry both flags are false, so getData takes its full-reload branch with the
        // loading dialog.
        getData();//获取委托管理数据
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void setListener() {
        backIv.setOnClickListener(monClickLis);
        rightIv.setOnClickListener(monClickLis);
        mPullToRefreshView.setOnHeaderRefreshListener(headerRefreshListener);
        mPullToRefreshView.setOnFooterRefreshListener(footerRefreshListener);
        danhaoListview.setOnItemClickListener(danHaoItemListener);
    }

    AdapterView.OnItemClickListener danHaoItemListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Taps do something only when type is 1. Status 成交 or 撤单 only shows a toast, 待成交 or
            // 部分成交 opens the cancel dialog, and any other status is ignored.
            if (type==1) {
                if (datas != null) {

                    // The row position is used as an index into datas, so datas must hold one bean
                    // per row of numLists, in the same order.
                    WeiTuoBean.DataBean.DatasBean datasBean = datas.get(position);
                    String remainQty = datasBean.getRemainQty();                 //委托剩余量
                    Double.parseDouble(remainQty);
                    String statusName = datasBean.getStatusName(); //主状态
                    if ("成交".equals(statusName)) {
                        ToastUtil.showMessageInCenter(activity,"已成交，不能重复撤单");
                    }else if ("撤单".equals(statusName)){
                        ToastUtil.showMessageInCenter(activity,"已撤单，不能重复撤单");
                    } else if ("待成交".equals(statusName)) {
                        showCheDanDialog(datasBean);
                    }else if ("部分成交".equals(statusName)){
                        showCheDanDialog(datasBean);
                    }
                }
            }

        }
    };

      PullToRefreshView1.OnHeaderRefreshListener headerRefreshListener=new PullToRefreshView1.OnHeaderRefreshListener() {
      @Override
      public void onHeaderRefresh(PullToRefreshView1 view) {
          // Pull-down restarts at page 1. getData's refresh branch then empties every list before
          // fetching, and it does not show the loading dialog.
          currentPage = 1;
          isRefresh = true;
          isLoadMore = false;
          getData();
      }
  };

    PullToRefreshView1.OnFooterRefreshListener footerRefreshListener=new PullToRefreshView1.OnFooterRefreshListener() {
        @Override
        public void onFooterRefresh(PullToRefreshView1 view) {
            // Pull-up leaves currentPage as it is. getData either stops at the last page or
            // advances it by one.
            isRefresh = false;
            isLoadMore = true;
            getData();
        }
    };

    /**
     * The dialog shows order number, product code, dealt quantity and remaining quantity. Confirm
     * posts the cancel for that order and closes the dialog; Cancel only closes it.
     */
    private void showCheDanDialog(WeiTuoBean.DataBean.DatasBean datasBean){
        AlertDialog.Builder builder=new AlertDialog.Builder(activity);
        final AlertDialog dialog = builder.create();
        View view = UiUtils.inflate(R.layout.che_dan_dialog);
        Button tvConfirm = (Button) view.findViewById(R.id.bt_comfirm);
        Button tvCancle = (Button) view.findViewById(R.id.bt_cancle);
        TextView tv_dan_hao = (TextView) view.findViewById(R.id.tv_dan_hao);
        TextView tv_peoduct_code = (TextView) view.findViewById(R.id.tv_peoduct_code);
        TextView tv_cheng_jiao_liang = (TextView) view.findViewById(R.id.tv_cheng_jiao_liang);
        TextView tv_che_dan_liang = (TextView) view.findViewById(R.id.tv_che_dan_liang);
        final String orderNo = datasBean.getOrderNo();
        tv_dan_hao.setText(orderNo);
        tv_peoduct_code.setText(datasBean.getProductCode());  //产品编码
        String consignQty = datasBean.getConsignQty();        //委托数量
        String remainQty = datasBean.getRemainQty();          //剩余数量
        // Dealt is consigned minus remaining: consigned "10" with remaining "4" shows 6 dealt and
        // 4 to cancel. Both strings must be integers, or parseInt throws NumberFormatException.
        int dealCount = Integer.parseInt(consignQty) - Integer.parseInt((remainQty));  //成交数量
        tv_cheng_jiao_liang.setText(""+dealCount);
        tv_che_dan_liang.setText(datasBean.getRemainQty());
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Posts with no body to the cancel URL with the order number appended, carrying the
     * login-token header. Both callbacks close the loading dialog opened here. On a network error
     * the error is only logged and the list is left as it was.
     */
    private void cheDan(String orderNo){
        LogUtil.d("撤单+++%s",IP.che_dan+orderNo);
        loadingDialog.show();
        OkHttpUtils.post().url(IP.che_dan+orderNo)
                .addHeader("loginToken",GlobalConfig.getToken())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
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

    private void parseCheDanData(String response) {
        try {
            JSONObject object=new JSONObject(response);
            // optInt gives 0 when retCode is missing or not numeric, so such replies count as
            // failures and show the server's retMsg.
            int retCode = object.optInt("retCode");
            String retMsg = object.optString("retMsg");
            if (retCode==1) {
                // Both flags are cleared so getData takes the full-reload branch, clearing the
                // lists and refetching from page 1.
                isLoadMore = false;
                isRefresh = false;
                getData();
                // getData only starts an asynchronous request, so this toast appears before the
                // reloaded rows arrive.
                ToastUtil.showMessageInCenter(activity,"撤单成功");
            }else{
                ToastUtil.showMessage(activity,retMsg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void showBuzuDialog() {
        AlertDialog.Builder builder=new AlertDialog.Builder(activity);
        final AlertDialog dialog = builder.create();
        View view = UiUtils.inflate(R.layout.che_dan_buzu_dialog);
        Button tvConfirm = (Button) view.findViewById(R.id.bt_comfirm);
        Button tvCancle = (Button) view.findViewById(R.id.bt_cancle);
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
     * Picks one of three modes from the flags, then posts {"start": currentPage} as JSON to the
     * order URL with the login token. The refresh and reload modes empty all four lists and update
     * the views first, so old rows disappear before the reply comes back.
     */
    public void getData() {
        if (isRefresh) {//如果是刷新页数为1
            data1.clear();
            data2.clear();
            numLists.clear();
            datas.clear();
            notifyDataChange();
        } else if (isLoadMore){//如果是加载更多
            // With pageCount 3 and currentPage 3, this shows a toast and ends the footer animation
            // without sending a request. With currentPage 2, the page moves to 3 and page 3 is
            // requested.
            if (currentPage >= pageCount) {
                ToastUtil.showMessage(activity,"没有更多数据了");
                mPullToRefreshView.onFooterRefreshComplete();
                return;
            }

            if (currentPage < pageCount) {//如果当前页数小于总页数，则页数+1
                currentPage++;
            }
        } else {//进入页面时
            // Full reload, used on entry and after a successful cancel: shows the loading dialog
            // and restarts at page 1.
            loadingDialog.show();
            currentPage = 1;
            data1.clear();
            data2.clear();
            numLists.clear();
            datas.clear();
            notifyDataChange();
        }

        JSONObject json = new JSONObject();
        try {
            json.put("start", currentPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String token = GlobalConfig.getToken();
        OkHttpUtils.postString().url(IP.wei_tuo)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json.toString())
                .addHeader("loginToken", token)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtil.d("委托++%s","出错了");
                // On failure the pages are still rebuilt from the rows already held. A failed
                // refresh therefore shows empty pages, and a failed load-more keeps the earlier
                // pages.
                fillData();
                notifyDataChange();
                loadingDialog.close();
                ll_shangpin_title.setVisibility(View.VISIBLE);
                if (isRefresh) {
                    mPullToRefreshView.onHeaderRefreshComplete(UiUtils.getRefreshTime());
                } else if (isLoadMore) {
                    // Undoes the increment from the load-more branch, so the next pull-up asks for
                    // the same page again.
                    currentPage--;
                    mPullToRefreshView.onFooterRefreshComplete();
                }
            }

            @Override
            public void onResponse(String response) {
                LogUtil.d("委托刷新++%s",response);
                // The reply is parsed and the views rebuilt before the header or footer animation
                // is ended.
                parseWeiTuoData(response);
                ll_shangpin_title.setVisibility(View.VISIBLE);
                loadingDialog.close();
                if (isRefresh) {
                    mPullToRefreshView.onHeaderRefreshComplete(UiUtils.getRefreshTime());
                } else if (isLoadMore) {
                    mPullToRefreshView.onFooterRefreshComplete();
                }
            }
        });
    }

    /**
     * Deserialises the reply with Gson. On retCode 1 it stores pageCount and, for each order, adds
     * the order number to numLists, a product/type/price/quantity row to data1 and a
     * status/dealt/remaining row to data2. It then appends the orders to the datas field and
     * rebuilds the pages. Any other code only shows retMsg and leaves the lists and pages
     * untouched.
     */
    private void parseWeiTuoData(String response) {
        Gson gson = new Gson();
        WeiTuoBean weiTuoBean = gson.fromJson(response, WeiTuoBean.class);

        if (weiTuoBean.getRetCode()==1) {
            WeiTuoBean.DataBean data = weiTuoBean.getData();
            // pageCount is refreshed on every successful reply, so the load-more limit follows the
            // server's latest total.
            pageCount = data.getPageCount();

            // This page's orders; the field datas, like numLists and the page lists, holds every
            // page loaded so far, so a list position names the same order in each.
            List<WeiTuoBean.DataBean.DatasBean> datas = data.getDatas();
            // An empty page still rebuilds the views, so after a refresh the cleared, empty state
            // is shown.
            if (datas==null||datas.size()==0){//返回的values为null时候，直接刷新界面

                fillData();
                notifyDataChange();
                return;                              //为空时直接返回不再执行下面的代码

            }
            for (int i = 0; i < datas.size(); i++) {
                WeiTuoBean.DataBean.DatasBean datasBean = datas.get(i);
                numLists.add(datasBean.getOrderNo());
                WeiTuoPageBean pageBean1 = new WeiTuoPageBean();
                pageBean1.item1=datasBean.getProductName();
                pageBean1.item2=datasBean.getTradeTypeName();
                pageBean1.item3=datasBean.getConsignPrice();
                pageBean1.item4=datasBean.getConsignQty();
                data1.add(pageBean1);
                LogUtil.d("委托 %s",""+datasBean.getStatusName());
                WeiTuoPageBean pageBean2 = new WeiTuoPageBean();
                pageBean2.item1=datasBean.getStatusName();
                String consignQty = datasBean.getConsignQty();
                String remainQty = datasBean.getRemainQty();
                // Same consigned-minus-remaining rule as the cancel dialog. The second page's
                // fourth column is fixed to none.
                int dealCount = Integer.parseInt(consignQty) - Integer.parseInt((remainQty));  //成交数量
                pageBean2.item2=""+dealCount;
                pageBean2.item3=datasBean.getRemainQty();
                pageBean2.item4="none";
                data2.add(pageBean2);
            }
            this.datas.addAll(datas);
            fillData();
            notifyDataChange();
        }else{
            ToastUtil.showMessage(activity,weiTuoBean.getRetMsg());
        }
    }
    /**
     * The order-number adapter is notified in place, but the pager gets a new adapter each time.
     * fillData has replaced the page objects, and setAdapter makes the ViewPager build their views
     * again.
     */
    private void notifyDataChange() {
        if (danHaoAdapter!=null) {
            danHaoAdapter.notifyDataSetChanged();
        }

        viewPagerAdapter = new WeiTuoViewPagerAdapter(pageDatas);
        viewPager.setAdapter(viewPagerAdapter);
    }

    /**
     * Rebuilds both pages from the accumulated rows; each page is also given the accumulated datas
     * and the type.
     */
    private void fillData() {
        // Clearing first keeps exactly two pages: index 0 is the product view and index 1 is the
        // status view.
        pageDatas.clear();
        WeiTuoPage1 page1 = new WeiTuoPage1(activity,data1,datas,type);
        pageDatas.add(page1);

        WeiTuoPage2 page2 = new WeiTuoPage2(activity,data2,datas,type);
        pageDatas.add(page2);

        }


    /**
     * Serves the BasePage objects in the list it is given, which here is the activity's own
     * pageDatas list object.
     */
    class WeiTuoViewPagerAdapter extends PagerAdapter {
        List<BasePage> pageDatas;
        public WeiTuoViewPagerAdapter(List<BasePage> pageDatas) {
            this.pageDatas=pageDatas;
        }

        public void setPageDatas(List<BasePage> pageDatas) {
            this.pageDatas = pageDatas;
        }

        @Override
        public int getCount() {
            LogUtil.d("委托%s","重新走");
            // A null list counts as zero pages.
            return pageDatas!=null?pageDatas.size():0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page's view itself as the key object, so an identity
            // check is enough.
            return view==object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BasePage basePage = pageDatas.get(position);
            // The page builds its view only when the pager asks for that position, and the view is
            // added to the container before it is returned.
            View view = basePage.initView();
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key object is the page view itself, so removing it detaches exactly what
            // instantiateItem added.
            container.removeView((View) object);
        }
    }

    private View.OnClickListener monClickLis=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Back finishes the activity, and the right-hand history icon opens
            // AuthHistoryActivity.
            switch (v.getId()) {
                case R.id.top_image_back:
                    AuthActivity.this.activity.finish();
                    break;
                case R.id.top_image_right:
                    Intent intent = new Intent(activity, AuthHistoryActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

}
