/*
 * Record screen whose visible right icon opens AgainHistoryActivity. On load, getData fills
 * dataList with ten Bean_auth entries whose type alternates "0" and "1". The AgainAdapter it sets
 * on the list is built with null instead of that list, so dataList does not reach the ListView.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.Bean_auth;
import com.pelrivex.hr.hongri.view.BaseActivity;
import com.pelrivex.hr.hongri.view.adapter.AgainAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 再入市记录
 */

@ContentView(R.layout.activity_againrecd)
public class AgainRecdActivity extends BaseActivity {
    @ViewInject(R.id.top_image_back)
    private ImageView backIv;              //回退
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;             //标题
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;             //历史记录

    @ViewInject(R.id.lv_again)
    private ListView againLv;             //列表
    /**
     * Filled by getData, but not passed to the adapter.
     */
    private List<Bean_auth> dataList;                 //数据
    private AgainAdapter againAdapter;


    private View.OnClickListener monClickLis = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.top_image_back:
                    activity.finish();
                    break;
                case R.id.top_image_right:
                    // Opens the history screen; this activity stays on the back stack beneath it.
                    Intent intent = new Intent(activity, AgainHistoryActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    public void initViewAndData() {
        rightIv.setImageResource(R.mipmap.ic_auth_history);
        // Visible here, unlike in the other two screens, because it is the way into the history
        // screen.
        rightIv.setVisibility(View.VISIBLE);
        titleTv.setText("再入市记录");
        dataList = new ArrayList<>();
        getData();
    }

    @Override
    public void setListener() {
        backIv.setOnClickListener(monClickLis);
        rightIv.setOnClickListener(monClickLis);
    }

    private void getData() {
        dataList.clear();
        // Builds ten entries; i % 2 + "" gives the type strings "0", "1", "0" and so on.
        for (int i = 0; i < 10; i++) {
            Bean_auth auth = new Bean_auth();
            auth.setType(i % 2 + "");
            dataList.add(auth);
        }


        // Each getData call builds a new adapter from a null list instead of dataList.
        againAdapter = new AgainAdapter(activity, null);
        againLv.setAdapter(againAdapter);
    }
}
