/*
 * Binds WeiTuoPageBean rows to item_auth, four text columns per row, reusing views through a
 * holder that looks up the views once. The value "none" in item3 or item4 hides that column: item3
 * becomes INVISIBLE and keeps its space, item4 becomes GONE and frees it. Null fields show a dash
 * placeholder.
 */
package com.pelrivex.hr.hongri.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.WeiTuoPageBean;
import com.pelrivex.hr.hongri.utils.LogUtil;

import java.util.List;

/**
 * 委托刷新时候的adapter
 */

public class WeiTuoPageAdapter extends BaseAdapter {
    private Context context;
    private List<WeiTuoPageBean> dataList;

    public WeiTuoPageAdapter(Context context, List<WeiTuoPageBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // Logs on every getCount call, which the widget makes often during layout and refresh.
        LogUtil.d("委托刷新getCount%s","getCount");
        return dataList!=null?dataList.size():0;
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
       // The holder looks up all four views in its constructor, so findViewById runs only for
       // newly inflated rows.
       ViewHolder vh=null;
        if (convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_auth,null);
            vh=new ViewHolder(convertView);
            convertView.setTag(vh);
        }else {
            vh= (ViewHolder) convertView.getTag();
        }
       WeiTuoPageBean pageBean= dataList.get(position);
        // Each check sets visibility in both branches, so a recycled row hidden for a "none" value
        // shows again for the next item.
        if("none".equals(pageBean.item3)){
            vh.tv_item3.setVisibility(View.INVISIBLE);
        }else {
            vh.tv_item3.setVisibility(View.VISIBLE);
        }
        if("none".equals(pageBean.item4)){
            vh.tv_item4.setVisibility(View.GONE);
        }else {
            vh.tv_item4.setVisibility(View.VISIBLE);
        }

        // Only the two known order kinds get a color; any other value gets the plain text color
        // of item1, so a recycled row does not keep the last one.
        if ("卖单".equals(pageBean.item2)){
            vh.tv_item2.setText("卖单");
            vh.tv_item2.setTextColor(context.getResources().getColor(R.color.lightblue));
        }else if ("买单".equals(pageBean.item2)){
            vh.tv_item2.setText("买单");
            vh.tv_item2.setTextColor(context.getResources().getColor(R.color.red));
        }else {
            vh.tv_item2.setText(pageBean.item2==null?"- -":pageBean.item2);
            vh.tv_item2.setTextColor(vh.tv_item1.getTextColors());
        }

        // Text is set even for a column hidden by "none", so the view holds that value but does
        // not display it.
        vh.tv_item1.setText(pageBean.item1==null?"- -":pageBean.item1);
        vh.tv_item3.setText(pageBean.item3==null?"- -":pageBean.item3);
        vh.tv_item4.setText(pageBean.item4==null?"- -":pageBean.item4);


        return convertView;
    }

    /**
     * Caches the row root and its four text views so rebinding a recycled row needs no lookups.
     */
    public static class ViewHolder{
        public View rootView;
        public TextView tv_item1;
        public TextView tv_item2;
        public TextView tv_item3;
        public TextView tv_item4;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_item1 = (TextView) rootView.findViewById(R.id.tv_item1);
            this.tv_item2 = (TextView) rootView.findViewById(R.id.tv_item2);
            this.tv_item3 = (TextView) rootView.findViewById(R.id.tv_item3);
            this.tv_item4 = (TextView) rootView.findViewById(R.id.tv_item4);
        }
    }
}
