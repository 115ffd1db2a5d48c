/*
 * Binds each subscription record to a row of layout item_shengou showing its name, count and time.
 * Row views are recycled through a ViewHolder stored as the view's tag. The adapter keeps the list
 * reference it was built with, so changes the screen makes to that list show after
 * notifyDataSetChanged.
 */
package com.pelrivex.hr.hongri.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.Bean_shengou;

import java.util.List;

/**
 * Lists used or won subscription qualifications (Bean_shengou): product name, count and time,
 * using layout item_shengou. The list passed in is changed in place by the screen.
 */
public class ShengouAdapter extends BaseAdapter {
    private Context context;
    private List<Bean_shengou> dataList;

    public ShengouAdapter(Context context, List<Bean_shengou> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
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
        if (convertView == null) {
            // The view is inflated and its holder stored only when no recycled view is supplied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shengou, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        Bean_shengou bean = dataList.get(position);
        vh.tv_name.setText(bean.name);
        // The count is joined to the suffix "次" by string concatenation, so a count of 3 shows as
        // "3次".
        vh.tv_count.setText(bean.count + "次");
        // All three fields are rebound on every call because a recycled row keeps its earlier
        // texts.
        vh.tv_time.setText(bean.time);
        return convertView;
    }

    static class ViewHolder {
        TextView tv_name;
        TextView tv_count;
        TextView tv_time;

        ViewHolder(View view) {
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_count = (TextView) view.findViewById(R.id.tv_count);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
