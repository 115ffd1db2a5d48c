/*
 * Adapts a list of addresses to recycled rows, with one ViewHolder for each row view. The list is
 * held by reference, so the owner changes it and then notifies the adapter. Deletion is left to
 * the owner: the delete button of a row passes only its position to the registered
 * DeleteItemListener, and the listener does the removal.
 */
package com.pelrivex.hr.hongri.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.utils.address.PlaceInfo;

import java.util.List;

/**
 * Lists delivery addresses (PlaceInfo) using layout item_address: consignee, phone, the region
 * and detail, a mark on the default one, and a delete button that reports the row's position.
 */
public class AddressAdapter extends BaseAdapter {
    private Context context;
    private List<PlaceInfo> dataList;
    /**
     * Optional; while it is unset, taps on delete do nothing.
     */
    private DeleteItemListener deleteItemListener;

    public AddressAdapter(Context context, List<PlaceInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnItemDeleteListener(DeleteItemListener deleteItemListener) {
        this.deleteItemListener = deleteItemListener;
    }

    @Override
    public int getCount() {
        // A null list shows no rows, but getItem and getView index the list directly.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_address, null);
            vh = new ViewHolder(convertView);
            // The holder is stored on the row so that recycled views skip the findViewById calls.
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        PlaceInfo info = dataList.get(position);
        vh.tv_name.setText(info.getName());
        vh.tv_phone.setText(info.getPhone());
        // This is plain concatenation with no separators, and Java string concatenation prints a
        // null part as "null".
        vh.tv_address.setText(info.getSheng() + info.getShi() + info.getQu() + info.getDetails());
        vh.tv_default.setVisibility(info.isIs_default() ? View.VISIBLE : View.GONE);
        // A new listener is set on each bind so that a recycled row reports its current position,
        // not the one it was first built for.
        vh.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteItemListener != null) {
                    deleteItemListener.delete(position);
                }
            }
        });
        return convertView;
    }

    public interface DeleteItemListener {
        void delete(int positon);
    }

    /**
     * Caches the five child views of one item_address row.
     */
    static class ViewHolder {
        TextView tv_name;
        TextView tv_phone;
        TextView tv_address;
        TextView tv_default;
        TextView tv_delete;

        ViewHolder(View view) {
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_phone = (TextView) view.findViewById(R.id.tv_phone);
            tv_address = (TextView) view.findViewById(R.id.tv_address);
            tv_default = (TextView) view.findViewById(R.id.tv_default);
            tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        }
    }
}
