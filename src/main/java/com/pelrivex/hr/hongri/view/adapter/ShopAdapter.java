/*
 * Binds a list of Bean_shop items to rows of the item_shop layout, reusing each row through a
 * ViewHolder stored as the row's tag and filled once by xUtils view injection. Each row shows
 * name, price, number, intro, a collect icon picked by isCollect, and an image loaded from
 * IP.baseUrl joined with headImg. Taps on the icon or the image are passed by position to
 * listeners set through the two setters; with no listener set, a tap does nothing.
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
import com.pelrivex.hr.hongri.utils.data.IP;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ShopAdapter extends BaseAdapter {
    private Context context;
    private List<Bean_shop> dataList;
    /**
     * Both listeners stay null until their setter is called, which is why each click handler
     * checks for null.
     */
    OnItemCollectListener itemCollectListener;
    ImageClickListener imageClickListener;

    public ShopAdapter(Context context, List<Bean_shop> dataList) {
        this.context = context;
        this.dataList = dataList;
    }


    @Override
    public int getCount() {
        // A null list counts as zero rows, so the widget shows nothing instead of failing.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is not stable when items are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A row is inflated and injected only when no recycled view is offered; otherwise the
        // holder comes back from the tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop, null);
            x.view().inject(vh, convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();

        }

        vh.nameTv.setText(dataList.get(position).getName());
        vh.priceTv.setText("￥"+dataList.get(position).getPrice()+"/克");
        vh.numberTv.setText("流通量："+dataList.get(position).getNumber());
        vh.introTv.setText(dataList.get(position).getIntro());
        // Both branches set an icon, so a recycled row never keeps the previous item's collect
        // state.
        if (dataList.get(position).isCollect()){//收藏
            vh.collectIv.setImageResource(R.mipmap.ic_collect_pressed);
        }else {//未收藏
            vh.collectIv.setImageResource(R.mipmap.ic_collect_normal);
        }

        // A fresh listener is attached on every bind, capturing the final position, so a tap
        // reports the item currently shown in this row.
        vh.collectIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemCollectListener!=null){
                    itemCollectListener.itemCollect(position);
                }
            }
        });

        // The image URL is a plain concatenation of the base address and the item's headImg field.
        vh.imageSdv.setImageURI(IP.baseUrl + dataList.get(position).headImg);
        vh.imageSdv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imageClickListener!=null) {
                    imageClickListener.imageClick(position);
                }
            }
        });
        return convertView;
    }

    public interface OnItemCollectListener{
        public void itemCollect(int position) ;
    }
    public interface ImageClickListener{
        public void imageClick(int position) ;
    }

    public void setOnImageClickListener(ImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    public void setOnItemCollectListener(OnItemCollectListener itemCollectListener) {
        this.itemCollectListener = itemCollectListener;
    }

    private class ViewHolder{

        @ViewInject(R.id.sdv_image)
        SimpleDraweeView imageSdv;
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

    }


}
