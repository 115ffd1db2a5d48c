/*
 * Shows one product's trading screen: quote labels, a ten-row order book, a trade list, a WebView
 * K-line page, and price and quantity inputs for placing buy and sell orders. The product comes
 * from the launching Intent. queryGoodsPrice fetches a quote, parseGoodsPrice keeps it in the data
 * field, and fillPriceData copies the limits, available capital and tradeRate into fields.
 * checkPrice, countChange and the plus and minus buttons then read those fields. A Handler built
 * in the constructor repeats the quote and trade requests every 5000 ms and relays share data to
 * showShare. An order goes through showBuyDialog or showSaleDialog, then showBuyAndSaleConfirm for
 * the trade password, then buyAndSale, which posts JSON.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.Bean_shop;
import com.pelrivex.hr.hongri.bean.Bean_stock;
import com.pelrivex.hr.hongri.bean.ChengJiaoBean;
import com.pelrivex.hr.hongri.bean.FivePriceBean;
import com.pelrivex.hr.hongri.utils.ArithUtil;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.utils.ScreenUtils;
import com.pelrivex.hr.hongri.utils.ToastUtil;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.utils.refresh.UiUtils;
import com.pelrivex.hr.hongri.view.BaseActivity;
import com.pelrivex.hr.hongri.view.MyListview1;
import com.pelrivex.hr.hongri.view.adapter.Deal1Adapter;
import com.pelrivex.hr.hongri.view.adapter.StockAdapter;
import com.pelrivex.hr.hongri.view.dialog.LoadingDialog;
import com.pelrivex.hr.hongri.view.edittext.CashierInputFilter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The xUtils annotations name the layout and the view for each field. initViewAndData reads these
 * fields at once, so injection must be done before it runs.
 */
@ContentView(R.layout.activity_shopdetail)
public class ShopDetailActivity extends BaseActivity {
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;
    @ViewInject(R.id.tv_lowPrice)
    private TextView tv_lowPrice;
    @ViewInject(R.id.tv_highPrice)
    private TextView tv_highPrice;
    @ViewInject(R.id.tv_closePrice)
    private TextView tv_closePrice;
    @ViewInject(R.id.tv_openPrice)
    private TextView tv_openPrice;
    @ViewInject(R.id.top_image_back)
    private ImageView backIv;
    @ViewInject(R.id.iv_collect)
    private ImageView collectIv;
    @ViewInject(R.id.iv_share)
    private ImageView shareIv;
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;
    /**
     * Order-book rows that fillPriceData rebuilds on every quote: five sell rows from 卖5 down to
     * 卖1, then five buy rows from 买1 to 买5. weituoAdapter holds the same list.
     */
    private List<Bean_stock> dataList;
    @ViewInject(R.id.sdv_image)
    private SimpleDraweeView sdv_image;
    @ViewInject(R.id.lv_stock)
    private MyListview1 stockLv;
    @ViewInject(R.id.tv_increaseChange)
    private TextView tv_increaseChange;
    @ViewInject(R.id.tv_buyPrice1)
    private TextView tv_buyPrice1;
    @ViewInject(R.id.tv_sellPrice1)
    private TextView tv_sellPrice1;
    @ViewInject(R.id.tv_moredetail)
    private TextView moredetailTv;
    @ViewInject(R.id.ll_che_dan)
    private LinearLayout ll_che_dan;
    /**
     * Set to "wx" or "quan" by the share popup. showShare uses Wechat.NAME only for "wx", so any
     * other value, including the initial empty one, selects WechatMoments.NAME.
     */
    private String shareType = "";
    /**
     * Posted by parseShareData once shareName, detail and shareImg are filled. The handler then
     * opens the share sheet.
     */
    public final int SHARE_MSG = 100;
    /**
     * Built in the constructor, so it exists before any lifecycle callback. It dispatches
     * REFRESH_PRICE, DEAL_MSG and SHARE_MSG.
     */
    private Handler handler;
    /**
     * Posted when the trade tab is checked. The handler re-posts it every 5000 ms until the
     * order-book tab or onDestroy removes it.
     */
    private final int DEAL_MSG = 30;

    /**
     * 挂单和成交数据
     */
    @ViewInject(R.id.rb_deal)
    private RadioButton rbDeal;
    @ViewInject(R.id.rb_weituo)
    private RadioButton rbWeituo;
    @ViewInject(R.id.rg_weituo_deal)
    private RadioGroup radioGroup;
    /**
     * Adapter for the order book (dataList). It is created once in initViewAndData and put back on
     * stockLv when rb_weituo is checked.
     */
    private StockAdapter weituoAdapter;
    /**
     * Recreated over the same dealData list each time rb_deal is checked. It stays null until the
     * first check, and the null checks in getDealData and parseDealData rely on that.
     */
    private Deal1Adapter deal1Adapter;
    private List<ChengJiaoBean.DataBean> dealData;

    /**
     * 添加减少按钮  & 数量
     */
    @ViewInject(R.id.tv_add)
    private TextView tv_add;
    @ViewInject(R.id.tv_del)
    private TextView tv_del;
    @ViewInject(R.id.tv_add2)
    private TextView tv_add2;
    @ViewInject(R.id.tv_del2)
    private TextView tv_del2;
    @ViewInject(R.id.et_num)
    private EditText et_num;
    @ViewInject(R.id.et_num2)
    private EditText et_num2;
    /**
     * Scratch copies of the price and quantity text. Many handlers overwrite them, and the buy and
     * sell confirm listeners read these fields when tapped, not when their dialog opened.
     */
    private String et_price;
    private String et_count;
    private int etCount;
    private double etPriceDouble;
    /**
     * 买入卖出
     */
    @ViewInject(R.id.ll_buy)
    private LinearLayout ll_buy;
    @ViewInject(R.id.ll_sale)
    private LinearLayout ll_sale;

