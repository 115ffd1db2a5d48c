/*
 * Binds each re-listing application bean to a recycled row, copying four string fields straight
 * into text views. The list is held by reference and read again on each bind, so the owner must
 * notify the adapter after changing it.
 */
package com.pelrivex.hr.hongri.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.ZaiRuShiHistoryBean;

import java.util.List;

/**
 * Lists re-listing (再入市) applications (ZaiRuShiHistoryBean): resell number, product, amount
 * and status, using layout item_again. A null list shows no rows.
 */
public class AgainAdapter extends BaseAdapter {
    private Context context;
    private List<ZaiRuShiHistoryBean> dataList;

    public AgainAdapter(Context context, List<ZaiRuShiHistoryBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem and getView still index the list directly.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A new row is inflated only when no recycled view is offered, and its holder is kept as
        // the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_again, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        ZaiRuShiHistoryBean bean = dataList.get(position);
        // The four fields are shown exactly as the bean holds them, with no formatting of the
        // amount or the status.
        vh.tv_resellNo.setText(bean.resellNo);
        vh.tv_product.setText(bean.product);
        vh.tv_amount.setText(bean.amount);
        vh.tv_status.setText(bean.status);
        return convertView;
    }

    /**
     * Caches the four text views of one item_again row so binding avoids repeated lookups.
     */
    static class ViewHolder {
        TextView tv_resellNo;
        TextView tv_product;
        TextView tv_amount;
        TextView tv_status;

        ViewHolder(View view) {
            tv_resellNo = (TextView) view.findViewById(R.id.tv_resellNo);
            tv_product = (TextView) view.findViewById(R.id.tv_product);
            tv_amount = (TextView) view.findViewById(R.id.tv_amount);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
        }
    }
}
