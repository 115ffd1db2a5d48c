/*
 * Binds each PageBean to a row of layout item_trade_page with four text columns, reusing row views
 * through a tagged ViewHolder. For each row, getView first sets the visibility of columns three
 * and four from their values and then fills all four texts, putting a placeholder in place of
 * null.
 */
package com.pelrivex.hr.hongri.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.PageBean;

import java.util.List;

/**
 * The rows of one TradePage: four figures per held product (PageBean item1..item4), using
 * layout item_trade_page. "none" in item3 hides that column but keeps its space; "none" in
 * item4 removes it; null shows "- -".
 */
public class TradePageAdapter extends BaseAdapter {
    private Context context;
    private List<PageBean> dataList;

    public TradePageAdapter(Context context, List<PageBean> dataList) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            // The row is inflated and its holder stored in the tag only when no recycled view is
            // passed.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_trade_page, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        PageBean pageBean = dataList.get(position);
        // Visibility is set on every bind, never only when hiding, because a recycled row may have
        // hidden this column for an earlier item. INVISIBLE keeps the column's width, so the other
        // columns stay in place.
        vh.tv_item3.setVisibility("none".equals(pageBean.item3) ? View.INVISIBLE : View.VISIBLE);
        // GONE frees the column's space inside the row layout.
        vh.tv_item4.setVisibility("none".equals(pageBean.item4) ? View.GONE : View.VISIBLE);
        // For null the placeholder "- -" is shown. A value of "none" in item3 or item4 is still
        // set as text, but the visibility above has already hidden that view.
        vh.tv_item1.setText(pageBean.item1 == null ? "- -" : pageBean.item1);
        vh.tv_item2.setText(pageBean.item2 == null ? "- -" : pageBean.item2);
        vh.tv_item3.setText(pageBean.item3 == null ? "- -" : pageBean.item3);
        vh.tv_item4.setText(pageBean.item4 == null ? "- -" : pageBean.item4);
        return convertView;
    }

    static class ViewHolder {
        TextView tv_item1;
        TextView tv_item2;
        TextView tv_item3;
        TextView tv_item4;

        ViewHolder(View view) {
            tv_item1 = (TextView) view.findViewById(R.id.tv_item1);
            tv_item2 = (TextView) view.findViewById(R.id.tv_item2);
            tv_item3 = (TextView) view.findViewById(R.id.tv_item3);
            tv_item4 = (TextView) view.findViewById(R.id.tv_item4);
        }
    }
}
