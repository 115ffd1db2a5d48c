/*
 * Shows a pre-purchase list with a three-tab sliding indicator, an edit mode and a select-all box.
 * initViewAndData sizes the indicator, wires pull-to-refresh and fills the list through getData,
 * which builds ten sample rows and a fresh PreBuyAdapter on every call. The edit button moves
 * isEditable and the adapter between edit and normal display, and shows the select-all box only
 * while editing. The select-all box and the adapter's checkChange callback keep each other in step
 * through the rows' choose flags. Tab changes animate the indicator using offset and currentIndex.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.Bean_PreBuy;
import com.pelrivex.hr.hongri.utils.ScreenUtils;
import com.pelrivex.hr.hongri.utils.refresh.SwipeRefreshUtil;
import com.pelrivex.hr.hongri.view.BaseActivity;
import com.pelrivex.hr.hongri.view.adapter.PreBuyAdapter;
import com.pelrivex.hr.hongri.widgets.SwipeRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_prebuy)
public class PreBuyActivity extends BaseActivity {

    @ViewInject(R.id.top_image_back)
    private ImageView backIv; //返回按钮

    @ViewInject(R.id.top_center_tit)
    private TextView titleTv; //标题

    @ViewInject(R.id.top_text_right)
    private TextView rightTv; //编辑按钮

    @ViewInject(R.id.rg_prebuy)
    private RadioGroup prebuyRg;

    @ViewInject(R.id.iv_flag)
    private ImageView flagIv;

    /**
     * One third of the screen width in pixels, one slot per tab; on a 1080-pixel-wide screen it is
     * 360.
     */
    private int offset;             //游标移动时平移距离
    /**
     * Tab slot the indicator was last animated to, 0 to 2; the next animation starts from
     * currentIndex * offset because the view's own layout position never moves.
     */
    private int currentIndex;

    @ViewInject(R.id.refresh)
    private SwipeRefreshView refresh;

    @ViewInject(R.id.lv_prebuy)
    private ListView prebuyLv;
    private List<Bean_PreBuy> prebuyList;
    private PreBuyAdapter prebuyAdapter;
    /**
     * Passed into each new adapter in getData, so a pull-to-refresh keeps whichever edit mode is
     * current.
     */
    private boolean isEditable; //预申购中的商品是否可以编辑

    @ViewInject(R.id.checkbox)
    private CheckBox checkBox; //全选按钮

    @Override
    public void initViewAndData() {
        titleTv.setText("预申购");

        prebuyRg.setOnCheckedChangeListener(mOnCheckLis); //radiobutton切换监听

        ViewGroup.LayoutParams params = flagIv.getLayoutParams();
        offset = ScreenUtils.getScreenWidth(activity)/3;
        params.width = offset;
        // The indicator becomes a bar one tab wide and 3dp high.
        params.height = ScreenUtils.dip2px(activity,3.0f);
        flagIv.setLayoutParams(params);

        prebuyList = new ArrayList<>();

        //刷新
        SwipeRefreshUtil.setRefresh(refresh,activity,mrl);

        getData();
    }

    @Override
    public void setListener() {
        backIv.setOnClickListener(mOnClickLis);
        rightTv.setOnClickListener(mOnClickLis);
        checkBox.setOnCheckedChangeListener(checkAllListener);
    }

    //生成列表数据
    private void getData() {
        //TODO  模拟数据
        prebuyList.clear();
        // Sample rows get state "0" or "1" by index parity, so rows 0, 2 and 4 get "0" and rows 1,
        // 3 and 5 get "1".
        for (int i=0;i<10;i++) {
            Bean_PreBuy shop = new Bean_PreBuy();
            shop.setState(""+i%2);
            prebuyList.add(shop);
        }
        // A new adapter replaces the old one on each load, so the edit button and the select-all
        // box below always act on the latest one.
        prebuyAdapter = new PreBuyAdapter(activity,prebuyList,myCheckChangeLis,isEditable);
        prebuyLv.setAdapter(prebuyAdapter);

        // Stops the spinner only when a swipe has left it running.
        if (refresh.isRefreshing()) {
            refresh.setRefreshing(false);
        }

    }

    //下拉刷新监听
    SwipeRefreshUtil.RefreshLister mrl = new SwipeRefreshUtil.RefreshLister() {
        @Override
        public void refresh() {
            getData();
        }
    };

    //点击监听
    private View.OnClickListener mOnClickLis = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_image_back:
                    activity.finish();
                    break;

                case R.id.top_text_right:
                    // The button's own text holds the mode: "编辑" means not editing, so a tap turns
                    // editing on and relabels it "完成"; any other text turns editing off.
                    if ("编辑".equals(rightTv.getText())) {
                        rightTv.setText("完成");
                        isEditable = true;
                        //列表进入编辑状态
                        prebuyAdapter.setEditable(true);
                        //显示“全部选中
                        checkBox.setVisibility(View.VISIBLE);
                        //刷新界面
                        prebuyAdapter.notifyDataSetChanged();
                    } else {
                        rightTv.setText("编辑");
                        isEditable = false;
                        //列表退出编辑状态
                        prebuyAdapter.setEditable(false);
                        //全部选中 消失
                        checkBox.setVisibility(View.GONE);
                        //刷新界面
                        prebuyAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener checkAllListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only checking the box marks every row; unchecking leaves the choose flags as they
            // are. When checkChange below checks the box, this runs again and re-marks rows that
            // are already all chosen.
            if (isChecked) {
                for (int i=0;i<prebuyList.size();i++) {
                    prebuyList.get(i).setChoose(true);
                }
                //刷新界面
                prebuyAdapter.notifyDataSetChanged();
            }
        }
    };


    RadioGroup.OnCheckedChangeListener mOnCheckLis = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rb_all:
                    // With fillAfter the bar stays drawn at its end point while its layout
                    // position stays at zero, so each move starts from currentIndex * offset; from
                    // tab 2 with offset 360 this slides from 720 back to 0 over 500 ms.
                    Animation animationAll = new TranslateAnimation(currentIndex*offset,0,0,0);
                    animationAll.setFillAfter(true);
                    animationAll.setDuration(500);
                    flagIv.startAnimation(animationAll);
                    currentIndex = 0;
                    break;

                case R.id.rb_nopay:
                    // From tab 0 this slides from 0 to offset; from tab 2 it slides back from 2 *
                    // offset to offset.
                    Animation animationNopay = new TranslateAnimation(currentIndex*offset,offset*1,0,0);
                    animationNopay.setFillAfter(true);
                    animationNopay.setDuration(500);
                    flagIv.startAnimation(animationNopay);
                    currentIndex = 1;
                    break;

                case R.id.rb_haspay:
                    Animation animationHaspay = new TranslateAnimation(currentIndex*offset,offset*2,0,0);
                    animationHaspay.setFillAfter(true);
                    animationHaspay.setDuration(500);
                    flagIv.startAnimation(animationHaspay);
                    currentIndex = 2;
                    break;
            }

        }
    };

    //PreBuyAdapter中的 “全部选中状态改变监听”，子item中存在一个未选中，则取消“全部选中”，否则勾选
    private PreBuyAdapter.MyCheckChangeLis myCheckChangeLis = new PreBuyAdapter.MyCheckChangeLis() {
        @Override
        public void checkChange() {
            // Counts chosen rows and checks the select-all box only when all of them are chosen:
            // with 10 rows and 9 chosen it is unchecked, with all 10 chosen it is checked. An
            // empty list gives a count of 0, which is not below a size of 0, so the box is
            // checked.
            int isCheckedNum = 0;
            for (int i=0;i<prebuyList.size();i++) {
                if (prebuyList.get(i).isChoose()) {
                    isCheckedNum += 1;
                }
            }
            if (isCheckedNum < prebuyList.size()) {
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(true);
            }
        }
    };

}
