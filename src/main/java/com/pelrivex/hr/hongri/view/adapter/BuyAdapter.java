/*
 * Supplies item_buy rows for an adapter view from a list of YiGouBean.DataBean records. Each row
 * shows the record's product code, name, holder price, current price, holder quantity and
 * profit-and-loss rate. Rows are recycled through a ViewHolder stored as the view tag, and
 * setDataList replaces the list.
 */
package com.pelrivex.hr.hongri.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.YiGouBean;

import java.util.List;

public class BuyAdapter extends BaseAdapter {
    /**
     * Used only to inflate the row layout.
     */
    private Context context;
    private List<YiGouBean.DataBean> dataList;

    public BuyAdapter(Context context, List<YiGouBean.DataBean> dataList) {
        this.context=context;
        this.dataList=dataList;
    }

    /**
     * Replaces the reference only; call notifyDataSetChanged afterwards for the view to show the
     * new list.
     */
    public void setDataList(List<YiGouBean.DataBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the view asks for no positions.
        return dataList==null?0:dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns the boxed Integer 0 rather than a DataBean, so a caller
        // casting the result must check getCount first.
        return dataList==null?0:dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh=null;
        // Inflate and look up views only for a fresh row; a recycled row already carries its
        // holder as the tag.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_buy, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }else {
            vh = (ViewHolder) convertView.getTag();
        }
        YiGouBean.DataBean dataBean = dataList.get(position);
        // Prefixing an empty string turns the code into text. If the getter returned an int,
        // passing it directly would select setText(int), which reads its argument as a string
        // resource id.
        vh.tv_bian_hao.setText(""+dataBean.getProductCode());
        vh.tv_name.setText(dataBean.getProductName());
        vh.tv_cheng_ben.setText(dataBean.getHolderPrice());
        vh.tv_xian_jia.setText(dataBean.getCurrentPrice());
        vh.tv_count.setText(dataBean.getHolderQty());
        vh.tv_proift.setText(dataBean.getProfitAndLossRate());
        return convertView;
    }

    /**
     * Holds the six text views of one item_buy row so getView can fill them without searching
     * again.
     */
    public static class ViewHolder {
        public View rootView;
        public TextView tv_bian_hao;
        public TextView tv_name;
        public TextView tv_cheng_ben;
        public TextView tv_xian_jia;
        public TextView tv_count;
        public TextView tv_proift;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_bian_hao = (TextView) rootView.findViewById(R.id.tv_bian_hao);
            this.tv_name = (TextView) rootView.findViewById(R.id.tv_name);
            this.tv_cheng_ben = (TextView) rootView.findViewById(R.id.tv_cheng_ben);
            this.tv_xian_jia = (TextView) rootView.findViewById(R.id.tv_xian_jia);
            this.tv_count = (TextView) rootView.findViewById(R.id.tv_count);
            this.tv_proift = (TextView) rootView.findViewById(R.id.tv_proift);
        }

    }

}
