package com.pelrivex.hr.hongri.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.Banner;
import com.pelrivex.hr.hongri.bean.NoticeBean;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.JudgeUtils;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.utils.ScreenUtils;
import com.pelrivex.hr.hongri.utils.ToastUtil;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.utils.refresh.UiUtils;
import com.pelrivex.hr.hongri.view.activity.AuthActivity;
import com.pelrivex.hr.hongri.view.activity.BannerWebViewActivity;
import com.pelrivex.hr.hongri.view.activity.CenterActivity;
import com.pelrivex.hr.hongri.view.activity.HelpCenterActivity;
import com.pelrivex.hr.hongri.view.activity.LoginActivity;
import com.pelrivex.hr.hongri.view.activity.MarketActivity;
import com.pelrivex.hr.hongri.view.activity.MessageActivity;
import com.pelrivex.hr.hongri.view.activity.MessageCenterActivity;
import com.pelrivex.hr.hongri.view.activity.MessageDetailActivity;
import com.pelrivex.hr.hongri.view.activity.PresaleActivity;
import com.pelrivex.hr.hongri.view.activity.RegRoleActivity;
import com.pelrivex.hr.hongri.view.activity.ServerActivity;
import com.pelrivex.hr.hongri.view.adapter.HomeTypeAdapter;
import com.pelrivex.hr.hongri.view.dialog.LoadingDialog;
import com.pelrivex.hr.hongri.widgets.MarqueeView;
import com.pelrivex.hr.hongri.widgets.MyGridView;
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
import org.xutils.x;

/**
 * Home tab: a banner slider, a scrolling notice bar and a nine-entry grid. The notice bar starts
 * only after both the banner request and the notice request have reported back.
 */
@ContentView(R.layout.fragment_01)
public class Fragment01 extends Fragment {

    private Activity activity;
    /**
     * Labels and icons are parallel to each other and to the positions handled in
     * monItemClickListener. Reordering one means reordering all three.
     */
    private String[] name = new String[]{"公告中心", "预售商品", "市场观察", "注册开户","提货服务", "委托管理", "公益中心", "会员之家","帮助中心"};
    private int[] image = new int[]{R.mipmap.ic_home_type1, R.mipmap.ic_home_type2, R.mipmap.ic_home_type3, R.mipmap.ic_home_type4,
            R.mipmap.ic_home_type5, R.mipmap.ic_home_type6, R.mipmap.ic_home_type7, R.mipmap.ic_home_type8,R.mipmap.ic_home_type9};
    @ViewInject(R.id.sl_home)
    private SliderLayout homeSl;
    @ViewInject(R.id.gv_home)
    private MyGridView typeGv;

    //-----标题-------
    @ViewInject(R.id.top_image_back)
    private ImageView backIv;
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;
    public  LoadingDialog loadingDialog;
    private HomeTypeAdapter homeTypeAdapter;
    @ViewInject(R.id.rl_right)
    private RelativeLayout rl_right;
    @ViewInject(R.id.mv_bar)
    private MarqueeView marqueeView;
    @ViewInject(R.id.ll_point)
    private LinearLayout ll_point;
    private List<NoticeBean> noticeLists;
    private List<String> items;
    private List<Banner> bannerList;

    /**
     * Both flags are reset by initData before the requests go out, so the two answers can arrive
     * in either order.
     */
    private boolean bannerComplete = false;
    private boolean gundongComplete = false;
    public final static int bannerMsg = 1;

    public final static int gundongMsg = 3;
    /**
     * Runs on the main thread, so the flags are only touched there. The marquee starts on
     * whichever of the two messages arrives second.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case bannerMsg:
                    bannerComplete = true;
                    break;
                case gundongMsg:
                    gundongComplete=true;
                    break;
                default:
                    break;
            }
            if (bannerComplete&&gundongComplete) {
                marqueeView.startWithList(items);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        loadingDialog=new LoadingDialog(activity,"加载中...");
        // Inflates the layout named in @ContentView and fills the @ViewInject fields. They stay
        // null until this returns.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first. It creates the lists that the callbacks started by initData
        // write into.
        initView();
        initData();
        setListener();
    }


    private void initView() {
        //设置标题显示的内容
        rightIv.setImageResource(R.mipmap.ic_consult);
        rightIv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.INVISIBLE);
        ll_point.setVisibility(View.INVISIBLE);

        titleTv.setText("首页");
        //获取轮播图的布局
        ViewGroup.LayoutParams params = homeSl.getLayoutParams();
        //按比例设置显示
        params.width = ScreenUtils.getScreenWidth(activity);
        // Half the screen width gives a 2:1 banner. For example, 1080 px wide gives 540 px high.
        params.height = (int) (params.width * 0.5);
        homeSl.setLayoutParams(params);
        homeTypeAdapter = new HomeTypeAdapter(activity, name, image);
        typeGv.setFocusable(false);
        typeGv.setAdapter(homeTypeAdapter);
        noticeLists = new ArrayList<NoticeBean>();
        items = new ArrayList<String>();
        bannerList=new ArrayList<Banner>();



    }


    /**
     * Called once per view creation. Only the notice request supplies marquee text; the banner
     * request only counts toward starting it.
     */
    private void initData() {
        items.clear();
        gundongComplete=false;
        bannerComplete=false;
        getScrollNoticeFromServlet();
        getBannerFromServlet();
        // Unread state needs a login token. Without one the dot stays hidden, as set in initView.
        if(GlobalConfig.isHaveToken()){
            getUnReadMessage();
        }
    }

