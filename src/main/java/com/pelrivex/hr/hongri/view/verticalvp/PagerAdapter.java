package com.pelrivex.hr.hongri.view.verticalvp;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the pages of a VerticalViewPager. instantiateItem adds a page's view to the container
 * and returns its key; isViewFromObject tells which view belongs to a key.
 */
public abstract class PagerAdapter {
    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    /**
     * The implementation must add the page's view to the container. The returned key is what
     * isViewFromObject later compares against.
     */
    public abstract Object instantiateItem(ViewGroup container, int position);

    /**
     * The implementation must remove the page's view that belongs to the key.
     */
    public abstract void destroyItem(ViewGroup container, int position, Object object);

    /**
     * Makes the pager drop its pages and build them again from the adapter.
     */
    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    /**
     * Package-private: only VerticalViewPager subscribes.
     */
    void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
