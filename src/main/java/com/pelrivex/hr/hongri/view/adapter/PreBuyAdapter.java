/*
 * Binds each pre-purchase record to a row of layout item_prebuy that shows its payment state and,
 * in edit mode, a check box. The box both shows and writes the record's choose flag, so the
 * selection lives in the beans rather than in the views and survives row recycling. After each
 * tap, MyCheckChangeLis lets the screen react to the new selection. setEditable only flips the
 * flag, and the rows change on the next getView pass.
 */
package com.pelrivex.hr.hongri.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.bean.Bean_PreBuy;

import java.util.List;

/**
 * Lists pre-purchase rows (Bean_PreBuy) using layout item_prebuy: the payment state, and in edit
 * mode a box that ticks the row and tells the screen through MyCheckChangeLis.
 */
public class PreBuyAdapter extends BaseAdapter {
    private Context context;
    private List<Bean_PreBuy> dataList;
    private MyCheckChangeLis checkChangeLis;
    /**
     * getView reads this flag to show or hide the box on every row.
     */
    private boolean isEditable;

    public PreBuyAdapter(Context context, List<Bean_PreBuy> dataList, MyCheckChangeLis checkChangeLis, boolean isEditable) {
        this.context = context;
        this.dataList = dataList;
        this.checkChangeLis = checkChangeLis;
        this.isEditable = isEditable;
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
    }

    @Override
    public int getCount() {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_prebuy, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final Bean_PreBuy bean = dataList.get(position);
        // A state of "0" shows the first label. Any other value, null included, shows the second.
        vh.tv_state.setText("0".equals(bean.getState()) ? "未付款" : "已付款");
        // GONE takes up no room, so outside edit mode the row lays out as if the box were absent.
        vh.checkbox.setVisibility(isEditable ? View.VISIBLE : View.GONE);
        // setChecked fires no click, so restoring the state on a recycled row changes no bean and
        // does not call checkChange.
        vh.checkbox.setChecked(bean.isChoose());
        // A new listener replaces the recycled view's old one on each bind, so a tap always writes
        // to the bean for this position, which is captured in the final local.
        vh.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs, the click has already toggled the box, so isChecked is
                // the new state.
                bean.setChoose(((CheckBox) v).isChecked());
                // The callback is optional. With no listener, the bean is still updated.
                if (checkChangeLis != null) {
                    checkChangeLis.checkChange();
                }
            }
        });
        return convertView;
    }

    /**
     * The listener is called after a row's choose flag has changed. It gets no arguments, so the
     * screen reads the beans to learn what is ticked.
     */
    public interface MyCheckChangeLis {
        void checkChange();
    }

    static class ViewHolder {
        CheckBox checkbox;
        TextView tv_state;

        ViewHolder(View view) {
            checkbox = (CheckBox) view.findViewById(R.id.cb_choose);
            tv_state = (TextView) view.findViewById(R.id.tv_state);
        }
    }
}
