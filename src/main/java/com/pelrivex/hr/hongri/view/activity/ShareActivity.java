/*
 * Sets up a share screen whose top bar shows the title "推荐分享" and a right-hand history icon. One
 * click listener handles both views: back closes the screen and the icon opens ShareListActivity.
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
 * 邀请朋友页面
 */
@ContentView(R.layout.activity_share)
public class ShareActivity extends BaseActivity{

    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;/**标题**/
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;/**右侧图标**/
    @ViewInject(R.id.top_image_back)
    private ImageView backIv;/**返回键**/

    @Override
    public void initViewAndData() {
        rightIv.setImageResource(R.mipmap.ic_auth_history);
        // Shows the right icon, which is the only way to reach the history list from here.
        rightIv.setVisibility(View.VISIBLE);
        titleTv.setText("推荐分享");
    }

    @Override
    public void setListener() {
        // Both views share one listener, which branches on the clicked view's id.
        backIv.setOnClickListener(mOnClickLis);
        rightIv.setOnClickListener(mOnClickLis);
    }
    /***点击事件***/
    private View.OnClickListener mOnClickLis = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.top_image_back://返回键
                    activity.finish();
                    break;
                case R.id.top_image_right:
                    /*** 跳转到历史记录 ***/
                    Intent intent = new Intent(activity, ShareListActivity.class);
                    // No extras are passed, and this screen stays on the back stack under the
                    // list.
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };
}
