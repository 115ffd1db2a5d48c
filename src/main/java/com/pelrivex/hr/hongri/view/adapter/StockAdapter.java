/*
 * Shows a list of Bean_stock entries as rows of item_stock with name, number and price, all three
 * colored green when type is "0" and red for any other type. Rows are reused through a tag-held
 * holder filled by xUtils injection. setDataList swaps the backing list without refreshing, so the
 * caller must tell the widget to redraw.
 */
package com.pelrivex.hr.hongri.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.Bean_stock;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class StockAdapter extends BaseAdapter {
    private Context context;
    private List<Bean_stock> dataList;

    public StockAdapter(Context context, List<Bean_stock> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * Only replaces the reference; no redraw is triggered here.
     */
    public void setDataList(List<Bean_stock> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list, including one passed to setDataList, gives zero rows.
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
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_stock, null);
            x.view().inject(vh, convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();

        }

            // The bean is read once per bind and reused for every field.
            Bean_stock bean_stock=dataList.get(position);
                    vh.typeTv.setText(bean_stock.getName());

                    // A null number or price shows a dash placeholder; setting text in both
                    // branches clears a recycled row's old value.
                    if (bean_stock.getNumber()==null){
                        vh.numberTv.setText("- -");
                    }else {
                        vh.numberTv.setText(bean_stock.getNumber());
                    }
                    if (bean_stock.getPrice()==null){
                        vh.priceTv.setText("- -");
                    }else {
                        vh.priceTv.setText(bean_stock.getPrice());
                    }


                    // Calling equals on the literal means a null type does not throw; null, "1" or
                    // any other value falls to red.
                    if ("0".equals(bean_stock.getType())){
                        vh.typeTv.setTextColor(context.getResources().getColor(R.color.green));
                        vh.priceTv.setTextColor(context.getResources().getColor(R.color.green));
                        vh.numberTv.setTextColor(context.getResources().getColor(R.color.green));
                    }else {
                        vh.typeTv.setTextColor(context.getResources().getColor(R.color.red));
                        vh.priceTv.setTextColor(context.getResources().getColor(R.color.red));
                        vh.numberTv.setTextColor(context.getResources().getColor(R.color.red));
                    }
                    return convertView;
                }

   private class ViewHolder{

            @ViewInject(R.id.tv_type)
            TextView typeTv;
            @ViewInject(R.id.tv_price)
            TextView priceTv;
            @ViewInject(R.id.tv_number)
            TextView numberTv;
        }


}
