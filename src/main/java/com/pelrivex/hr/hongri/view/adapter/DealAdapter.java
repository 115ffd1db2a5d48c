/*
 * Supplies item_deal rows for an adapter view from a list of ToDayDealBean.DataBean.DatasBean
 * records. Each row gets a buy or sell label chosen from the record's type, then its order number,
 * product code, deal price, deal quantity and deal amount. Rows are recycled through a ViewHolder
 * kept as the view tag, and setDataList swaps the whole list.
 */
package com.pelrivex.hr.hongri.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.ToDayDealBean;

import java.util.List;

public class DealAdapter extends BaseAdapter {
    /**
     * Used to inflate rows and to resolve the label colours.
     */
    private Context context;
    /**
     * The caller's list reference; null means no rows.
     */
    private List<ToDayDealBean.DataBean.DatasBean> dataList;

    public DealAdapter(Context context, List<ToDayDealBean.DataBean.DatasBean> dataList) {
        this.context = context;
        this.dataList=dataList;
    }

    /**
     * Only the reference changes; notifyDataSetChanged is still needed for the view to redraw.
     */
    public void setDataList(List<ToDayDealBean.DataBean.DatasBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0:dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Position must lie in 0 to getCount() - 1; a null list throws.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh=null;
        // Inflation and view lookups run only when no recycled row is passed in; a recycled row
        // reuses the holder in its tag.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_deal, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }else {
            vh = (ViewHolder) convertView.getTag();
        }

        ToDayDealBean.DataBean.DatasBean datasBean = dataList.get(position);
        String type = datasBean.getType();
        // Only type "2" shows 卖 in light blue; "1", any other value or null shows 买 in red. Both
        // branches set colour, so recycled rows never carry a stale colour.
        if ("2".equals(type)) {
            vh.tv_type.setText("卖");
            vh.tv_type.setTextColor(context.getResources().getColor(R.color.lightblue));
        } else {
            vh.tv_type.setText("买");
            vh.tv_type.setTextColor(context.getResources().getColor(R.color.red));
        }
        vh.tv_danhao.setText(datasBean.getOrderNo());
        vh.tv_shang_pin.setText(datasBean.getProductCode());
        vh.tv_cheng_jiao.setText(datasBean.getDealPrice());
        vh.tv_count.setText(datasBean.getDealQty());
        vh.tv_jin_e.setText(datasBean.getDealAmount());
        return convertView;
    }

    /**
     * Caches the six text views of one item_deal row.
     */
    public static class ViewHolder {
        public View rootView;
        public TextView tv_danhao;
        public TextView tv_shang_pin;
        public TextView tv_type;
        public TextView tv_cheng_jiao;
        public TextView tv_count;
        public TextView tv_jin_e;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_danhao = (TextView) rootView.findViewById(R.id.tv_danhao);
            this.tv_shang_pin = (TextView) rootView.findViewById(R.id.tv_shang_pin);
            this.tv_type = (TextView) rootView.findViewById(R.id.tv_type);
            this.tv_cheng_jiao = (TextView) rootView.findViewById(R.id.tv_cheng_jiao);
            this.tv_count = (TextView) rootView.findViewById(R.id.tv_count);
            this.tv_jin_e = (TextView) rootView.findViewById(R.id.tv_jin_e);
        }

    }

}
