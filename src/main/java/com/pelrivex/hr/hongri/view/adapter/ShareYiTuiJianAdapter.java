/*
 * Binds each recommended user to a row of layout item_share, which is also used by
 * ShareYiShiYongAdapter, showing the account and the registration time. Rows are reused through a
 * ViewHolder kept in the view's tag, and setList can replace the list that all the read methods
 * use.
 */
package com.pelrivex.hr.hongri.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.ShareYiTuiJianBean;

import java.util.List;

/**
 * Lists the recommended users (ShareYiTuiJianBean...DatasBean): the account and its registration
 * time, using layout item_share.
 */
public class ShareYiTuiJianAdapter extends BaseAdapter {
    private Context context;
    private List<ShareYiTuiJianBean.DataBean.DatasBean> list;

    public ShareYiTuiJianAdapter(Context context, List<ShareYiTuiJianBean.DataBean.DatasBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * This swaps the reference only. The list view updates after notifyDataSetChanged.
     */
    public void setList(List<ShareYiTuiJianBean.DataBean.DatasBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, giving zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            // The row is inflated and given its holder once. Recycled views arrive with the holder
            // already in their tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_share, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The time column uses getRegistTime here, unlike the creation time shown by
        // ShareYiShiYongAdapter in the same layout.
        ShareYiTuiJianBean.DataBean.DatasBean datasBean = list.get(position);
        vh.tv_account.setText(datasBean.getAccount());
        vh.tv_time.setText(datasBean.getRegistTime());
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
