/*
 * Shows the presale item layout as a fragment. onCreateView inflates item_presale with the host
 * activity as context, and initView stores the picture, name, price, tv_ke and description views
 * in fields. Nothing shown here sets their content.
 */
package com.pelrivex.hr.hongri.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;

public class FragmentYuShou extends Fragment implements View.OnClickListener{


    private Activity activity;
    private TextView tv_days;
    private TextView tv_hours;
    private TextView tv_minutes;
    private TextView tv_seconds;
    private ImageView iv_pic;
    private TextView tv_name;
    private TextView tv_peice;
    private TextView tv_ke;
    private TextView tv_dec;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // Inflated with a null root, so layout width and height declared on the item's root view
        // are not applied.
        View view = View.inflate(activity, R.layout.item_presale,null);
        initView(view);
        return view;
    }

    /**
     * Must run on the freshly inflated view before any field is used, because all five fields are
     * set only here.
     */
    private void initView(View view){
        iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_peice = (TextView) view.findViewById(R.id.tv_peice);
        tv_ke = (TextView) view.findViewById(R.id.tv_ke);
        tv_dec = (TextView) view.findViewById(R.id.tv_dec);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
}
