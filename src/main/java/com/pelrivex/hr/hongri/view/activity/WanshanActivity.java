/*
 * Asks the user to complete their information. Confirm opens PerfectInfoActivity with type 1,
 * while cancel and the back icon both open MainActivity with index -1. Every choice finishes this
 * screen, so it is not left on the back stack.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.view.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_wanshan)
public class WanshanActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.top_image_back)
    private ImageView backIv;
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;
    @ViewInject(R.id.bt_cancle)
    private Button bt_cancle;
    @ViewInject(R.id.bt_comfirm)
    private Button bt_comfirm;

    @Override
    public void initViewAndData() {
        titleTv.setText("信息完善");
        // INVISIBLE, unlike GONE, keeps the icon's space in the title bar, so the title stays
        // where it sits on other screens.
        rightIv.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setListener() {
        bt_cancle.setOnClickListener(this);
        bt_comfirm.setOnClickListener(this);
        backIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_comfirm:
                Intent infoIntent = new Intent(activity, PerfectInfoActivity.class);
                infoIntent.putExtra("type", 1);
                startActivity(infoIntent);
                activity.finish();
                break;
            case R.id.bt_cancle:
                Intent intent01 = new Intent(activity, MainActivity.class);
                intent01.putExtra("index", -1);
                startActivity(intent01);
                activity.finish();
                break;
            // Back behaves like cancel instead of only finishing, so the user always lands in
            // MainActivity.
            case R.id.top_image_back:
                Intent intent02 = new Intent(activity, MainActivity.class);
                intent02.putExtra("index", -1);
                startActivity(intent02);
                activity.finish();
                break;
        }
    }
}
