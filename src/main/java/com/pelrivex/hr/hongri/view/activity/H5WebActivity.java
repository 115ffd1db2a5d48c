/*
 * Hosts the site's lottery, subscription-share and referral pages in a WebView and lets the user
 * share a link to WeChat. initViewAndData picks the page URL from the intent "type" and the user's
 * remaining chance counts, adding the stored account as referee and, for lottery pages, the login
 * token. Page URLs ending in agreed fragments drive native actions: one opens the subscription
 * record screen, the other opens a share popup. Choosing a share target posts for share text, and
 * parseShareData hands control to the Handler, which opens the share UI. shareName, detail and
 * shareImg are filled by parseShareData and read by showShare, and shareType chooses the platform.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.UserHomeBean;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.utils.ScreenUtils;
import com.pelrivex.hr.hongri.utils.ToastUtil;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.view.BaseActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * h5页面
 */
@ContentView(R.layout.activity_h5)
public class H5WebActivity extends BaseActivity {
    @ViewInject(R.id.top_image_back)
    private ImageView backIv;
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;
    @ViewInject(R.id.wv_content)
    private WebView mWebView;
    @ViewInject(R.id.ll_h5)
    private LinearLayout ll_h5;
    /**
     * Referral chance count from userHomeData; "0" sends the user to the referral share page
     * instead of the lottery.
     */
    private String shares;
    /**
     * Page selector from the intent, -1 when absent: 0 is the points lottery, 1 subscription share
     * or lottery, 8 the subscription share page, and any other value, including -1, the referral
     * branch.
     */
    private int type;
    /**
     * Home data from the intent "data" extra; the type 1 and default branches read chance counts
     * from it, so those branches need it.
     */
    private UserHomeBean.DataBean userHomeData;
    private PopupWindow sharePop;
    /**
     * "wx" chooses WechatMoments' sibling Wechat (chat contacts) in showShare; any other value,
     * including the initial empty string, shares to WechatMoments.
     */
    private String shareType = "";
    private String shareName;
    /**
     * Message code that parseShareData posts to the Handler once share data is ready.
     */
    public final int SHARE_MSG = 100; //分享
    /**
     * Created during field initialisation on the thread that builds the activity; it opens the
     * share UI and then dismisses the target popup, whichever shareType is set.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SHARE_MSG:
                    if ("wx".equals(shareType)) {
                        showShare();
                        sharePop.dismiss();
                    } else {
                        showShare();
                        sharePop.dismiss();
                    }
                    break;
            }
        }
    };
    /**
     * Share text: the server "detail" HTML converted to plain text by parseShareData.
     */
    private String detail;
    /**
     * Server-relative image path; showShare prefixes it with IP.baseUrl.
     */
    private String shareImg;
    private View.OnClickListener mOnClickLis = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.top_image_back:
                    activity.finish();
                    break;
                default:
                    break;
            }
        }
    };
    private int tuiJianFenXiang = 0;
    private boolean jinFenXiang = false;

    @Override
    public void initViewAndData() {
        tuiJianFenXiang = 0;
        initsetting(mWebView);//ws配置
        webViewListener(mWebView);//监听

        rightIv.setImageResource(R.mipmap.ic_consult);
        rightIv.setVisibility(View.INVISIBLE);
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", -1);
            userHomeData = (UserHomeBean.DataBean) intent.getSerializableExtra("data");

        }
        String referee = GlobalConfig.getString(activity, "account", "");
        String token = GlobalConfig.getToken();

        LogUtil.d("webView%s", referee);

        String url = "";
        // Worked example: type 1 with applyChances "0" gives baseUrl +
        // "/user/shengou.html?referee=<account>"; with any other count it gives the lottery page
        // with activityid=1 and the login token.
        if (type == 0) {
            //积分活动
            titleTv.setText("积分活动");

           // Points lottery: activityid=2 with lottery type APPLY_POINT_LOTTERY, authenticated
           // through the logintoken query parameter.
           url = IP.baseUrl + "/user/zhuanpan.html" +
                    "?activityid=2&lotterytype=APPLY_POINT_LOTTERY&logintoken=" + token + "&referee=" + referee;
        } else if (type == 1) {
            //申购分享活动
            titleTv.setText("申购资格分享");

            //申购获取抽奖次数
            String applyChances = userHomeData.getApplyChances();
            if ("0".equals(applyChances)) {
                //分享
                url = IP.baseUrl + "/user/shengou.html?referee=" + referee;

            } else {
                //抽奖
                url = IP.baseUrl + "/user/zhuanpan.html?activityid=1&lotterytype=APPLY_CHANCE_LOTTERY&logintoken=" + token + "&referee=" + referee;

            }
        } else if(type==8){
            //申购分享活动
            titleTv.setText("申购资格分享");

                //分享
                url = IP.baseUrl + "/user/shengou.html?referee=" + referee;

        }

        else {
            //推荐分享活动
            titleTv.setText("推荐分享");
            //推荐获取抽奖次数
            shares = userHomeData.getShares();
            if ("0".equals(shares)) {
                //分享
                url = IP.baseUrl + "/user/tuijian.html?referee=" + referee;
            } else {
                //抽奖
                url = IP.baseUrl + "/user/zhuanpan.html?activityid=3&lotterytype=SHARE_CHANCE_LOTTERY&logintoken=" + token + "&referee=" + referee;
            }
        }
        backIv.setOnClickListener(mOnClickLis);
        // The token is masked in the log by replacing "logintoken=<token>"; share-page URLs
        // contain no token and are logged unchanged.
        LogUtil.d("webViewH5加载的图片::%s ", url.replace("logintoken=" + token, "logintoken=***"));
        mWebView.loadUrl(url);

    }

    @Override
    public void setListener() {

    }

    @Override
    public void webViewListener(final WebView mWebView) {
        // Overrides the WebView callback handling; the listener is declared in a supertype, since
        // the method carries @Override.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.d("webViewH5::%s ", url);
                // Every navigation, including links the page opens, is loaded in this same
                // WebView; returning true stops the default handling.
                mWebView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingDialog.show();

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.d("webViewH5完成%s", url);
                // Fragments act as page-to-app signals: "#hongri-jilu" opens ShenGouActivity and
                // closes this screen, "#hongri-share" opens the share popup.
                if (url.contains("#hongri-jilu")) {
                    //申购记录
                    Intent intent = new Intent(activity, ShenGouActivity.class);
                    startActivity(intent);
                    activity.finish();
                } else if (url.contains("#hongri-share")) {
                    //分享
                    showsharePop();
                }
                loadingDialog.close();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // While the WebView has history, Back closes this screen instead of stepping back a page;
        // with no history the default key handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            activity.finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * 分享pop
     */
    private void showsharePop() {
        // Builds a bottom popup holding two share targets, sized to the screen width.
        View popView = LayoutInflater.from(activity).inflate(R.layout.view_pop_detail_share, null);
        LinearLayout ll_wx = (LinearLayout) popView.findViewById(R.id.ll_wx);
        LinearLayout ll_peng_you_quan = (LinearLayout) popView.findViewById(R.id.ll_peng_you_quan);

        sharePop = new PopupWindow(popView, ScreenUtils.getScreenWidth(activity), ViewGroup.LayoutParams.WRAP_CONTENT);
        // An empty drawable is given as the background; together with outside-touchable and
        // focusable this lets a tap outside dismiss the popup.
        BitmapDrawable cd = new BitmapDrawable();
        sharePop.setBackgroundDrawable(cd);
        //0.0-1.0
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window to 40% while the popup is up; the dismiss listener restores it
        // to 1.
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        sharePop.setOutsideTouchable(true);
        sharePop.setFocusable(true);
        sharePop.showAtLocation((View) findViewById(R.id.ll_h5), Gravity.BOTTOM, 0, 0);

        //关闭时恢复背景透明度
        sharePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        //朋友圈
        ll_peng_you_quan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shareType is assigned just after the asynchronous request starts, so it is
                // already set when the response reaches the Handler.
                getShareData();
                shareType = "quan";
            }
        });
        //通信录好友
        ll_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getShareData();
                shareType = "wx";
            }
        });

    }

    /**
     * 获取分享信息
     */
    private void getShareData() {
        // Posts for the registration share description (type SYSTEMHTMLDESCTYPE_REGIST); failures
        // are only logged.
        OkHttpUtils.post()
                .url(IP.share_wx)
                .addParams("type", "SYSTEMHTMLDESCTYPE_REGIST")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.d("分享%s", e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("分享%s", response);
                        parseShareData(response);
                    }
                });
    }

    /**
     * 解析分享信息
     * @param response
     */
    private void parseShareData(String response) {
        // Only retCode 1 goes on to sharing; other codes toast retMsg, and a parse error only
        // prints, so no share dialog opens.
        try {
            JSONObject json = new JSONObject(response);
            int retCode = json.optInt("retCode");
            String retMsg = json.optString("retMsg");
            if (retCode == 1) {
                JSONObject data = json.optJSONObject("data");
                //标题
                shareName = data.optString("name");
                detail = data.optString("detail");
                // Html.fromHtml removes the markup so the share text is plain; e.g. "<p>Join</p>"
                // becomes "Join".
                detail = Html.fromHtml(detail).toString().trim();
                //图标
                shareImg = data.optString("img");

                // Going through the Handler moves the share UI onto the Handler's thread instead
                // of running it in the parse step.
                handler.sendEmptyMessage(SHARE_MSG);
            } else {
                ToastUtil.showMessage(activity, retMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击分享
     */
    private void showShare() {
        // SSO authorisation is disabled so sharing goes through the client's share flow; title,
        // text and image come from the last parseShareData call.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(shareName);
        // text是分享文本
        oks.setText(detail);
        oks.setImageUrl(IP.baseUrl + shareImg);
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastUtil.showMessage(activity, "分享成功");
                LogUtil.d("分享%s", "分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtil.showMessage(activity, "请检查您的网络");
                LogUtil.d("分享%s", "onError");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtil.showMessage(activity, "分享已取消");
                LogUtil.d("分享%s", "onCancel");
            }
        });

        String account = GlobalConfig.getString(activity, "account", "");
        // The shared link is IP.share_url with the stored account appended, so invitees can be
        // traced to the sharer.
        oks.setUrl(IP.share_url + account);
        if ("wx".equals(shareType)) {
            oks.setPlatform(Wechat.NAME);
        } else {
            oks.setPlatform(WechatMoments.NAME);
        }
        // 启动分享GUI
        oks.show(this);


    }

}
