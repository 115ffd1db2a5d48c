/*
 * Binds each points record to a row of layout item_jifen, filling in the title, the date and the
 * change, and colouring the change by the record's type. getCount, getItem and getView all read
 * the list reference given to the constructor. Row views are recycled through a ViewHolder kept in
 * each view's tag, so the child views are looked up only once per inflated row.
 */
package com.pelrivex.hr.hongri.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.Bean_jifen;

import java.util.List;

/**
 * Lists points records (Bean_jifen): title, date and the change, using layout item_jifen. Type
 * "0" shows the change in the main colour, any other type in green.
 */
public class JifenAdapter extends BaseAdapter {
    private Context context;
    private List<Bean_jifen> dataList;

    public JifenAdapter(Context context, List<Bean_jifen> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of throwing.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an id follows the slot and not the record when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // The holder is created and tagged only when a row is first inflated. A recycled view
        // already carries its holder, and every field is bound again below because the row may
        // still show an earlier record.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_jifen, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        Bean_jifen bean = dataList.get(position);
        vh.tv_title.setText(bean.title);
        vh.tv_date.setText(bean.date);
        vh.tv_number.setText(bean.getNumber());
        // This is an exact string match. A type of "0" picks R.color.main, and any other value,
        // null included, picks R.color.green.
        vh.tv_number.setTextColor(context.getResources().getColor("0".equals(bean.getType()) ? R.color.main : R.color.green));
        return convertView;
    }

    static class ViewHolder {
        TextView tv_title;
        TextView tv_date;
        TextView tv_number;

        ViewHolder(View view) {
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_number = (TextView) view.findViewById(R.id.tv_number);
        }
    }
}
