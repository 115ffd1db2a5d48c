/*
 * Supplies rows for an adapter view from a list of WeiTuoHistoryBean records, one item_auth1 row
 * per record. getCount reports the list size, and getView inflates a row only when no recycled one
 * is offered, caching its text views in a ViewHolder kept as the view's tag. It then fills them
 * from the record at that position and colours a buy or sell label.
 */
package com.pelrivex.hr.hongri.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.WeiTuoHistoryBean;

import java.util.List;

public class AuthAdapter extends BaseAdapter {
    /**
     * Used to inflate rows and to look up the label colours.
     */
    private Context context;
    /**
     * Holds the caller's list reference; null is allowed and getCount treats it as empty.
     */
    private List<WeiTuoHistoryBean> dataList;

    public AuthAdapter(Context context, List<WeiTuoHistoryBean> dataList) {
        this.context = context;
        this.dataList=dataList;
    }

    /**
     * Only swaps the reference; the caller must still call notifyDataSetChanged before the view
     * redraws.
     */
    public void setDataList(List<WeiTuoHistoryBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0:dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Expects a position from 0 to getCount() - 1; with a null list this throws.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh=null;
        // A null convertView means nothing can be recycled, so a row is inflated and its holder
        // stored as the tag. Otherwise the stored holder is reused, which avoids repeating the
        // findViewById lookups.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_auth1, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }else {
            vh = (ViewHolder) convertView.getTag();
        }
        WeiTuoHistoryBean bean = dataList.get(position);
        vh.tv_dan_hao.setText(bean.orderNo);
        vh.tv_product_code.setText(bean.productCode);
        vh.tv_price.setText(bean.consignPrice);
        vh.tv_count.setText(bean.consignQty);
        vh.tv_status.setText(bean.statusName);
        // Only the exact text 卖单 gets the light blue label. Any other value, null included, shows
        // 买单 in red. Both branches set text and colour, so a recycled row never keeps the previous
        // row's colour.
        if ("卖单".equals(bean.tradeTypeName)) {
            vh.tv_type.setText("卖单");
            vh.tv_type.setTextColor(context.getResources().getColor(R.color.lightblue));
        } else {
            vh.tv_type.setText("买单");
            vh.tv_type.setTextColor(context.getResources().getColor(R.color.red));
        }
        return convertView;
    }

    /**
     * Caches the text views of one item_auth1 row, looked up once when the row is inflated.
     */
    public static class ViewHolder {
        public View rootView;
        public TextView tv_dan_hao;
        public TextView tv_product_code;
        public TextView tv_type;
        public TextView tv_price;
        public TextView tv_count;

        public TextView tv_status;


        public ViewHolder(View rootView) {

            this.rootView = rootView;
            this.tv_dan_hao = (TextView) rootView.findViewById(R.id.tv_dan_hao);
            this.tv_product_code = (TextView) rootView.findViewById(R.id.tv_product_code);
            this.tv_type = (TextView) rootView.findViewById(R.id.tv_type);
            this.tv_price = (TextView) rootView.findViewById(R.id.tv_price);
            this.tv_count = (TextView) rootView.findViewById(R.id.tv_count);
            this.tv_status = (TextView) rootView.findViewById(R.id.tv_status);
        }

    }
}
