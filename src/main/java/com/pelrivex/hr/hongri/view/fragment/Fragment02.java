package com.pelrivex.hr.hongri.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.YearsBean;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.utils.ToastUtil;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.view.dialog.LoadingDialog;
import com.pelrivex.hr.hongri.widgets.SimpleViewPagerIndicator;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Mall tab: one MarketFragment page per year from the server, with an all-years tab in front.
 */
@ContentView(R.layout.fragment_02)
public class Fragment02 extends Fragment {
    private List<MarketFragment> frgaments;
    private Activity activity;
    //-----设置标题内容-----
    @ViewInject(R.id.top_image_back)
    private ImageView backIv;
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;

    @ViewInject(R.id.vp)
    private ViewPager mViewPager;
    @ViewInject(R.id.vp_indicator)
    private SimpleViewPagerIndicator vpIndicator;

    public LoadingDialog loadingDialog;
    private FragmentPagerAdapter mAdapter;
    private List<String> yearsData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        yearsData=new ArrayList<String>();
        frgaments=new ArrayList<MarketFragment>();
        loadingDialog=new LoadingDialog(activity,"加载中...");
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        getData();
        initListener();
    }

    private void initListener() {

    }


    /**
     * Both callbacks close the dialog, so it is hidden again however the request ends.
     */
    private void getData() {
        loadingDialog.show();
        getYearDataFromServlet();
    }


    private void getYearDataFromServlet() {
        OkHttpUtils
                .get()
                .url(IP.years)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (loadingDialog != null) {
                            loadingDialog.close();
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        parseYeaeData(response);
                        LogUtil.d("商城 ++%s", response);
                        loadingDialog.close();
                    }
                });
    }

    private void parseYeaeData(String response) {
        yearsData.clear();
        // The pager's count is this list's size, so the pager is told.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        Gson gson=new Gson();
        // An empty body gives null and one that is not JSON throws; either is dropped, as a
        // refusal is.
        YearsBean yearsBean = null;
        try {
            yearsBean = gson.fromJson(response, YearsBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (yearsBean == null) {
            return;
        }
        if(yearsBean.getRetCode()==1){
            // Replaces the list reference. getCount reads the field on each call, so the adapter
            // follows the new list.
            yearsData = yearsBean.getData();
            // The all-years tab always sits at index 0. For example, two years from the server
            // give three tabs.
            yearsData.add(0,"全部");
            fillData();
        }else{
            ToastUtil.showMessage(activity,yearsBean.getRetMsg());
        }
    }


    /**
     * Every reshow refetches the years and rebuilds the pager from scratch.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtil.d("测试显示%s","Fragment02"+hidden);
        if(!hidden){
            getData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("测试显示%s","onResume");
    }

    private void initView() {
        //设置标题显示的内容
        rightIv.setImageResource(R.mipmap.ic_consult);
        rightIv.setVisibility(View.INVISIBLE);
        backIv.setVisibility(View.INVISIBLE);
        titleTv.setText("商城");
    }
    private void fillData() {
        // The years may arrive after the user has left the screen, when there is no pager to fill.
        if (!isAdded()) {
            return;
        }
        // Pages and titles come from the same list in the same order, so tab i shows page i. Each
        // page gets its label under "year".
        frgaments.clear();
        for (int i = 0; i <yearsData.size() ; i++) {
            MarketFragment marketFragment=new MarketFragment();
            Bundle bundle=new Bundle();
            bundle.putString("year",yearsData.get(i));
            marketFragment.setArguments(bundle);
            frgaments.add(marketFragment);
        }
        vpIndicator.setTitles(yearsData);
        // A new adapter is made per reply. Pages go to the child manager because they live inside
        // this fragment.
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return frgaments.get(position);
            }
            @Override
            public int getCount() {
                return yearsData.size();
            }

        };
        mViewPager.setAdapter(mAdapter);
        vpIndicator.setViewPager(mViewPager);
    }

}
