/*
 * Trade screen that lists the user's products by name beside a four-page pager of figures for each
 * product. The list is loaded with the login token when the view is created and again each time
 * the fragment is shown. The response fills one name list and four parallel column lists, and the
 * pager pages are rebuilt over them. Tapping a name fetches that product's details and opens the
 * detail screen. A login-expired answer shows a toast, then opens login for a result, and a
 * successful return reloads the list.
 */
package com.pelrivex.hr.hongri.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.Bean_shop;
import com.pelrivex.hr.hongri.bean.PageBean;
import com.pelrivex.hr.hongri.bean.TradBean;
import com.pelrivex.hr.hongri.bean.TradeName;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.utils.ToastUtil;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.view.activity.LoginActivity;
import com.pelrivex.hr.hongri.view.activity.ShopDetailActivity;
import com.pelrivex.hr.hongri.view.adapter.TradeNameAdapter;
import com.pelrivex.hr.hongri.view.dialog.LoadingDialog;
import com.pelrivex.hr.hongri.view.page.BasePage;
import com.pelrivex.hr.hongri.view.page.TradePage1;
import com.pelrivex.hr.hongri.view.page.TradePage2;
import com.pelrivex.hr.hongri.view.page.TradePage3;
import com.pelrivex.hr.hongri.view.page.TradePage4;
import com.pelrivex.hr.hongri.widgets.MyListview;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_03_copy)
public class Fragment03 extends Fragment {

	private Activity activity;
	@ViewInject(R.id.top_center_tit)
	private TextView titleTv;
	@ViewInject(R.id.top_image_right)
	private ImageView rightIv;
	@ViewInject(R.id.top_image_back)
	private ImageView backIv;
	@ViewInject(R.id.lv_name)
	private MyListview nameListView;
	@ViewInject(R.id.vp)
	private ViewPager viewPager;
	@ViewInject(R.id.ll_shangpin_title)
	private LinearLayout ll_shangpin_title;
	@ViewInject(R.id.ll_end)
	private LinearLayout ll_end;
	/**
	 * Shared with TradeNameAdapter and cleared and refilled in place, so notifyDataSetChanged
	 * picks up the new rows.
	 */
	private List<TradeName> names;
	private List<BasePage> pageDatas;
	private TradeNameAdapter nameAdapter;

	private LoadingDialog loadingDialog;
	private TradeViewPagerAdapter tradeViewPagerAdapter;
	/**
	 * Each of data1 to data4 holds one row of four values per product, in the same order as names.
	 */
	private List<PageBean> data1;
	private List<PageBean> data2;
	private List<PageBean> data3;
	private List<PageBean> data4;
	/**
	 * Raw product list, assigned only when a trade answer has retCode 1; list clicks index it by
	 * position.
	 */
	private List<TradBean.DataBean> data;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.d("交易中心外%s","打开回调");
		// Only the login screen that the handler opens with request 11, coming back with result
		// code 100, reloads the list.
		if(requestCode == 11 && resultCode == 100){
				LogUtil.d("交易中心%s","打开回调");
			getData();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		// xUtils inflates the @ContentView layout and fills every @ViewInject field, so those
		// views exist only after this returns.
		return x.view().inject(this,inflater,container);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initView must run first: it creates the dialog, lists and adapters that getData and its
		// callbacks use.
		initView();
		initListener();
		getData();

	}