    @Override
    public void onResume() {
        // On the first showing this repeats the request made from initData. Both answers only set
        // the dot, so whichever arrives last decides it.
        if(GlobalConfig.isHaveToken()){
            getUnReadMessage();
            LogUtil.d("消息%s","走了");
        }
        super.onResume();
    }

    private void getUnReadMessage(){
        String loginToken = GlobalConfig.getToken();
        OkHttpUtils.post()
                .url(IP.is_exit_message)
                .addHeader("loginToken",loginToken)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtil.d("未读消息%s",e.toString());
            }

            @Override
            public void onResponse(String response) {
                LogUtil.d("未读消息%s",response);
                parseUnReadData(response);
            }
        });
    }

    private void parseUnReadData(String response) {
        try {
            JSONObject json=new JSONObject(response);
            int retCode = json.optInt("retCode");
            // Any other code leaves the dot as it was. A missing data field reads as false and
            // hides it.
            if(retCode==1){
                boolean data = json.optBoolean("data");
                if(data){
                    ll_point.setVisibility(View.VISIBLE);
                }else{
                    ll_point.setVisibility(View.INVISIBLE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getBannerFromServlet() {
        OkHttpUtils
                .post()
                .url(IP.list_banner)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // The notices wait for the banners: without banners they still scroll.
                        handler.sendEmptyMessage(bannerMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("轮播图数据%s",response);
                        parseBannerData(response);
                        handler.sendEmptyMessage(bannerMsg);
                    }
                });
    }

    private void parseBannerData(String response) {
        // Cleared first so a refused or unparsable reply leaves no stale entries. The slider keeps
        // what it showed before unless the code is 1 and the data parses.
        bannerList.clear();
        try {
            JSONObject json=new JSONObject(response);
            int retCode = json.optInt("retCode");
            String retMsg = json.optString("retMsg");
            if(retCode==1){
                // Throws if data is absent or not an array. The catch below then skips initSlider.
                JSONArray data = json.getJSONArray("data");
                for (int i = 0; i <data.length() ; i++) {
                    JSONObject object= (JSONObject) data.get(i);
                    Banner banner=new Banner();
                    banner.id=object.optString("id");
                    banner.imageUrl=object.optString("imageUrl");
                    banner.name=object.optString("name");
                    banner.advertisementDesc=object.optString("advertisementDesc");
                    banner.linkType=object.optString("linkType");
                    banner.linkTypeName=object.optString("linkTypeName");
                    banner.linkData=object.optString("linkData");
                    banner.startTime=object.optString("startTime");
                    bannerList.add(banner);
                }
                initSlider();
            }else{
                ToastUtil.showMessage(activity,retMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //获公告
    private void getScrollNoticeFromServlet() {
        OkHttpUtils
                .get()
                .url(IP.scroll_notice)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        parseScrollNotice(response);
                        LogUtil.d("滚动公告%s", response);
                    }
                });
    }

    private void parseScrollNotice(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int retCode = jsonObject.optInt("retCode");
            String retMsg = jsonObject.optString("retMsg");
            // Only a code of 1 with a parsable list sends gundongMsg. A refusal, a network error
            // or bad JSON never does, and the marquee then stays unstarted.
            if(retCode==1){
                JSONArray data = jsonObject.getJSONArray("data");
                if (data!=null) {
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject noticeObj = data.getJSONObject(i);
                        NoticeBean notice = new NoticeBean();
                        notice.notice_id = noticeObj.optString("id");
                        notice.title = noticeObj.optString("title");
                        notice.detail = noticeObj.optString("detail");
                        notice.createTime = noticeObj.optString("createTime");
                        // Both lists grow in the same order, so a marquee position is also an
                        // index into noticeLists.
                        noticeLists.add(notice);
                        items.add(notice.title);
                    }
                    handler.sendEmptyMessage(gundongMsg);
                }
            }else{
                ToastUtil.showMessage(activity,retMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    private void setListener() {
        backIv.setOnClickListener(mOnClickLis);
        rl_right.setOnClickListener(mOnClickLis);
        typeGv.setOnItemClickListener(monItemClickListener);
        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                // Guards clicks that arrive before any notice has been parsed.
                if (noticeLists != null && noticeLists.size() > 0) {
                    NoticeBean noticeBean = noticeLists.get(position);
                    Intent intent = new Intent(activity, MessageDetailActivity.class);
                    intent.putExtra("noticeBean", noticeBean);
                    intent.putExtra("type","gundong");
                    startActivity(intent);
                }
            }
        });
    }


    private View.OnClickListener mOnClickLis = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Only the right-hand title button has an action. The back icon is registered too, but
            // it is hidden and falls to default.
            switch (view.getId()) {
                case R.id.rl_right:
                    Intent intent=new Intent(activity, MessageCenterActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };
    private void initSlider() {
        // Clears earlier slides so each banner reply replaces the old slides rather than appending
        // to them.
        homeSl.removeAllSliders();
        for (int i = 0; i <bannerList.size() ; i++) {
            DefaultSliderView sliderView = new DefaultSliderView(activity);
            // Final, so each slide's click handler opens its own banner rather than the last one
            // in the loop.
            final Banner banner=bannerList.get(i);
            // The server sends a path, which is joined to IP.baseUrl before JudgeUtils.imageUrl
            // sees it.
            String image = JudgeUtils.imageUrl(IP.baseUrl + banner.imageUrl);
            sliderView.image(image).setScaleType(BaseSliderView.ScaleType.Fit).setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView slider) {
                    Intent webIntent = new Intent(activity, BannerWebViewActivity.class);
                    webIntent.putExtra("data", banner);
                    startActivity(webIntent);

                }
            });
            sliderView.bundle(new Bundle());
            homeSl.addSlider(sliderView);
        }
        homeSl.setPresetTransformer(SliderLayout.Transformer.Default);
        PagerIndicator mIndicator = homeSl.getPagerIndicator();
        // Read through the activity: the banners may arrive after the user has left the screen.
        mIndicator.setDefaultIndicatorColor(activity.getResources().getColor(R.color.main), activity.getResources().getColor(R.color.white));
        mIndicator.setDefaultIndicatorSize(10.0F, 10.0F, PagerIndicator.Unit.DP);
        homeSl.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        homeSl.setCustomAnimation(new DescriptionAnimation());
        // The first change comes after 3000 ms, then one every 3000 ms.
        homeSl.startAutoCycle(3000, 3000, false);
    }

    private AdapterView.OnItemClickListener monItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Positions match the order of name and image.
            switch (i) {
                case 0:
                    //公告中心
                    Intent intent0 = new Intent(activity, MessageActivity.class);
                    startActivity(intent0);
                    break;
                case 1:
                    //预售商品
                    Intent intent = new Intent(activity, PresaleActivity.class);
                    startActivity(intent);
                    break;
                case 2:
                    //市场观察
                    Intent intent2 = new Intent(activity, MarketActivity.class);
                    startActivity(intent2);
                    break;
                case 3:
                    //注册开户
                    Intent intent3 = new Intent(activity,RegRoleActivity.class);
                    startActivity(intent3);
                    break;
                // Pickup and delegation need a login token. Without one the user is sent to
                // LoginActivity instead.
                case 4:
                    //提货服务
                    if(GlobalConfig.isHaveToken()){
                        Intent intent4=new Intent(activity, ServerActivity.class);
                        startActivity(intent4);
                    }else{
                        UiUtils.startActivityEasy(activity,LoginActivity.class);
                    }
                    break;
                case 5:
                    //委托管理
                    if(GlobalConfig.isHaveToken()){
                        Intent intent5=new Intent(activity, AuthActivity.class);
                        startActivity(intent5);
                    }else{
                        UiUtils.startActivityEasy(activity,LoginActivity.class);
                    }
                    break;
                // Entries 6 and 7 share CenterActivity and differ only by the "type" extra, 1 or
                // 2.
                case 6:
                    //公益中心
                    Intent intent6 = new Intent(activity, CenterActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",1);
                    intent6.putExtras(bundle);
                    startActivity(intent6);
                    break;
                case 7:
                    //会员之家
                    Intent intent7 = new Intent(activity, CenterActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("type",2);
                    intent7.putExtras(bundle1);
                    startActivity(intent7);
                    break;
                case 8:
                    //帮助中心
                    Intent intent8 = new Intent(activity, HelpCenterActivity.class);
                    startActivity(intent8);
                    break;
                default:
                    break;
            }
        }
    };


}
