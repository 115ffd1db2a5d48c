/*
 * Loads the first page of presale items from the server and shows each item as a full-screen page
 * in a vertical pager. getData shows the loading dialog and sends a GET request whose URL ends
 * with currentPage. On success the reply goes to parseData, and on both success and error the
 * dialog is closed. parseData wraps each returned item in a YuShouPage, appends it to the shared
 * pages list and notifies the adapter, whose pager methods read that same list. A non-success
 * retCode shows the server's retMsg as a toast instead.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.YuShouBean;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.utils.ToastUtil;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.view.BaseActivity;
import com.pelrivex.hr.hongri.view.page.YuShouPage;
import com.pelrivex.hr.hongri.view.verticalvp.PagerAdapter;
import com.pelrivex.hr.hongri.view.verticalvp.VerticalViewPager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 预购商品
 */

@ContentView(R.layout.activity_presale)
public class PresaleActivity extends BaseActivity {
    @ViewInject(R.id.top_image_back)
    private ImageView backIv;
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;
    @ViewInject(R.id.vertical_vp)
    private VerticalViewPager mViewPager;

    /**
     * Created and set on the pager before getData runs, so parseData can notify it once pages are
     * filled.
     */
    private MyPagerAdapter adapter;
    /**
     * Shared between parseData, which fills it, and MyPagerAdapter, which reads it by position.
     */
    private List<YuShouPage> pages;
    private List<YuShouBean.DataBean.DatasBean> datas;
    private int pageCount;
    /**
     * Appended directly to IP.yu_shou, so with 1 the request URL is the base address followed by
     * "1".
     */
    private int currentPage=1;


    @Override
    public void initViewAndData() {
        rightIv.setImageResource(R.mipmap.ic_consult);
        rightIv.setVisibility(View.INVISIBLE);
        titleTv.setText("预售商品");
        backIv.setOnClickListener(mOnClickLis);
        pages=new ArrayList<>();
        adapter=new MyPagerAdapter();
        mViewPager.setAdapter(adapter);

        getData();
    }

    @Override
    public void setListener() {

    }


    private void getData() {
        loadingDialog.show();
        // Emptied before the request so that a reload replaces the old pages rather than appending
        // to them; the adapter is notified only after a successful parse.
        pages.clear();
        OkHttpUtils.get().url(IP.yu_shou+currentPage).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtil.d("预售%s",e.toString());
                loadingDialog.close();
            }

            @Override
            public void onResponse(String response) {
                LogUtil.d("预售%s",response);
                parseData(response);
                // Closed after parsing, so the dialog stays up while the pages are being built.
                loadingDialog.close();
            }
        });
    }

    private void parseData(String response) {
        Gson gson=new Gson();
        YuShouBean yuShouBean;
        try {
            yuShouBean = gson.fromJson(response, YuShouBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return;
        }
        // Gson returns null for an empty body; like a reply that is not JSON, it shows nothing.
        if (yuShouBean == null) {
            return;
        }
        if (yuShouBean.getRetCode()==1){
            YuShouBean.DataBean data = yuShouBean.getData();
            // A success without data shows no pages.
            if (data == null) {
                return;
            }
            pageCount = data.getPageCount();
            datas = data.getDatas();
             if (datas!=null){
                 // One page per item, in server order; an empty list leaves the pager with zero
                 // pages.
                 for (int i=0;i<datas.size();i++){
                     YuShouBean.DataBean.DatasBean datasBean = datas.get(i);
                     pages.add(new YuShouPage(activity,datasBean));
                 }
             }
            if (adapter!=null){
                adapter.notifyDataSetChanged();
            }
        }else{
            ToastUtil.showMessage(activity,yuShouBean.getRetMsg());
        }
    }




    private View.OnClickListener mOnClickLis=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.top_image_back:
                    activity.finish();
                    break;
            }
        }
    };

    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Returns 0 while the list is null, otherwise one page per parsed item.
            return pages==null?0:pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            YuShouPage yuShouPage=pages.get(position);
            // A fresh view is built each time the pager instantiates a position, and that view is
            // returned as the key, which is why isViewFromObject compares by identity and
            // destroyItem can cast the key back to a View.
            View view=yuShouPage.initView();
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
