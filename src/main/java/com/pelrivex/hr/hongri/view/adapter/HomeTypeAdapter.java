/*
 * Fills a grid from two parallel arrays, one name and one image resource per cell, and reuses cell
 * views through a ViewHolder.
 */
package com.pelrivex.hr.hongri.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;

/**
 * The home tab's grid of entries: each an icon over its name, using layout item_home_type.
 * names[i] goes with the mipmap images[i].
 */
public class HomeTypeAdapter extends BaseAdapter {
    private Context context;
    private String[] names;
    private int[] images;

    public HomeTypeAdapter(Context context, String[] names, int[] images) {
        this.context = context;
        this.names = names;
        this.images = images;
    }

    @Override
    public int getCount() {
        // The count comes from names alone, so images needs at least as many entries or getView
        // throws ArrayIndexOutOfBoundsException; a null names array shows nothing.
        return names == null ? 0 : names.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the name string, and getItemId is simply the position.
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_type, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Both arrays are read at the same index, which is what pairs each icon with its name.
        vh.iv_type.setImageResource(images[position]);
        vh.tv_type.setText(names[position]);
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_type;
        TextView tv_type;

        ViewHolder(View view) {
            iv_type = (ImageView) view.findViewById(R.id.iv_type);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
        }
    }
}
