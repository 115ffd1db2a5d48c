/*
 * Binds the same TiHuoRecordBean.DataBean.DatasBean records to the same item_server layout as
 * ServerAdapter, with the same text mappings. Unlike ServerAdapter, it never changes the type
 * label's colour, so that label keeps whatever colour the layout gives it. setList replaces the
 * list reference, and rows are recycled through a ViewHolder kept as the view tag.
 */
package com.pelrivex.hr.hongri.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.TiHuoRecordBean;

import java.util.List;

public class ServerAdapter1 extends BaseAdapter {
    /**
     * Used only to inflate the row layout.
     */
    private Context context;
    /**
     * The caller's list reference; null yields zero rows.
     */
    private List<TiHuoRecordBean.DataBean.DatasBean> dataList;

    public ServerAdapter1(Context context, List<TiHuoRecordBean.DataBean.DatasBean> dataList) {
        this.context = context;
        this.dataList=dataList;
    }

    /**
     * Only replaces the reference; notifyDataSetChanged is still needed for the view to redraw.
     */
    public void setList(List<TiHuoRecordBean.DataBean.DatasBean> dataList) {
        this.dataList = dataList;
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
        // A fresh row is inflated and tagged with its holder; a recycled row reuses that holder.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_server, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }else {
            vh = (ViewHolder) convertView.getTag();
        }
        TiHuoRecordBean.DataBean.DatasBean datasBean = dataList.get(position);
        vh.tv_billNo.setText(datasBean.getBillNo());
        // The empty-string prefix turns the amount into text, so setText never receives a bare int
        // that it would read as a resource id.
        vh.tv_amount.setText(""+datasBean.getAmount());
        String type = datasBean.getType();
        // Only type S shows 自提; any other type, null included, shows 邮寄. No colour is set in
        // either branch, so every row keeps the layout's colour, even after recycling.
        if ("S".equals(type)) {
            vh.tv_type.setText("自提");
        } else {
            vh.tv_type.setText("邮寄");
        }
        vh.tv_product.setText(datasBean.getProduct());
        String status = datasBean.getStatus();
        // Only the exact status APPLY shows 申请; everything else, null included, shows 已发货.
        if ("APPLY".equals(status)) {
            vh.tv_status.setText("申请");
        } else {
            vh.tv_status.setText("已发货");
        }
        vh.tv_storehouse.setText(datasBean.getStorehouse());
        return convertView;
    }

    /**
     * Holds the six text views of one item_server row, looked up once at inflation.
     */
    public static class ViewHolder {
        public View rootView;
        public TextView tv_billNo;
        public TextView tv_product;
        public TextView tv_type;
        public TextView tv_amount;
        public TextView tv_storehouse;
        public TextView tv_status;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_billNo = (TextView) rootView.findViewById(R.id.tv_billNo);
            this.tv_product = (TextView) rootView.findViewById(R.id.tv_product);
            this.tv_type = (TextView) rootView.findViewById(R.id.tv_type);
            this.tv_amount = (TextView) rootView.findViewById(R.id.tv_amount);
            this.tv_storehouse = (TextView) rootView.findViewById(R.id.tv_storehouse);
            this.tv_status = (TextView) rootView.findViewById(R.id.tv_status);

        }

    }

}