	private void initListener() {
		nameListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position matches data because names and data come from the same loop in
				// preseTradeData.
				final TradBean.DataBean dataBean = data.get(position);
				final String productCode = dataBean.getProductCode();
				getProductInfo(productCode);
			}
		});
	}

	private void getProductInfo(String productCode) {
		loadingDialog.show();
		// The product code is appended straight onto the base URL.
		OkHttpUtils.get()
				.url(IP.shang_pin_jian_jie + productCode)
				.addHeader("loginToken", GlobalConfig.getToken())
				.build().execute(new StringCallback() {
			@Override
			public void onError(okhttp3.Call call, Exception e) {
				// A failed request only closes the dialog; the user gets no message.
				loadingDialog.close();

			}

			@Override
			public void onResponse(String response) {
				loadingDialog.close();
				LogUtil.d("查看商品简介%s", response);
				parseProductInfoData(response);

			}
		});
	}

	private void parseProductInfoData(String response) {

		try {
			JSONObject json = new JSONObject(response);
			int retCode = json.optInt("retCode");
			String retMsg = json.optString("retMsg");
			// retCode 1 opens the detail screen; any other code shows retMsg. Malformed JSON is
			// only printed.
			if(retCode == 1) {

				// optJSONObject returns null when "data" is absent; such an answer opens nothing.
				JSONObject data = json.optJSONObject("data");
				if (data == null) {
					return;
				}
				Bean_shop bean_shop = new Bean_shop();
				bean_shop.setCode(data.optString("code"));
				bean_shop.setName(data.optString("name"));
				bean_shop.setPrice(data.optString("currentPrice"));
				bean_shop.setIntro(data.optString("summary"));
				bean_shop.setNumber(data.optString("circulating"));
				bean_shop.setCollect(data.optBoolean("collect"));
				bean_shop.setId(data.optString("id"));
				bean_shop.headImg = data.optString("headImg");

				Intent detailIntent = new Intent(activity, ShopDetailActivity.class);
				// The detail screen gets both the whole bean under "goods" and its code on its own
				// under "code".
				detailIntent.putExtra("goods", bean_shop);
				detailIntent.putExtra("code", bean_shop.getCode());
				// Through the activity: the answer may arrive after the user has left the screen.
				activity.startActivity(detailIntent);
			}else{
				ToastUtil.showMessage(activity, retMsg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}


	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Fires when a transaction shows the fragment again, so each return to this tab reloads
		// the list.
		if(hidden == false){
			getData();
		}
	}

	private void initView() {
		loadingDialog = new LoadingDialog(activity,"加载中...");
		//条目标题先隐藏，标题字数显示到后面
		ll_shangpin_title.setVisibility(View.INVISIBLE);
		ll_end.setVisibility(View.INVISIBLE);
		rightIv.setImageResource(R.mipmap.ic_consult);
		rightIv.setVisibility(View.INVISIBLE);
		backIv.setVisibility(View.INVISIBLE);
		titleTv.setText("交易");
		names = new ArrayList<>();
		// The adapter holds this same list object, which is why it is never replaced, only
		// cleared.
		nameAdapter = new TradeNameAdapter(activity, names);
		nameListView.setAdapter(nameAdapter);
		pageDatas = new ArrayList<>();
		data1 = new ArrayList<>();
		data2 = new ArrayList<>();
		data3 = new ArrayList<>();
		data4 = new ArrayList<>();
		tradeViewPagerAdapter = new TradeViewPagerAdapter();
		// Starts with no pages; pageDatas stays empty until the first fillData.
		viewPager.setAdapter(tradeViewPagerAdapter);
	}

	private void getData() {
		loadingDialog.show();

		// Without a token no request is sent: the loading dialog is closed again and the login
		// screen opened.
		if (!GlobalConfig.isHaveToken()) {
			loadingDialog.close();
			final Intent logIntent = new Intent(activity, LoginActivity.class);
			startActivity(logIntent);
		}else{
		String token = GlobalConfig.getToken();
		// A POST with the token header and no form fields.
		OkHttpUtils.post()
				.url(IP.trade)
				.addHeader("loginToken", token)
				.build().execute(new StringCallback() {
			@Override
			public void onError(okhttp3.Call call, Exception e) {
				loadingDialog.close();
				// On failure the data lists are not cleared, so fillData rebuilds the pages over
				// whatever the last answer left.
				ll_shangpin_title.setVisibility(View.VISIBLE);
				String s = e.toString();
				LogUtil.d("交易%s",s);
				fillData();
				notifyDataChange();
			}

			@Override
			public void onResponse(String response) {
				LogUtil.d("交易%s",response);
				loadingDialog.close();
				preseTradeData(response);
				// The title row is shown whatever preseTradeData decided, including on error
				// codes.
				ll_shangpin_title.setVisibility(View.VISIBLE);
			}
		});
	}
	}

	private void preseTradeData(String response) {
		// Clearing first means a bad or empty answer leaves an empty screen rather than stale
		// rows.
		names.clear();
		data1.clear();
		data2.clear();
		data3.clear();
		data4.clear();
		Gson gson = new Gson();
		// An empty body gives null and one that is not JSON throws; either leaves the lists empty.
		TradBean tradBean = null;
		try {
			tradBean = gson.fromJson(response, TradBean.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		if (tradBean == null) {
			notifyDataChange();
			return;
		}
		// retCode 1 carries data, 2 and 4 mean the login has expired, and any other code is shown
		// as a message.
		if(tradBean.getRetCode() == 1){
			 data = tradBean.getData();
			// With no products the four pages are still built, over empty lists.
			if(data==null || data.size() == 0){
				LogUtil.d("交易中心%s","为空的情况");
				fillData();
				notifyDataChange();
				return;
			}
			// For example, two products give two names and two rows in each of data1 to data4,
			// with row i of every list describing product i.
			for (int i = 0; i < data.size(); i++) {
				TradBean.DataBean dataBean = data.get(i);
				TradeName name = new TradeName();
				name.productCode = dataBean.getProductCode();
				name.productName = dataBean.getProductName();
				names.add(name);
				PageBean pageBean1 = new PageBean();
				pageBean1.item1 = dataBean.getCurrentPrice();
				pageBean1.item2 = dataBean.getIncreaseChange();
				pageBean1.item3 = dataBean.getHoldQty();
				LogUtil.d("检测%s",dataBean.getHolderQty());

				pageBean1.item4 = dataBean.getAbleUseQty();
				data1.add(pageBean1);
				PageBean pageBean2 = new PageBean();
				pageBean2.item1 = dataBean.getFreezeQty();
				pageBean2.item2 = dataBean.getHighPrice();
				pageBean2.item3 = dataBean.getLowPrice();
				pageBean2.item4 = dataBean.getDealVolume();
				data2.add(pageBean2);
				PageBean pageBean3 = new PageBean();
				pageBean3.item1 = dataBean.getDealAmount();
				pageBean3.item2 = dataBean.getRaisingLimit();
				pageBean3.item3 = dataBean.getDownLimit();
				pageBean3.item4 = dataBean.getAmount();
				data3.add(pageBean3);
				PageBean pageBean4 = new PageBean();
				pageBean4.item1 = dataBean.getCirculating();
				pageBean4.item2 = dataBean.getMarketValue();
				// The fourth page has only two values per product; its last two columns hold the
				// text "none".
				pageBean4.item3 = "none";
				pageBean4.item4 = "none";
				data4.add(pageBean4);
				LogUtil.d("交易中心%s","不为空的情况");
			}
			fillData();
			notifyDataChange();
		}else if(tradBean.getRetCode() == 2 || tradBean.getRetCode() == 4){
			// login expired: ask the user to log in again after the toast
			loadingDialog.close();
			// pageDatas is not rebuilt here, so the pager keeps its current page objects while the
			// name list empties.
			notifyDataChange();
			ToastUtil.showMessageInCenter(activity,tradBean.getRetMsg()+",请重新登录");
			// The 2500 ms delay lets the toast show before the login screen opens.
			handler.sendEmptyMessageDelayed(100,2500);
		}else{
			fillData();
			notifyDataChange();
			ToastUtil.showMessage(activity, tradBean.getRetMsg());
		}
	}

	/**
	 * Each page gets its own column list plus the full raw data list.
	 */
	private void fillData() {
		pageDatas.clear();
		pageDatas.add(new TradePage1(activity,data1,data));
		pageDatas.add(new TradePage2(activity,data2,data));
		pageDatas.add(new TradePage3(activity,data3,data));
		pageDatas.add(new TradePage4(activity,data4,data));
	}

	private void notifyDataChange() {
		// The adapters are created in initView; the checks cover a call made before it has run.
		if (nameAdapter != null) {
			nameAdapter.notifyDataSetChanged();
		}
		if (tradeViewPagerAdapter != null) {
			tradeViewPagerAdapter.notifyDataSetChanged();
		}
	}

	class TradeViewPagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			LogUtil.d("交易中心%s",pageDatas.size());
			// Zero until fillData first fills pageDatas, so the pager shows nothing.
			return pageDatas != null ? pageDatas.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so an identity check is
			// enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			BasePage basePage = pageDatas.get(position);
			// The page view is built fresh each time the pager instantiates the position.
			View view = basePage.initView();
			container.addView(view);
			return view;
		}

		// Every fillData builds four new pages on the refilled lists, so the views built before
		// are dropped and rebuilt from them.
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same view that instantiateItem added and returned as its key.
			container.removeView((View) object);
		}
	}
	/**
	 * A delayed login message still pending when the screen is destroyed is dropped.
	 */
	@Override
	public void onDestroy() {
		handler.removeMessages(100);
		super.onDestroy();
	}

	/**
	 * Declared as a field so the delayed login message is posted to the fragment's own handler; it
	 * still fires if the fragment is hidden within the delay, but not once it is destroyed.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only message 100 is handled; any other what is ignored.
			switch (msg.what) {
				case 100:
					// result is handled in onActivityResult with request code 11
					final Intent logIntent = new Intent(activity, LoginActivity.class);
					// Request code 11 ties the result back to onActivityResult; the meaning of
					// type 2 is decided by LoginActivity.
					logIntent.putExtra("type", 2);
					startActivityForResult(logIntent,11);
					break;

			}
		}
	};
}
