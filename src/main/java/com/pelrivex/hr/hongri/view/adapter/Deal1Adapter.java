/*
 * Binds deal beans to recycled rows showing time, price and quantity. setDataList swaps the
 * backing list without notifying, so the caller must call notifyDataSetChanged afterwards to
 * refresh the rows.
 */
package com.pelrivex.hr.hongri.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.ChengJiaoBean;

import java.util.List;

/**
 * Lists a product's deals of the day (ChengJiaoBean.DataBean): time, price and quantity, using
 * layout item_deal1.
 */
public class Deal1Adapter extends BaseAdapter {
    private Context context;
    private List<ChengJiaoBean.DataBean> dataList;

    public Deal1Adapter(Context context, List<ChengJiaoBean.DataBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * Replaces only the list reference; the list view keeps showing the old rows until
     * notifyDataSetChanged is called, and passing null gives zero rows.
     */
    public void setDataList(List<ChengJiaoBean.DataBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, while getItem and getView index it directly.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_deal1, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The getter values are set as text directly, so they are shown as the bean holds them,
        // with no formatting.
        ChengJiaoBean.DataBean bean = dataList.get(position);
        vh.tv_time.setText(bean.getCreatedTime());
        vh.tv_price.setText(bean.getDealPrice());
        vh.tv_number.setText(bean.getDealQty());
        return convertView;
    }

    /**
     * Holds the three text views of one item_deal1 row.
     */
    static class ViewHolder {
        TextView tv_time;
        TextView tv_price;
        TextView tv_number;

        ViewHolder(View view) {
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_number = (TextView) view.findViewById(R.id.tv_number);
        }
    }
}