    @ViewInject(R.id.iv_edit)
    private ImageView iv_edit;
    /**
     * 可用费用、可买、总金额
     */
    @ViewInject(R.id.tv_can_use_money)
    private TextView tv_can_use_money;
    @ViewInject(R.id.tv_can_buy)
    private TextView tv_can_buy;
    @ViewInject(R.id.tv_count_money)
    private TextView tv_count_money;
    @ViewInject(R.id.tv_ke1)
    private TextView tv_ke1;
    @ViewInject(R.id.tv_shou_xu_fei)
    private TextView tv_shou_xu_fei;
    @ViewInject(R.id.ll_jiage)
    private LinearLayout ll_jiage;
    /**
     * Height for stockLv in pixels. The global-layout listener recomputes it from ll_jiage, and
     * the pre-draw listener applies it. It is 0 until the first layout.
     */
    private int listHeight;
    private String productCode;
    /**
     * Latest successful quote. It is null until parseGoodsPrice first succeeds, and a failed quote
     * leaves the previous value in place. The quantity watcher and tv_add2 skip capping while it
     * is null.
     */
    private FivePriceBean.DataBean data;
    @ViewInject(R.id.tv_ableUseQty)
    private TextView tv_ableUseQty;//可买
    @ViewInject(R.id.tv_downLimit)
    private TextView tv_downLimit;//跌停
    @ViewInject(R.id.tv_raisingLimit)
    private TextView tv_raisingLimit;//涨停
    @ViewInject(R.id.tv_current_price)
    private TextView tv_current_price;//当前价格

    /**
     * Parsed only when the quote carries a non-null ableUseCapital, so it keeps the last parsed
     * value, or 0, otherwise.
     */
    private double ableUseCapitalDouble;//可用金额
    private String ableUseCapital;//可用金额
    private double countMoney;//实际金额

    private String raisingLimitStr;//涨停
    /**
     * Stays 0.0 until a quote brings a raising limit, and keeps its last value when a later quote
     * omits it. The price minus and plus buttons compare against these doubles, while checkPrice
     * uses the String forms.
     */
    private double raisingLimit;
    private String downLimitStr;//跌停
    private double downLimit;

    /**
     * Fee for the current price and quantity, computed in countChange. Amounts above 0 and up to
     * 0.01 become 0.01, and all others are rounded half-up to two decimals.
     */
    private double shou_xu_fei;
    /**
     * Per-unit fee rate from the latest quote. countChange multiplies it by the price and then by
     * the quantity.
     */
    private double tradeRate;

    @ViewInject(R.id.tv_intro)
    private TextView tv_intro;

    @ViewInject(R.id.ln_detail)
    private LinearLayout ln_detail;

    /**
     * Share title, plain-text body and image path. parseShareData fills them and showShare reads
     * them.
     */
    private String shareName;
    private String detail;
    private String shareImg;
    private PopupWindow sharePop;

    @ViewInject(R.id.web_view)
    private WebView mWebView;
    /**
     * A new dialog is created for each order in buyAndSale, and both network callbacks close it.
     */
    public LoadingDialog loadingDialog_buy;
    /**
     * Product passed in the Intent extra "goods". It may be null. Its name goes into each order's
     * JSON, and it is passed to addCollect and GoodsPicDetailActivity.
     */
    private Bean_shop goods;

