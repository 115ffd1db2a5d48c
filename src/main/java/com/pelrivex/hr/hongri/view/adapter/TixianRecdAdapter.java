/*
 * Binds each withdrawal record to a row of layout item_tixianrecd showing the amount, the bank
 * card, the status and the apply time. Rows are reused through a ViewHolder in each view's tag.
 * The adapter holds the list reference from its constructor, so the screen's changes to that list
 * appear after notifyDataSetChanged.
 */
package com.pelrivex.hr.hongri.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.TiXianHistoryBean;
import com.pelrivex.hr.hongri.utils.JudgeUtils;

import java.util.List;

/**
 * Lists withdrawals (TiXianHistoryBean...DatasBean): amount, card, status and time, using layout
 * item_tixianrecd. The list passed in is changed in place by the screen.
 */
public class TixianRecdAdapter extends BaseAdapter {
    private Context context;
    private List<TiXianHistoryBean.DataBean.DatasBean> dataList;

    public TixianRecdAdapter(Context context, List<TiXianHistoryBean.DataBean.DatasBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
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
            // The row is inflated and its holder cached in the tag only the first time.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tixianrecd, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        TiXianHistoryBean.DataBean.DatasBean bean = dataList.get(position);
        // The amount is concatenated with the suffix "元", so an amount printing as 200 shows as
        // "200元".
        vh.tv_money.setText(bean.getMoney() + "元");
        // This gives the card name, a single space, then the card number as returned by
        // JudgeUtils.editBankCard.
        vh.tv_bank.setText(bean.getCardName() + " " + JudgeUtils.editBankCard(bean.getCardNo()));
        // The status text is shown as the bean gives it, with no mapping here.
        vh.tv_state.setText(bean.getStatusName());
        // Every field is set on each bind so that recycled rows carry nothing over.
        vh.tv_time.setText(bean.getApplyTime());
        return convertView;
    }

    static class ViewHolder {
        TextView tv_money;
        TextView tv_bank;
        TextView tv_state;
        TextView tv_time;

        ViewHolder(View view) {
            tv_money = (TextView) view.findViewById(R.id.tv_money);
            tv_bank = (TextView) view.findViewById(R.id.tv_bank);
            tv_state = (TextView) view.findViewById(R.id.tv_state);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
