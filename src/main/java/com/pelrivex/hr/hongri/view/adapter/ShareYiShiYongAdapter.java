/*
 * Binds each recommendation entry to a row of layout item_share, showing its account and creation
 * time. ShareYiTuiJianAdapter fills the same layout. Rows are recycled through a ViewHolder stored
 * in each view's tag, and setDataList can replace the list that every read method uses.
 */
package com.pelrivex.hr.hongri.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.ShareYiShiYong;

import java.util.List;

/**
 * Lists used, unused or valid recommendations (ShareYiShiYong...DatasBean): the account and the
 * entry's time, using layout item_share.
 */
public class ShareYiShiYongAdapter extends BaseAdapter {
    private Context context;
    private List<ShareYiShiYong.DataBean.DatasBean> dataList;

    public ShareYiShiYongAdapter(Context context, List<ShareYiShiYong.DataBean.DatasBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * Only the reference changes. The rows update once notifyDataSetChanged is called.
     */
    public void setDataList(List<ShareYiShiYong.DataBean.DatasBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list yields no rows.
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
            // The view is inflated and tagged with its holder only the first time. The ids
            // tv_account and tv_time must exist in item_share.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_share, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on every bind so that recycled rows never keep a previous entry's
        // values.
        ShareYiShiYong.DataBean.DatasBean datasBean = dataList.get(position);
        vh.tv_account.setText(datasBean.getAccount());
        vh.tv_time.setText(datasBean.getCreateTime());
        return convertView;
    }

    static class ViewHolder {
        TextView tv_account;
        TextView tv_time;

        ViewHolder(View view) {
            tv_account = (TextView) view.findViewById(R.id.tv_account);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
