/*
 * Menu screen of history records: each of five text entries opens its own history activity, and
 * the back icon closes this screen. Listeners are bound in setListener and all share one click
 * handler, which routes on the view id. The screen does not finish when opening a sub-screen, so
 * Back from any record list returns here.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.view.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 历史记录
 */
@ContentView(R.layout.activity_history)
public class HistoryActivity extends BaseActivity {

    @ViewInject(R.id.top_image_back)
    private ImageView backIv;
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;
    @ViewInject(R.id.tv_auth)
    private TextView authTv;
    @ViewInject(R.id.tv_deal)
    private TextView dealTv;
    @ViewInject(R.id.tv_server)
    private TextView serverTv;
    @ViewInject(R.id.tv_again)
    private TextView againTv;
    @ViewInject(R.id.tv_tixian)
    private TextView tixianTv;

    @Override
    public void initViewAndData() {
        // The right header icon gets an image but stays invisible, keeping the title bar the same
        // as the other screens.
        rightIv.setImageResource(R.mipmap.ic_consult);
        rightIv.setVisibility(View.INVISIBLE);
        titleTv.setText("历史记录");


    }

    @Override
    public void setListener() {
        backIv.setOnClickListener(mOnClickLis);
        authTv.setOnClickListener(mOnClickLis);
        dealTv.setOnClickListener(mOnClickLis);
        serverTv.setOnClickListener(mOnClickLis);
        againTv.setOnClickListener(mOnClickLis);
        tixianTv.setOnClickListener(mOnClickLis);
    }


    private View.OnClickListener mOnClickLis = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // A fresh Intent is built per branch; the default branch ignores other ids and starts
            // nothing.
            Intent intent;
            switch (view.getId()) {
                case R.id.tv_tixian:
                    //提现
                    intent = new Intent(activity, TixianHistoryActivity.class);
                    startActivity(intent);
                    break;
                    //服务商资格
                case R.id.tv_server:
                    intent = new Intent(activity, ServerHistoryActivity.class);
                    startActivity(intent);
                    break;
                    //公证记录
                case R.id.tv_auth:
                    intent = new Intent(activity, AuthHistoryActivity.class);
                    startActivity(intent);
                    break;
                    //成交记录
                case R.id.tv_deal:
                    intent = new Intent(activity, DealHistoryActivity.class);
                    startActivity(intent);
                    break;
                    //复投记录
                case R.id.tv_again:
                    intent = new Intent(activity, AgainHistoryActivity.class);
                    startActivity(intent);
                    break;
                // Back only finishes this screen; the record screens launched above are separate
                // activities on the stack.
                case R.id.top_image_back:
                    activity.finish();
                    break;

                default:
                    break;
            }
        }
    };

}
