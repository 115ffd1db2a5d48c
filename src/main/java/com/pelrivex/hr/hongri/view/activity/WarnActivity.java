/*
 * Prompt for completing information. The perfect text opens PerfectInfoActivity, while the back
 * icon and the cancel text close this screen.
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

@ContentView(R.layout.activity_warn)
public class WarnActivity extends BaseActivity {
    @ViewInject(R.id.top_image_back)
    private ImageView backIv;
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;
    @ViewInject(R.id.tv_perfect)
    private TextView perfectTv;
    @ViewInject(R.id.tv_cancel)
    private TextView cancelTv;

    @Override
    public void initViewAndData() {
        titleTv.setText("信息完善");
        // Listeners are attached here, and setListener is left empty.
        backIv.setOnClickListener(mOnClickLis);
        perfectTv.setOnClickListener(mOnClickLis);
        cancelTv.setOnClickListener(mOnClickLis);
    }

    @Override
    public void setListener() {

    }

    private android.view.View.OnClickListener mOnClickLis = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Back and cancel fall through to the same finish.
                case R.id.top_image_back:
                case R.id.tv_cancel:
                    activity.finish();
                    break;
                case R.id.tv_perfect:
                    Intent intent = new Intent(activity, PerfectInfoActivity.class);
                    // No extras are sent and this screen is not finished, so returning from the
                    // form comes back here.
                    startActivity(intent);
                    break;

                default:
                    break;
            }
        }
    };

}
