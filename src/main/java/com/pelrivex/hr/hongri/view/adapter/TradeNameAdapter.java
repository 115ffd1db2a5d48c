/*
 * Binds each held product to a row of layout item_trade_name showing its name and code. Rows are
 * recycled through a ViewHolder stored in the view's tag. Row order follows the list given to the
 * constructor, and the position doubles as the row id.
 */
package com.pelrivex.hr.hongri.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.TradeName;

import java.util.List;

/**
 * The trade tab's column of held products: name and code, using layout item_trade_name. Its
 * rows line up with the rows of the TradePage lists beside it.
 */
public class TradeNameAdapter extends BaseAdapter {
    private Context context;
    private List<TradeName> dataList;

    public TradeNameAdapter(Context context, List<TradeName> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an id names a row slot rather than a product.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            // The view is inflated and tagged with its holder only once and is reused afterwards.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_trade_name, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Name and code are rebound on every call because a recycled view still shows the previous
        // product.
        TradeName tradeName = dataList.get(position);
        vh.tv_name.setText(tradeName.productName);
        vh.tv_code.setText(tradeName.productCode);
        return convertView;
    }

    static class ViewHolder {
        TextView tv_name;
        TextView tv_code;

        ViewHolder(View view) {
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_code = (TextView) view.findViewById(R.id.tv_code);
        }
    }
}