    /**
     * The order matters. initsetting and registListener configure the WebView before getData loads
     * the K-line URL. dealData must exist before getData, because getData calls getDealData, which
     * clears that list at once. dataList must exist before any quote arrives.
     */
    @Override
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void initViewAndData() {
        initsetting();
        registListener();
        dataList = new ArrayList<>();
        dealData = new ArrayList<>();
        getData();
        // Tags the collect icon with the normal icon's id. getData, just above, has already chosen
        // the visible icon from goods.isCollect() when goods is present.
        collectIv.setTag(R.mipmap.ic_detail_collect_normal);
        weituoAdapter = new StockAdapter(activity, dataList);
        stockLv.setFocusable(false);//禁止ListView获取焦点
        stockLv.setAdapter(weituoAdapter);

        // The price field goes through CashierInputFilter. The quantity field has no filter and is
        // checked by the watcher instead.
        InputFilter[] filters = {new CashierInputFilter()};
        et_num.setFilters(filters);
        // When the price field loses focus, checkPrice pulls the typed price back inside the
        // limits.
        et_num.setOnFocusChangeListener(onFocusChangeListener);
        et_num2.addTextChangedListener(watcher);
        // This runs on every layout pass. Example: if ll_jiage is 400 px tall and
        // ScreenUtils.dip2px(activity, 30.0f) returns 90, listHeight becomes 310.
        ll_jiage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (ll_jiage != null) {
                    int height = ll_jiage.getHeight();
                    listHeight = height - ScreenUtils.dip2px(activity, 30.0f);
                }
            }
        });
        ViewTreeObserver vto = stockLv.getViewTreeObserver();
        // Before each draw, stockLv's height is set to listHeight, and only when it differs, so
        // the list fills the price area without looping layouts. Returning true lets the draw
        // proceed.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ViewGroup.LayoutParams params = stockLv.getLayoutParams();
                if (params.height != listHeight) {
                    params.height = listHeight;
                    stockLv.setLayoutParams(params);
                }
                return true;
            }
        });
        // The image and the intro text open the same detail screen with the same goods extra.
        sdv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, GoodsPicDetailActivity.class);
                intent.putExtra("goods", goods);
                startActivity(intent);
            }
        });
        tv_intro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, GoodsPicDetailActivity.class);
                intent.putExtra("goods", goods);
                startActivity(intent);
            }
        });
    }

    /**
     * 检查价格是否在涨停、跌停之间
     */
    private void checkPrice() {
        String inputPrice = et_num.getText().toString().trim();
        LogUtil.d("输入框%s", inputPrice);
        LogUtil.d("输入框%s", raisingLimitStr + "::" + downLimitStr);
        if (inputPrice == null || inputPrice.length() == 0) {
            return;
        }
        double inputPriceDou = Double.parseDouble(inputPrice);
        if (raisingLimitStr == null || downLimitStr == null) {
            return;
        }
        double raisingLimtDou = Double.parseDouble(raisingLimitStr);
        double downLimitDou = Double.parseDouble(downLimitStr);
        if (inputPriceDou > raisingLimtDou) {
            et_num.setText(raisingLimitStr);
        } else if (inputPriceDou < downLimitDou) {
            et_num.setText(downLimitStr);
        }
    }

    /**
     * Every clickable view listed here goes to mOnClickLis, which switches on the view id. The tab
     * group has its own listener.
     */
    @Override
    public void setListener() {
        backIv.setOnClickListener(mOnClickLis);
        collectIv.setOnClickListener(mOnClickLis);
        shareIv.setOnClickListener(mOnClickLis);
        moredetailTv.setOnClickListener(mOnClickLis);
        tv_add.setOnClickListener(mOnClickLis);
        tv_add2.setOnClickListener(mOnClickLis);
        tv_del.setOnClickListener(mOnClickLis);
        tv_del2.setOnClickListener(mOnClickLis);
        radioGroup.setOnCheckedChangeListener(rglistener);
        ll_buy.setOnClickListener(mOnClickLis);
        ll_sale.setOnClickListener(mOnClickLis);
        iv_edit.setOnClickListener(mOnClickLis);
        ll_che_dan.setOnClickListener(mOnClickLis);
        ln_detail.setOnClickListener(mOnClickLis);
        ll_jiage.setOnClickListener(mOnClickLis);
    }

    /**
     * 获取分享数据
     */
    private void getShareData() {
        OkHttpUtils
                .post()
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
     * 解析分享数据
     *
     * @param response
     */
    private void parseShareData(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int retCode = json.optInt("retCode");
            String retMsg = json.optString("retMsg");
            if (retCode == 1) {
                JSONObject data = json.optJSONObject("data");
                shareName = data.optString("name");
                detail = data.optString("detail");
                detail = Html.fromHtml(detail).toString().trim();
                shareImg = data.optString("img");
                //分享
                handler.sendEmptyMessage(SHARE_MSG);
            } else {
                ToastUtil.showMessage(activity, retMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加收藏的访问
     *
     * @param bean_shop
     */
    private void addCollect(Bean_shop bean_shop) {
        if (!GlobalConfig.isHaveToken()) {
            ToastUtil.showMessage(activity, "请先登录");
            return;
        }
        loadingDialog.show();
        String token = GlobalConfig.getToken();
        OkHttpUtils
                .post()
                .addHeader("loginToken", token)
                .addParams("productCode", bean_shop.getCode())
                .url(IP.add_collect)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        loadingDialog.close();
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("收藏商品%s", response);
                        parseCollectData(response);
                        loadingDialog.close();
                    }
                });
    }

    /**
     * 解析收藏数据
     *
     * @param response
     */
    private void parseCollectData(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int retCode = json.optInt("retCode");
            String retMsg = json.optString("retMsg");
            if (retCode == 1) {
                collectIv.setImageResource(R.mipmap.ic_detail_collect_press);
                isCollect = true;
                ToastUtil.showMessageInCenter(activity, "收藏成功");
            } else {
                ToastUtil.showMessage(activity, retMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 卖出弹出框
     */
    private void showSaleDialog() {
        et_count = et_num2.getText().toString().trim();
        et_price = et_num.getText().toString().trim();
        if (TextUtils.isEmpty(et_price)) {
            ToastUtil.showMessageInCenter(activity, "请选择委价格");
            return;
        }
        if (TextUtils.isEmpty(et_count) || "0".equals(et_count)) {
            ToastUtil.showMessageInCenter(activity, "请选择委托量");
            return;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final AlertDialog dialog = builder.create();
        View view = UiUtils.inflate(R.layout.buy_dialog);

        Button tvConfirm = (Button) view.findViewById(R.id.bt_comfirm);
        Button tvCancle = (Button) view.findViewById(R.id.bt_cancle);
        TextView tv_dan_jia = (TextView) view.findViewById(R.id.tv_dan_jia);
        TextView tv_num = (TextView) view.findViewById(R.id.tv_weituo_num);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("是否卖出");
        tv_num.setText(et_count);
        tv_dan_jia.setText(et_price);
        tvConfirm.setText("卖出");

        tvConfirm.setOnClickListener(new View.OnClickListener() {//点击完成
            @Override
            public void onClick(View v) {
                // The field type is set as well as passed on, because parseBuyData reads the field
                // when the response arrives.
                type = 1;
                showBuyAndSaleConfirm(type, et_count, et_price);
                dialog.dismiss();
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {//点击取消
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setView(view);
        dialog.show();
    }

    /**
     * 买入弹出框
     */
    private void showBuyDialog() {
        et_count = et_num2.getText().toString().trim();
        et_price = et_num.getText().toString().trim();
        if (TextUtils.isEmpty(et_price)) {
            ToastUtil.showMessageInCenter(activity, "请选择委价格");
            return;
        }
        if (TextUtils.isEmpty(et_count) || "0".equals(et_count)) {
            ToastUtil.showMessageInCenter(activity, "请选择委托量");
            return;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final AlertDialog dialog = builder.create();
        View view = UiUtils.inflate(R.layout.buy_dialog);

        Button tvConfirm = (Button) view.findViewById(R.id.bt_comfirm);
        Button tvCancle = (Button) view.findViewById(R.id.bt_cancle);
        TextView tv_dan_jia = (TextView) view.findViewById(R.id.tv_dan_jia);
        TextView tv_num = (TextView) view.findViewById(R.id.tv_weituo_num);
        tv_num.setText(et_count);
        tv_dan_jia.setText(et_price);
        tvConfirm.setOnClickListener(new View.OnClickListener() {//点击完成
            @Override
            public void onClick(View v) {
                // Read back by parseBuyData when the order response arrives.
                type = 0;
                //输入交易密码
                showBuyAndSaleConfirm(type, et_count, et_price);
                dialog.dismiss();
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {//点击取消
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setView(view);
        dialog.show();
    }

    /**
     * 显示购买或卖出的确定弹出框
     *
     * @param type
     * @param count
     * @param price
     */
    private void showBuyAndSaleConfirm(final int type, final String count, final String price) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final AlertDialog dialog = builder.create();
        View view = UiUtils.inflate(R.layout.buy_sure_dialog);
        Button tvConfirm = (Button) view.findViewById(R.id.bt_comfirm);
        Button tvCancle = (Button) view.findViewById(R.id.bt_cancle);
        final EditText etTradPwd = (EditText) view.findViewById(R.id.et_trad_pwd);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = etTradPwd.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtil.showMessageInCenter(activity, "请输入交易密码");
                } else {
                    buyAndSale(type, pwd, count, price);
                }
                dialog.dismiss();
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {//点击取消
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setView(view);
        dialog.show();
    }

    /**
     * 购买或卖出
     *
     * @param type  0 买入，其他卖出
     * @param pwd   交易密码
     * @param count 数量
     * @param price 委价格
     */
    private void buyAndSale(int type, String pwd, String count, String price) {
        loadingDialog_buy = new LoadingDialog(activity, "执行中...");
        loadingDialog_buy.show();
        JSONObject json = new JSONObject();
        String userId = GlobalConfig.getString(activity, "userId", null);
        LogUtil.d("买入%s", userId);
        try {
            json.put("buy", type == 0 ? true : false);
            json.put("consignPrice", price);
            json.put("consignQty", count);
            json.put("productCode", productCode);
            json.put("productName", goods.getName());
            json.put("userId", userId);
            json.put("tradePassword", pwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url;
        if (type == 0) {
            url = IP.buy;
        } else {
            url = IP.sale;
        }
        String token = GlobalConfig.getToken();
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json.toString())
                .addHeader("loginToken", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.d("买入++%s", "出错了");
                        loadingDialog_buy.close();
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("买入++%s", response);
                        parseBuyData(response);
                        loadingDialog_buy.close();
                    }
                });
    }

    /**
     * 解析购买数据
     *
     * @param response
     */
    private void parseBuyData(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int retCode = json.optInt("retCode");
            String retMsg = json.optString("retMsg");
            if (retCode == 1) {
                if (type == 0) {
                    ToastUtil.showMessageInCenter(activity, "委托成功");
                } else {
                    ToastUtil.showMessageInCenter(activity, "委托成功");
                }
            } else {
                ToastUtil.showMessage(activity, retMsg);
                if ("请先设置交易密码".equals(retMsg) || "“交易密码”不允许为空".equals(retMsg)) {
                    startActivity(new Intent(activity, JiaoYiPwdActivity.class));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 金额和手续费的变化
     */
    private void countChange() {
        // Both are reset before the early returns, so an empty price or quantity leaves them at 0
        // while the labels keep their old text.
        countMoney = 0;
        shou_xu_fei = 0;
        et_price = et_num.getText().toString().trim();
        if (TextUtils.isEmpty(et_price)) {
            return;
        }
        etPriceDouble = Double.parseDouble(et_price);
        et_count = et_num2.getText().toString().trim();
        if (TextUtils.isEmpty(et_count)) {
            return;
        }
        etCount = Integer.parseInt(et_count);

        LogUtil.d("加减tradeRate %s", tradeRate);
        LogUtil.d("加减etPriceDouble %s", etPriceDouble);
        LogUtil.d("加减etCount %s", etCount);
        // A zero quantity still runs the code below, with fee and total 0. The totals stay as
        // these placeholders, but tv_can_use_money is overwritten below once ableUseCapital is
        // known.
        if (etCount == 0) {
            tv_count_money.setText("总金额:- -");
            tv_shou_xu_fei.setText("（含手续费- -）");
            tv_can_use_money.setText("- -");
        }

        shou_xu_fei = ArithUtil.mul(etPriceDouble, tradeRate) * etCount;
        // Fees in (0, 0.01] are raised to 0.01, for example 0.004 becomes 0.01. A fee of exactly 0
        // is rounded and stays 0.
        if (shou_xu_fei <= 0.01 && shou_xu_fei > 0) {
            shou_xu_fei = 0.01;
        } else {
            shou_xu_fei = getDouble(shou_xu_fei);
        }
        countMoney = ArithUtil.mul(etPriceDouble, etCount);
        countMoney = ArithUtil.add(countMoney, shou_xu_fei);
        LogUtil.d("总金额未处理%s", countMoney);
        LogUtil.d("总金额doub2处理%s", getDouble2(countMoney));
        countMoney = getDouble(countMoney);

        if (etCount != 0) {
            tv_shou_xu_fei.setText("（含手续费" + shou_xu_fei + "）");
            tv_count_money.setText("总金额:" + getDouble2(countMoney));
        }
        if (ableUseCapital == null) {
            tv_can_use_money.setText("- -");
            tv_can_buy.setText("- -克");
            LogUtil.d("可买 %s", ableUseCapital + "null");
        } else {
            tv_can_use_money.setText(ableUseCapital);
            // Purchasable weight is computed only when the capital exceeds the fee and the
            // quantity is non-zero. Otherwise a placeholder is shown.
            if (ableUseCapitalDouble > shou_xu_fei && etCount != 0) {
                double can_buy = ArithUtil.div(ableUseCapitalDouble - shou_xu_fei, etPriceDouble, 2);
                tv_can_buy.setText(can_buy + "克");
                LogUtil.d("可买 %s", can_buy);
            } else {
                tv_can_buy.setText("- -");
            }
        }
    }

    /**
     * 获取数据
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            loadingDialog.show();
            goods = (Bean_shop) intent.getSerializableExtra("goods");
            productCode = intent.getStringExtra("code");
            if (goods != null) {
                titleTv.setText(goods.getName());
                // headImg is a path appended to IP.baseUrl.
                sdv_image.setImageURI(IP.baseUrl + goods.headImg);
                tv_intro.setText(goods.getIntro());
                isCollect = goods.isCollect();
                if (isCollect) {
                    collectIv.setImageResource(R.mipmap.ic_detail_collect_press);
                } else {
                    collectIv.setImageResource(R.mipmap.ic_detail_collect_normal);
                }
            } else {
                getGoodsDetailFromServlet();
            }
            queryGoodsPrice(productCode);

            // Further navigation inside this page is handled by the client set in registListener.
            mWebView.loadUrl(IP.KLine + productCode);
            LogUtil.d("K线%s", IP.KLine + productCode);
        }
        getDealData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The REFRESH_PRICE message sent just below queries again when it arrives, so each resume
        // issues two quote requests close together.
        queryGoodsPrice(productCode);
        // This starts the 5 s quote loop, replacing the one a previous onResume started.
        // onDestroy removes it.
        handler.removeMessages(REFRESH_PRICE);
        handler.sendEmptyMessage(REFRESH_PRICE);
    }

    /**
     * The last call clears every pending message of this handler, including a pending SHARE_MSG.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(REFRESH_PRICE);
        handler.removeMessages(DEAL_MSG);
        handler.removeCallbacksAndMessages(null);
    }

    private void getGoodsDetailFromServlet() {
    }

    /**
     * 20, 30 and 100 must stay distinct, because one handler switches on all three codes.
     */
    public static final int REFRESH_PRICE = 20;

    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                checkPrice();
            }
        }
    };
    /**
     * 输入变化监听
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String count = s.toString().trim();
            // Before the first quote there is no available amount to check against.
            if (count == null || count.length() == 0 || data == null) {
                return;
            }
            String amount = data.getAmount();
            // A typed quantity above 2,000,000,000, however many digits it has, is replaced with
            // the available amount; the watcher run by that setText does the rest.
            if (new BigDecimal(count).compareTo(new BigDecimal(2000000000)) > 0) {
                et_num2.setText(amount);
                return;
            }
            int amountInt = Integer.parseInt(amount);
            // The typed quantity is capped at the available amount.
            if (Integer.parseInt(count) > amountInt) {
                et_num2.setText("" + amountInt);
            }
            countChange();
        }
    };

    /**
     * 查询商品五档报价
     *
     * @param code 商品编号
     */
    private void queryGoodsPrice(String code) {
        if (!GlobalConfig.isHaveToken()) {
            OkHttpUtils
                    .get()
                    .url(IP.load_five_range_prices + code)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            LogUtil.d("五档报价%s", e.toString());
                            dialogDismiss();
                        }

                        @Override
                        public void onResponse(String response) {
                            LogUtil.d("五档报价%s", response);
                            parseGoodsPrice(response);
                            dialogDismiss();
                        }
                    });
        } else {
            String token = GlobalConfig.getToken();
            OkHttpUtils
                    .get()
                    .addHeader("loginToken", token)
                    .url(IP.load_five_range_prices + code)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            LogUtil.d("五档报价%s", e.toString());
                            dialogDismiss();
                        }

                        @Override
                        public void onResponse(String response) {
                            LogUtil.d("五档报价%s", response);
                            parseGoodsPrice(response);
                            dialogDismiss();
                        }
                    });
        }

    }

    /**
     * 解析报价数据
     *
     * @param response
     */
    private void parseGoodsPrice(String response) {
        Gson gson = new Gson();
        FivePriceBean fivePriceBean = gson.fromJson(response, FivePriceBean.class);
        if (fivePriceBean.getRetCode() == 1) {
            data = fivePriceBean.getData();
            fillPriceData();
        } else {
            ToastUtil.showMessage(activity, fivePriceBean.getRetMsg());
        }
    }

    /**
     * 获取成交数据
     */
    private void getDealData() {
        dealData.clear();
        if (deal1Adapter != null) {
            deal1Adapter.notifyDataSetChanged();
        }
        OkHttpUtils
                .get()
                .url(IP.cheng_jiao + productCode)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("成交%s", response);
                        parseDealData(response);
                    }
                });
    }

    /**
     * Appends the returned trades to the cleared list and, if the trade tab has been opened, hands
     * the same list back to the adapter.
     */
    private void parseDealData(String response) {
        Gson gson = new Gson();
        ChengJiaoBean chengJiaoBean = gson.fromJson(response, ChengJiaoBean.class);
        if (chengJiaoBean.getRetCode() == 1) {
            List<ChengJiaoBean.DataBean> data = chengJiaoBean.getData();
            if (dealData != null) {
                dealData.addAll(data);
            }
            if (deal1Adapter != null) {
                deal1Adapter.setDataList(dealData);
                deal1Adapter.notifyDataSetChanged();
            }
        } else {
            ToastUtil.showMessage(activity, chengJiaoBean.getRetMsg());
        }
    }
    /**
     * Checking the order-book tab stops the trade refresh loop. Checking the trade tab builds a
     * new adapter over dealData and starts the loop at once, and the first DEAL_MSG fetches
     * immediately.
     */
    private RadioGroup.OnCheckedChangeListener rglistener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rb_weituo:
                    handler.removeMessages(DEAL_MSG);
                    rbWeituo.setPressed(true);
                    rbDeal.setPressed(false);
                    if (weituoAdapter != null) {
                        stockLv.setAdapter(weituoAdapter);
                    }
                    break;
                case R.id.rb_deal:
                    rbDeal.setPressed(true);
                    rbWeituo.setPressed(false);
                    deal1Adapter = new Deal1Adapter(activity, dealData);
                    stockLv.setAdapter(deal1Adapter);
                    handler.sendEmptyMessage(DEAL_MSG);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Starts from goods.isCollect() in getData and becomes true after a successful collect. No
     * code here sets it back to false.
     */
    private boolean isCollect = false;
    private View.OnClickListener mOnClickLis = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.top_image_back://返回
                    activity.finish();
                    break;
                case R.id.iv_share://分享
                    showsharePop();
                    break;
                case R.id.iv_edit://在线客服
                    // Logged-in users open ServerActivity. Others are sent to LoginActivity with
                    // type 1, as the buy, sell and cancel-order buttons also do.
                    if (GlobalConfig.isHaveToken()) {
                        Intent intent = new Intent(activity, ServerActivity.class);
                        startActivity(intent);
                    } else {
                        Intent logIntent = new Intent(activity, LoginActivity.class);
                        logIntent.putExtra("type", 1);
                        startActivity(logIntent);
                    }
                    break;
                case R.id.iv_collect:
                    if (isCollect) {
                        ToastUtil.showMessageInCenter(activity, "已收藏");
                    } else {
                        addCollect(goods);
                    }
                    break;
                case R.id.tv_moredetail://更多数据
                    Intent intent = new Intent(activity, MoreDetailActivity.class);
                    // data is the latest quote and may still be null before the first one arrives.
                    intent.putExtra("data", data);
                    startActivity(intent);
                    break;
                // Tapping the price area clamps the typed price into the limits.
                case R.id.ll_jiage:
                    LogUtil.d("商品详情%s", "zige点击");
                    checkPrice();
                    break;
                // Steps the price down by 0.01 while staying inside the limits. An empty field
                // starts at the raising limit. An out-of-range value snaps to the nearer limit
                // without a step. Example: with a down limit of 9.50, 10.00 becomes 9.99, and
                // 9.505 steps to 9.495, which is then set to "9.50".
                case R.id.tv_del://委价格减号
                    et_price = et_num.getText().toString().trim();
                    if (TextUtils.isEmpty(et_price)) {
                        et_num.setText(raisingLimitStr);
                    } else {
                        et_price = et_num.getText().toString().trim();
                        etPriceDouble = Double.parseDouble(et_price);
                        LogUtil.d("加减--%s", etPriceDouble);
                        if (etPriceDouble > raisingLimit) {
                            et_num.setText(raisingLimitStr);
                        } else if (etPriceDouble < downLimit) {
                            et_num.setText(downLimitStr);
                        } else {
                            etPriceDouble = ArithUtil.sub(etPriceDouble, 0.01);
                            LogUtil.d("加减--%s", etPriceDouble);
                            if (etPriceDouble < downLimit) {
                                et_num.setText(downLimitStr);
                            } else {
                                et_num.setText("" + etPriceDouble);
                            }
                        }
                    }
                    countChange();
                    break;
                // Mirror of the minus button. An empty field starts at the down limit, and a step
                // that goes over the raising limit is set to the raising limit. Example: 10.49
                // with a limit of 10.50 becomes 10.5.
                case R.id.tv_add://委价格加号
                    et_price = et_num.getText().toString().trim();
                    if (TextUtils.isEmpty(et_price)) {
                        et_num.setText(downLimitStr);
                    } else {
                        et_price = et_num.getText().toString().trim();
                        etPriceDouble = Double.parseDouble(et_price);
                        LogUtil.d("加减%s", etPriceDouble);
                        if (etPriceDouble > raisingLimit) {
                            et_num.setText(raisingLimitStr);
                        } else if (etPriceDouble < downLimit) {
                            et_num.setText(downLimitStr);
                        } else {
                            etPriceDouble = ArithUtil.add(etPriceDouble, 0.01);
                            LogUtil.d("加减%s", etPriceDouble);
                            if (etPriceDouble > raisingLimit) {
                                et_num.setText(raisingLimitStr);
                            } else {
                                et_num.setText("" + etPriceDouble);
                            }
                        }
                    }
                    countChange();
                    break;
                // An empty field becomes "0" and the method returns without countChange. Each
                // setText here also runs the quantity watcher, which calls countChange once a
                // quote is loaded, so the placeholders written for a zero quantity can be partly
                // replaced by that run.
                case R.id.tv_del2://委托量减号
                    et_count = et_num2.getText().toString().trim();
                    if (TextUtils.isEmpty(et_count)) {
                        et_num2.setText("0");
                        return;
                    }
                    et_count = et_num2.getText().toString().trim();
                    etCount = Integer.parseInt(et_count);
                    etCount = etCount - 1;
                    if (etCount <= 0) {
                        et_num2.setText("0");
                        tv_count_money.setText("总金额:- -");
                        tv_shou_xu_fei.setText("（含手续费- -)");
                        tv_can_use_money.setText("- -");
                    } else {
                        et_num2.setText("" + etCount);
                        countChange();
                    }
                    break;
                // The quantity is capped at data.getAmount(), read from the latest quote, so before
                // the first quote a filled field is left as it is. An empty field is reset to "0".
                // A value already at the cap is left unchanged, and one above the cap is pulled
                // down to it.
                case R.id.tv_add2://委托量加
                    et_count = et_num2.getText().toString().trim();
                    if (TextUtils.isEmpty(et_count)) {
                        et_num2.setText("0");
                        tv_count_money.setText("总金额:- -");
                        tv_shou_xu_fei.setText("（含手续费- -）");
                        tv_can_use_money.setText("- -");
                    } else if (data != null) {
                        et_count = et_num2.getText().toString().trim();
                        etCount = Integer.parseInt(et_count);
                        String amount = data.getAmount();
                        int amountInt = Integer.parseInt(amount);
                        if (etCount > amountInt) {
                            et_num2.setText("" + amountInt);
                            countChange();
                        } else if (etCount < amountInt) {
                            // Example: amount 50, field 12 becomes 13, and field 49 becomes 50.
                            etCount = etCount + 1;
                            if (etCount > amountInt) {
                                et_num2.setText("" + amountInt);
                                countChange();
                            } else {
                                et_num2.setText("" + etCount);
                                countChange();
                            }
                        }
                    }
                    break;
                // checkPrice runs first, so the dialog reads a price already clamped into the
                // limits.
                case R.id.ll_buy://买入
                    if (GlobalConfig.isHaveToken()) {
                        checkPrice();
                        showBuyDialog();
                    } else {
                        Intent logIntent = new Intent(activity, LoginActivity.class);
                        logIntent.putExtra("type", 1);
                        startActivity(logIntent);
                    }
                    break;
                // This also requires a login. It opens AuthActivity with type 1 after clamping the
                // price.
                case R.id.ll_che_dan://撤单
                    if (GlobalConfig.isHaveToken()) {
                        checkPrice();
                        Intent cheDan = new Intent(activity, AuthActivity.class);
                        cheDan.putExtra("type", 1);
                        startActivity(cheDan);
                    } else {
                        Intent logIntent = new Intent(activity, LoginActivity.class);
                        logIntent.putExtra("type", 1);
                        startActivity(logIntent);
                    }
                    break;
                case R.id.ll_sale://卖出
                    if (GlobalConfig.isHaveToken()) {
                        checkPrice();
                        showSaleDialog();
                    } else {
                        Intent logIntent = new Intent(activity, LoginActivity.class);
                        logIntent.putExtra("type", 1);
                        startActivity(logIntent);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 填充报价数据
     */
    private void fillPriceData() {
        dataList.clear();
        tv_current_price.setText(data.getCurrentPrice() == null ? "- -" : data.getCurrentPrice());
        tv_increaseChange.setText((data.getIncreaseChange() == null ? "- -" : data.getIncreaseChange()) + "%");
        if (data.getIncreaseChange() != null && data.getIncreaseChange().startsWith("-")) {
            tv_increaseChange.setTextColor(getResources().getColor(R.color.green));
            tv_current_price.setTextColor(getResources().getColor(R.color.green));
            tv_ke1.setTextColor(getResources().getColor(R.color.green));
        } else {
            tv_increaseChange.setTextColor(getResources().getColor(R.color.main));
            tv_current_price.setTextColor(getResources().getColor(R.color.main));
            tv_ke1.setTextColor(getResources().getColor(R.color.main));
        }
        tv_openPrice.setText(data.getOpenPrice() == null ? "- -" : data.getOpenPrice());
        tv_highPrice.setText(data.getHighPrice() == null ? "- -" : data.getHighPrice());
        tv_closePrice.setText(data.getPastClosePrice() == null ? "- -" : data.getPastClosePrice());
        tv_lowPrice.setText(data.getLowPrice() == null ? "- -" : data.getLowPrice());
        tv_buyPrice1.setText(data.getBuyPrice1() == null ? "- -" : data.getBuyPrice1());
        tv_sellPrice1.setText(data.getSellPrice1() == null ? "- -" : data.getSellPrice1());

        // A null limit clears the String but leaves the last parsed double. checkPrice then skips
        // clamping, while the plus and minus buttons still compare against the old double.
        raisingLimitStr = data.getRaisingLimit();
        if (raisingLimitStr != null) {
            raisingLimit = Double.parseDouble(raisingLimitStr);
            tv_raisingLimit.setText(raisingLimitStr + "元/克");
        } else {
            tv_raisingLimit.setText("- -");
        }
        downLimitStr = data.getDownLimit();
        if (downLimitStr != null) {
            downLimit = Double.parseDouble(downLimitStr);
            tv_downLimit.setText(downLimitStr + "元/克");
        } else {
            tv_downLimit.setText("- -");
        }

        tv_ableUseQty.setText(data.getAbleUseQty() == null ? "- -克" : (data.getAbleUseQty() + "克"));
        ableUseCapital = data.getAbleUseCapital();
        if (ableUseCapital != null) {
            ableUseCapitalDouble = Double.parseDouble(ableUseCapital);
        }
        tv_can_use_money.setText(ableUseCapital == null ? "- -" : ableUseCapital);

        tradeRate = data.getTradeRate();//手续费

        // Sell rows are added from 5 down to 1, so 卖1 sits directly above 买1 in the middle of the
        // list. Sell rows get type "0" and buy rows get type "1".
        for (int i = 5; i >= 1; i--) {
            Bean_stock stock = new Bean_stock();
            stock.setName("卖" + i);
            stock.setType("0");
            switch (i) {
                case 1:
                    stock.setPrice(data.sellPrice1);
                    stock.setNumber(data.sellQty1);
                    break;
                case 2:
                    stock.setPrice(data.sellPrice2);
                    stock.setNumber(data.sellQty2);
                    break;
                case 3:
                    stock.setPrice(data.sellPrice3);
                    stock.setNumber(data.sellQty3);
                    break;
                case 4:
                    stock.setPrice(data.sellPrice4);
                    stock.setNumber(data.sellQty4);
                    break;
                case 5:
                    stock.setPrice(data.sellPrice5);
                    stock.setNumber(data.sellQty5);
                    break;
                default:
                    break;
            }
            dataList.add(stock);
        }
        for (int i = 1; i <= 5; i++) {
            Bean_stock stock = new Bean_stock();
            stock.setName("买" + i);
            stock.setType("1");
            switch (i) {
                case 1:
                    stock.setPrice(data.buyPrice1);
                    stock.setNumber(data.buyQty1);
                    break;
                case 2:
                    stock.setPrice(data.buyPrice2);
                    stock.setNumber(data.buyQty2);
                    break;
                case 3:
                    stock.setPrice(data.buyPrice3);
                    stock.setNumber(data.buyQty3);
                    break;
                case 4:
                    stock.setPrice(data.buyPrice4);
                    stock.setNumber(data.buyQty4);
                    break;
                case 5:
                    stock.setPrice(data.buyPrice5);
                    stock.setNumber(data.buyQty5);
                    break;
                default:
                    break;
            }
            dataList.add(stock);
        }
        notifiWeiTuoDataChange();
    }

    /**
     * Passes the same dataList back to the adapter and redraws it. Before initViewAndData creates
     * the adapter, nothing happens.
     */
    private void notifiWeiTuoDataChange() {
        if (weituoAdapter != null) {
            weituoAdapter.setDataList(dataList);
            weituoAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Each call creates a new popup, and sharePop keeps the latest, which the handler dismisses
     * after sharing. The window is dimmed to alpha 0.4 while it is open and set back to 1.0 on
     * dismiss. Each option starts the share request and then records its shareType, which the
     * handler reads only when SHARE_MSG arrives.
     */
    private void showsharePop() {
        View popView = LayoutInflater.from(activity).inflate(R.layout.view_pop_detail_share, null);
        LinearLayout ll_wx = (LinearLayout) popView.findViewById(R.id.ll_wx);
        LinearLayout ll_peng_you_quan = (LinearLayout) popView.findViewById(R.id.ll_peng_you_quan);
        sharePop = new PopupWindow(popView, ScreenUtils.getScreenWidth(activity), ViewGroup.LayoutParams.WRAP_CONTENT);
        BitmapDrawable cd = new BitmapDrawable();
        sharePop.setBackgroundDrawable(cd);//点击PopupWindow外面也可以隐藏，必须设置背景
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;//0.0-1.0
        getWindow().setAttributes(lp);
        sharePop.setOutsideTouchable(true);
        sharePop.setFocusable(true);
        sharePop.showAtLocation((View) findViewById(R.id.ln_detail), Gravity.BOTTOM, 0, 0);
        sharePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        ll_peng_you_quan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getShareData();
                shareType = "quan";
            }
        });
        ll_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getShareData();
                shareType = "wx";
            }
        });
    }

    /**
     * Rounds half-up to two decimals from the exact binary value of the double. Example: 0.7212
     * gives 0.72, while 2.675 is stored as 2.67499… and gives 2.67.
     */
    public double getDouble(double f) {
        BigDecimal bg = new BigDecimal(f);
        double f1 = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        LogUtil.d("总金额保留两位%s", f1);
        return f1;
    }

    /**
     * Formats with at most two decimals and drops trailing zeros. Example: 902.20 gives "902.2"
     * and 5.0 gives "5". DecimalFormat rounds half-even here.
     */
    public String getDouble2(double f) {
        DecimalFormat df = new DecimalFormat("0.##");
        Double d = new Double(f + "");
        return df.format(d);
    }

    /**
     * Uses the fields set by parseShareData. The link is IP.share_url followed by the stored
     * "account", which is empty when none is stored. The platform follows shareType, and each
     * outcome is shown as a toast.
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(shareName);
        // text是分享文本，所有平台都需要这个字段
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
        oks.setUrl(IP.share_url + account);
        if ("wx".equals(shareType)) {
            oks.setPlatform(Wechat.NAME);
        } else {
            oks.setPlatform(WechatMoments.NAME);
        }
        oks.show(this);
    }

    /**
     * A Handler built without a Looper attaches to the constructing thread's looper, which for an
     * Activity is the main thread, so messages run there. The REFRESH_PRICE and DEAL_MSG cases
     * re-post themselves every 5000 ms until their messages are removed.
     */
    public ShopDetailActivity() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case REFRESH_PRICE:
                        queryGoodsPrice(productCode);
                        LogUtil.d("刷新%s", "REFRESH_PRICE");
                        // Rescheduling here keeps the quote loop running for as long as the
                        // message is not removed. onResume restarts it, and onDestroy stops it.
                        handler.sendEmptyMessageDelayed(REFRESH_PRICE, 5000);
                        break;
                    case SHARE_MSG:
                        LogUtil.d("分享%s", shareName + "::" + detail);
                        // Both branches do the same thing, because showShare itself picks the
                        // platform from shareType.
                        if ("wx".equals(shareType)) {
                            showShare();
                            sharePop.dismiss();
                        } else {
                            showShare();
                            sharePop.dismiss();
                        }
                        break;
                    case DEAL_MSG:
                        LogUtil.d("刷新%s", "成交");
                        getDealData();
                        handler.sendEmptyMessageDelayed(DEAL_MSG, 5000);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 0 for buy and 1 for sell. The sell and buy dialogs set it, and parseBuyData reads it.
     */
    private int type = 0;

    /**
     * JavaScript is turned on for the K-line page, which is laid out in a single column and drawn
     * on a hardware layer.
     */
    private void initsetting() {
        WebSettings webSet = mWebView.getSettings();
        // 设置WebView属性，能够执行Javascript脚本
        webSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSet.setJavaScriptEnabled(true);
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }


    /**
     * Every link followed inside the page is loaded in this same WebView. A finished page whose
     * URL contains "hongri-quanping" is also handed to KLineActivity. On an SSL error the load is
     * cancelled; the handler parameter there hides the activity's handler field.
     */
    private void registListener() {
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.d("webView%s ", url);
                mWebView.loadUrl(url);  //  点击后继续使用当前 WebView 加载
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil.d("webView开始%s", url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.d("webView完成%s", url);
                if (url.contains("hongri-quanping")) {
                    LogUtil.d("webView完成%s", "全屏幕");
                    Intent intent = new Intent(activity, KLineActivity.class);
                    intent.putExtra("url", url);
                    activity.startActivity(intent);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
    }
}
