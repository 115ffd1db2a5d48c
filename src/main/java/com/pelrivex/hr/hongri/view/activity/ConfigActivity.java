/*
 * A settings menu (设置) with no network access of its own, where every row routes through one click
 * listener that switches on the view id. tv_info opens PersonalActivity, and tv_yujing, tv_law,
 * tv_server and tv_about open WebViewActivity with the int extra type set to 1, 2, 3 and 4.
 * tv_refresh only shows a toast, and ln_call opens the dialer with a fixed number.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.view.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_config)
public class ConfigActivity extends BaseActivity {
    @ViewInject(R.id.top_image_right)
    private ImageView rightIv;
    @ViewInject(R.id.top_image_back)
    private ImageView backIv;
    @ViewInject(R.id.top_center_tit)
    private TextView titleTv;

    @ViewInject(R.id.tv_info)
    private TextView infoTv;
    @ViewInject(R.id.tv_yujing)
    private TextView yujingTv;
    @ViewInject(R.id.tv_refresh)
    private TextView refreshTv;

    @ViewInject(R.id.tv_server)
    private TextView serverTv;
    @ViewInject(R.id.tv_about)
    private TextView aboutTv;
    @ViewInject(R.id.tv_law)
    private TextView lawTv;
    @ViewInject(R.id.ln_call)
    private LinearLayout callLn;



    @Override
    public void initViewAndData() {
        rightIv.setImageResource(R.mipmap.ic_consult);
        // INVISIBLE keeps the icon's space in the top bar, unlike GONE.
        rightIv.setVisibility(View.INVISIBLE);
        titleTv.setText("设置");
    }

    @Override
    public void setListener() {
        // Each clickable row needs both a registration here and a matching case in mOnClickLis;
        // one without the other does nothing.
        backIv.setOnClickListener(mOnClickLis);
        infoTv.setOnClickListener(mOnClickLis);
        yujingTv.setOnClickListener(mOnClickLis);
        serverTv.setOnClickListener(mOnClickLis);
        refreshTv.setOnClickListener(mOnClickLis);
        lawTv.setOnClickListener(mOnClickLis);
        aboutTv.setOnClickListener(mOnClickLis);
        callLn.setOnClickListener(mOnClickLis);


    }

    private View.OnClickListener mOnClickLis = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_image_back:
                    activity.finish();
                    break;
                case R.id.tv_info:
                    // PersonalActivity is started without any extras.
                    Intent intent = new Intent(activity, PersonalActivity.class);
                    startActivity(intent);
                    break;
                case R.id.tv_yujing:
                    // Only the int extra type tells these four WebViewActivity launches apart, so
                    // each row must keep its own value.
                    Intent callIntent = new Intent(activity, WebViewActivity.class);
                    Bundle callBundle = new Bundle();
                    callBundle.putInt("type", 1);
                    callIntent.putExtras(callBundle);
                    startActivity(callIntent);
                    break;
                case R.id.tv_refresh:
                    // No version check is made; this same text is shown on every tap.
                    showToastUtil("已是最新版本");
                    break;
                case R.id.tv_law:
                    Intent lawIntent = new Intent(activity, WebViewActivity.class);
                    Bundle lawBundle = new Bundle();
                    lawBundle.putInt("type", 2);
                    lawIntent.putExtras(lawBundle);
                    startActivity(lawIntent);
                    break;
                case R.id.tv_server:
                    Intent seIntent = new Intent(activity, WebViewActivity.class);
                    Bundle seBundle = new Bundle();
                    seBundle.putInt("type", 3);
                    seIntent.putExtras(seBundle);
                    startActivity(seIntent);
                    break;
                case R.id.tv_about:
                    Intent aboIntent = new Intent(activity, WebViewActivity.class);
                    Bundle aboBundle = new Bundle();
                    aboBundle.putInt("type", 4);
                    aboIntent.putExtras(aboBundle);
                    startActivity(aboIntent);
                    break;
                case R.id.ln_call:
                    String number = "555-0100-000";
                    // ACTION_DIAL only fills in the number in the dialer and leaves placing the
                    // call to the user, so no call permission is involved.
                    Intent phoneintent = new Intent("android.intent.action.DIAL",
                            Uri.parse("tel:" + number));
                    startActivity(phoneintent);

                    break;
            }

        }
    };

}
