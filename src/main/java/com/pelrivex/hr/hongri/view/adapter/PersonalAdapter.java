package com.pelrivex.hr.hongri.view.adapter;

import android.content.Context;

/**
 * The personal tab's grid of entries, each an icon over its name, drawn as the home tab's grid.
 */
public class PersonalAdapter extends HomeTypeAdapter {

    /**
     * Both arrays go unchanged to HomeTypeAdapter, which does all the drawing.
     */
    public PersonalAdapter(Context context, String[] names, int[] images) {
        super(context, names, images);
    }
}
