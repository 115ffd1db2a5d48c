/*
 * Shows each notice as a row of layout item_message with its title and creation time, and reuses
 * row views through a tagged ViewHolder. setDataList can swap the list, and getCount, getItem and
 * getView all read whichever list is current at the time of the call.
 */
package com.pelrivex.hr.hongri.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.NoticeBean;

import java.util.List;

/**
 * Lists notices, articles and messages (NoticeBean): the title and its date, using layout
 * item_message.
 */
public class MessageAdapter extends BaseAdapter {
    private Context context;
    private List<NoticeBean> dataList;

    public MessageAdapter(Context context, List<NoticeBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * This only replaces the reference. The list view redraws after notifyDataSetChanged is called
     * on this adapter.
     */
    public void setDataList(List<NoticeBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list, for example one not yet set, gives zero rows.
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
        // The row is inflated and its holder stored in the tag only once. Later calls with this
        // view reuse the cached child views.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Both fields are set on every call because a recycled row still shows its previous
        // notice.
        NoticeBean noticeBean = dataList.get(position);
        vh.tv_title.setText(noticeBean.title);
        vh.tv_time.setText(noticeBean.createTime);
        return convertView;
    }

    static class ViewHolder {
        TextView tv_title;
        TextView tv_time;

        ViewHolder(View view) {
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
