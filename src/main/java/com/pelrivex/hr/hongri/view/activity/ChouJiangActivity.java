/*
 * Sets up the top bar of a lottery screen titled 申购资格抽奖, showing a 规则 text button beside the back
 * image. Both views share one click listener, whose switch acts only on the back image id by
 * finishing the activity.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.view.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_choujiang)
public class ChouJiangActivity extends BaseActivity {
    @ViewInject(R.id.top_text_right)
    private TextView rightTv;
    @ViewInject(R.id.top_image_back)
    private ImageView backIv;
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;
    @Override
    public void initViewAndData() {
        rightTv.setText("规则");
        // The right slot here is the text view top_text_right, made visible, unlike the hidden
        // right icon on the other screens.
        rightTv.setVisibility(View.VISIBLE);
        titleTv.setText("申购资格抽奖");
    }

    @Override
    public void setListener() {
        backIv.setOnClickListener(mOnClickLis);
        rightTv.setOnClickListener(mOnClickLis);
    }

    private View.OnClickListener mOnClickLis = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_image_back:
                    activity.finish();
                    break;
            }

        }
    };

}
