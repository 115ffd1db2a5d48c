/*
 * Supplies item_server rows for an adapter view from a list of TiHuoRecordBean.DataBean.DatasBean
 * records. Each row shows product, bill number, amount and storehouse. It also shows a delivery
 * label coloured by type and a status label that is either 申请 or 已发货. getView reuses rows through
 * a ViewHolder stored as the view tag, and setDataList swaps the list reference.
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

public class ServerAdapter extends BaseAdapter {
    /**
     * Used to inflate rows and to look up label colours.
     */
    private Context context;
    /**
     * The caller's list reference; null yields zero rows.
     */
    private List<TiHuoRecordBean.DataBean.DatasBean> dataList;

    public ServerAdapter(Context context, List<TiHuoRecordBean.DataBean.DatasBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * Only replaces the reference; call notifyDataSetChanged afterwards so the view rebinds.
     */
    public void setDataList(List<TiHuoRecordBean.DataBean.DatasBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Position must be within 0 to getCount() - 1; a null list throws.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // Inflates only when nothing is recycled; otherwise the holder from the tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_server, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        TiHuoRecordBean.DataBean.DatasBean datasBean = dataList.get(position);
        String type = datasBean.getType();
        // "S" means self-pickup. Any other type, including null, is shown as mail.
        if ("S".equals(type)) {
            vh.tv_type.setText("自提");
            vh.tv_type.setTextColor(context.getResources().getColor(R.color.lightblue));
        } else {
            vh.tv_type.setText("邮寄");
            // Setting the colour in both branches keeps a recycled row from showing the previous
            // row's colour.
            vh.tv_type.setTextColor(context.getResources().getColor(R.color.red));
        }
        vh.tv_product.setText(datasBean.getProduct());
        vh.tv_billNo.setText(datasBean.getBillNo());
        // The empty-string prefix makes the amount text. If getAmount returns an int, passing it
        // directly would pick setText(int), which treats the number as a resource id.
        vh.tv_amount.setText(""+datasBean.getAmount());
        String status = datasBean.getStatus();
        // Only the exact status APPLY shows 申请. Any other status, null included, shows 已发货, so for
        // example a status of SENT or an empty string both read 已发货.
        if ("APPLY".equals(status)) {
            vh.tv_status.setText("申请");
        } else {
            vh.tv_status.setText("已发货");
        }
        vh.tv_storehouse.setText(datasBean.getStorehouse());
        return convertView;
    }


    /**
     * Caches the six text views of one item_server row, found once when the row is inflated.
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
            this.tv_billNo   = (TextView) rootView.findViewById(R.id.tv_billNo);
            this.tv_product  = (TextView) rootView.findViewById(R.id.tv_product);
            this.tv_type     = (TextView) rootView.findViewById(R.id.tv_type);
            this.tv_amount   = (TextView) rootView.findViewById(R.id.tv_amount);
            this.tv_storehouse = (TextView) rootView.findViewById(R.id.tv_storehouse);
            this.tv_status   = (TextView) rootView.findViewById(R.id.tv_status);
        }

    }

}
