/*
 * Supplies item_payrecd rows for an adapter view from a list of ChongZhiRecordBean records,
 * showing a status label, type name, amount with a 元 suffix and time. The list is given only to
 * the constructor. Since the adapter keeps that reference, changes made to the caller's list
 * appear after notifyDataSetChanged. Rows are recycled through a ViewHolder stored as the view
 * tag.
 */
package com.pelrivex.hr.hongri.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.ChongZhiRecordBean;

import java.util.List;

public class PayRecdAdapter extends BaseAdapter {
    private Context context;
    /**
     * Null is allowed and counts as zero rows.
     */
    private List<ChongZhiRecordBean> dataList;

    public PayRecdAdapter(Context context, List<ChongZhiRecordBean> dataList) {
        this.context = context;
        this.dataList=dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0:dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Expects a position below getCount(); a null list throws.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh=null;
        // New rows are inflated and given a holder; recycled rows take theirs from the tag.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_payrecd, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }else {
            vh = (ViewHolder) convertView.getTag();
        }
        ChongZhiRecordBean bean = dataList.get(position);
        // Only the exact status 充值成功 shows 完成 in green. Every other status, null included, shows
        // 处理中 in red. Both branches set the colour, so a recycled row never keeps the previous
        // row's colour.
        if ("充值成功".equals(bean.status)) {
            vh.tv_state.setText("完成");
            vh.tv_state.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            vh.tv_state.setText("处理中");
            vh.tv_state.setTextColor(context.getResources().getColor(R.color.red));
        }
        vh.tv_type.setText(bean.typeName);
        // A totalFee of 100 is shown as 100元.
        vh.tv_money.setText(bean.totalFee+"元");
        vh.tv_time.setText(bean.rechargeTime);
        return convertView;
    }

    /**
     * Holds the views of one item_payrecd row, looked up once at inflation.
     */
    public static class ViewHolder {
        public View rootView;
        public TextView tv_type;
        public TextView tv_money;
        public LinearLayout ln_type;
        public TextView tv_state;
        public TextView tv_time;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_type = (TextView) rootView.findViewById(R.id.tv_type);
            this.tv_money = (TextView) rootView.findViewById(R.id.tv_money);
            this.ln_type = (LinearLayout) rootView.findViewById(R.id.ln_type);
            this.tv_state = (TextView) rootView.findViewById(R.id.tv_state);
            this.tv_time = (TextView) rootView.findViewById(R.id.tv_time);

        }

    }

}
