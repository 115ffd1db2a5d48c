/*
 * Shows a list of order-number strings, one per recycled row. The list is held by reference, so
 * changes appear only after the owner notifies the adapter.
 */
package com.pelrivex.hr.hongri.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;

import java.util.List;

/**
 * The order-number column of the orders screen, one number a row (layout item_dan_hao), in step
 * with the rows of its detail pages.
 */
public class DanHaoAdapter extends BaseAdapter {
    private Context context;
    private List<String> dataList;

    public DanHaoAdapter(Context context, List<String> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list counts as no rows, but getItem and getView index it directly.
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
        // No holder is kept, so each bind looks up the text view in the row again before setting
        // the number.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dan_hao, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_dan_hao)).setText(dataList.get(position));
        return convertView;
    }
}
