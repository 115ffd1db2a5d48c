/*
 * Shows Bean_shengoudetail records in item_shengoudetail rows, each with a reason, a valid time
 * and a state icon chosen from the record's integer state. getView lets xUtils inject the
 * ViewHolder fields from their @ViewInject ids and reuses the holder through the view tag. setList
 * swaps the list. setList, getCount and getView also write the current list to the log.
 */
package com.pelrivex.hr.hongri.view.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.Bean_shengoudetail;
import com.pelrivex.hr.hongri.utils.LogUtil;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ShengouDetailAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list reference; null counts as empty.
     */
    private List<Bean_shengoudetail> dataList;

    public ShengouDetailAdapter(Context context, List<Bean_shengoudetail> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * Replaces the reference and logs the new list; notifyDataSetChanged must still be called for
     * the view to rebind.
     */
    public void setList(List<Bean_shengoudetail> dataList){
        this.dataList=dataList;
        Log.e("getView", "setList: "+dataList );
    }

    @Override
    public int getCount() {
        LogUtil.d("申购资格列表%s",dataList==null?0:dataList.size());
        Log.e("getView", "getCount: "+dataList);
        // A null list yields zero rows, so getView is not asked for any position.
        return dataList != null ? dataList.size() : 0;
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

        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shengoudetail, null);
            // Fills each @ViewInject field with the matching view inside convertView before the
            // holder is stored as the tag.
            x.view().inject(vh, convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        Log.e("getView", "getView: "+dataList.toString() );
        Bean_shengoudetail bean_shengoudetail = dataList.get(position);
        vh.tv_resaon.setText(bean_shengoudetail.getReason());
        vh.tv_validTime.setText(bean_shengoudetail.getValidTime());
        // States 0 and 1 each have their own icon. Any other value, for example 2 or -1, falls to
        // the last branch and gets ic_sgd_ysx.
        if (bean_shengoudetail.getState() == 0){//可用
            vh.stateIv.setImageResource(R.mipmap.ic_sgd_ky);
        }else if(1 == bean_shengoudetail.getState()){//等待生效
            vh.stateIv.setImageResource(R.mipmap.ic_sgd_djh);
        }else {//超期失效
            vh.stateIv.setImageResource(R.mipmap.ic_sgd_ysx);
        }
        return convertView;
    }


    /**
     * Its fields are filled only by xUtils injection in getView.
     */
    private static class ViewHolder {
        @ViewInject(R.id.tv_reason)
        TextView tv_resaon;
        @ViewInject(R.id.tv_validTime)
        TextView tv_validTime;
        @ViewInject(R.id.iv_state)
        ImageView stateIv;
    }
}
