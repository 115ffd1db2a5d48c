/*
 * Lists Bean_shop items in item_collect rows showing name, price, circulation count, intro and an
 * image. It reports taps on each row's collect icon to an OnItemDeleteListener. getView lets
 * xUtils fill the ViewHolder fields from their @ViewInject ids and keeps the holder as the view
 * tag for reuse. The listener is registered through setOnItemDeleteListener and receives the
 * tapped row's position.
 */
package com.pelrivex.hr.hongri.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.Bean_shop;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.utils.data.IP;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CollectAdapter extends BaseAdapter {
    private Context context;
    private List<Bean_shop> dataList;
    /**
     * Stays null until setOnItemDeleteListener is called; until then, taps on the icon do nothing.
     */
    OnItemDeleteListener itemDeleteListener;

    public CollectAdapter(Context context, List<Bean_shop> dataList) {
        this.context = context;
        this.dataList = dataList;
    }


    @Override
    public int getCount() {
        LogUtil.d("CollectAdapter %s",dataList == null ? 0 : dataList.size());
        // A null list is shown as an empty list.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Expects a position below getCount(); a null list throws here.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_collect, null);
            // Fills every @ViewInject field of the holder with the view of that id inside
            // convertView. This must happen before the holder is stored and read below.
            x.view().inject(vh, convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.nameTv.setText(dataList.get(position).getName());
        // For a price of 300 the label reads ￥300/克.
        vh.priceTv.setText("￥" + dataList.get(position).getPrice() + "/克");
        vh.numberTv.setText("流通量：" + dataList.get(position).getNumber());
        vh.introTv.setText(dataList.get(position).getIntro());
        // A fresh listener is attached on every bind so that it captures this call's position. A
        // recycled row would otherwise report the position it was first built for.
        vh.collectIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemDeleteListener != null) {
                    itemDeleteListener.itemDelete(position);
                }
            }
        });
        // The image URI is IP.baseUrl with headImg appended exactly as stored.
        vh.imageSdv.setImageURI(IP.baseUrl+dataList.get(position).headImg);
        return convertView;
    }


    /**
     * Its fields are set only by injection, never by a constructor.
     */
    private class ViewHolder {
        @ViewInject(R.id.tv_name)
        TextView nameTv;
        @ViewInject(R.id.tv_price)
        TextView priceTv;
        @ViewInject(R.id.tv_number)
        TextView numberTv;
        @ViewInject(R.id.tv_intro)
        TextView introTv;
        @ViewInject(R.id.iv_collect)
        ImageView collectIv;
        @ViewInject(R.id.sdv_image)
        SimpleDraweeView imageSdv;
    }


    /**
     * Callback for taps on a row's collect icon; it receives that row's adapter position.
     */
    public interface OnItemDeleteListener {
        public void itemDelete(int position);
    }

    public void setOnItemDeleteListener(OnItemDeleteListener itemDeleteListener) {
        this.itemDeleteListener = itemDeleteListener;
    }
}
