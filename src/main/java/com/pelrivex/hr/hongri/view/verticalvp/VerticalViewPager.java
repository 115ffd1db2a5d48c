/*
 * Lays each built page out at y = position × height and scrolls the whole group in multiples of
 * its height, so showing page n means scrollY = n × height. populate keeps items, a map from
 * position to adapter key, holding only the current page and its neighbours, and creates and
 * destroys pages through the adapter. positionOf maps a child back to its position during layout.
 * Moves follow the finger directly, and on release a drag longer than a quarter of the height
 * changes page by one, animated by the Scroller through computeScroll.
 */
package com.pelrivex.hr.hongri.view.verticalvp;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pages stacked vertically, one filling the view at a time: dragging up shows the next page,
 * dragging down the previous one. Only the shown page and its two neighbours are built.
 */
public class VerticalViewPager extends ViewGroup {
    /**
     * The Scroller drives the settle animation after a release, and computeScroll reads it on each
     * frame.
     */
    private final Scroller scroller;
    private final int touchSlop;
    /**
     * The map is keyed by page position. Its values are the keys returned by instantiateItem,
     * which are passed back to destroyItem and isViewFromObject.
     */
    private final SparseArray<Object> items = new SparseArray<>();
    private PagerAdapter adapter;
    /**
     * current is the index of the page the view settles on, kept between 0 and count - 1 whenever
     * count is above zero.
     */
    private int current;
    private float downX;
    private float downY;
    /**
     * lastY is the Y of the previous move, so each move scrolls by the step since then rather than
     * by the total distance.
     */
    private float lastY;
    private boolean dragging;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            destroyAll();
            // This clamps current after a data change. If the count shrinks from 5 to 3 with
            // current at 4, current becomes 2. A count of 0 gives max(0, -1) = 0, and populate
            // then builds nothing.
            current = Math.max(0, Math.min(current, adapter.getCount() - 1));
            populate();
        }
    };

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter pagerAdapter) {
        // The old adapter's pages are destroyed through the old adapter before the field is
        // replaced, since destroyAll calls whatever adapter is stored.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
            destroyAll();
        }
        adapter = pagerAdapter;
        // A new adapter always starts at the first page.
        current = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            populate();
        }
    }

    private void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        // A target outside the pages is clamped. For example, -1 becomes 0, so dragging down on
        // the first page springs back to it.
        current = Math.max(0, Math.min(item, adapter.getCount() - 1));
        // populate runs before the animation starts, so the target page and its neighbours exist
        // while the view scrolls.
        populate();
        // The scroll runs from the current scrollY to the target page. For example, with a height
        // of 1000, a scrollY of 1300 after a drag and current at 1, dy is -300.
        scroller.startScroll(0, getScrollY(), 0, current * getHeight() - getScrollY());
        invalidate();
    }

    /**
     * destroyAll calls the stored adapter, so callers run it only while an adapter is set.
     */
    private void destroyAll() {
        for (int i = 0; i < items.size(); i++) {
            adapter.destroyItem(this, items.keyAt(i), items.valueAt(i));
        }
        items.clear();
    }

    private void populate() {
        int count = adapter.getCount();
        // The loop runs from the end because removeAt shifts the indices after the removed entry.
        for (int i = items.size() - 1; i >= 0; i--) {
            int position = items.keyAt(i);
            // A page is dropped when it is more than one away from current, or when a data change
            // has left its position past the end.
            if (position < current - 1 || position > current + 1 || position >= count) {
                adapter.destroyItem(this, position, items.valueAt(i));
                items.removeAt(i);
            }
        }
        // This builds whatever is missing in current - 1 to current + 1, clipped to the pages that
        // exist. With a count of 5, current 0 builds 0 and 1, and current 4 builds 3 and 4.
        for (int position = Math.max(0, current - 1); position <= Math.min(count - 1, current + 1); position++) {
            if (items.get(position) == null) {
                items.put(position, adapter.instantiateItem(this, position));
            }
        }
        // requestLayout makes newly added pages get measured and placed at their positions.
        requestLayout();
    }

    /**
     * positionOf searches linearly through the kept keys. A child that matches none gets -1.
     */
    private int positionOf(View child) {
        for (int i = 0; i < items.size(); i++) {
            if (adapter.isViewFromObject(child, items.valueAt(i))) {
                return items.keyAt(i);
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view takes the size its parent offers, and every child is measured to exactly that
        // size, so each page fills the view.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = positionOf(child);
            // Each page sits one full height below the previous one. With a height of 800, page 2
            // spans 1600 to 2400.
            child.layout(0, position * height, r - l, (position + 1) * height);
        }
        // The view snaps to the current page only when no animation is running, so a layout pass
        // during a settle does not cut it short.
        if (scroller.isFinished()) {
            scrollTo(0, current * height);
        }
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset is true while the settle is still running. postInvalidate asks for
        // another frame, which calls computeScroll again.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                // The down point is recorded here because, once a drag is claimed, onTouchEvent
                // sees only the later events of the gesture.
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = Math.abs(ev.getY() - downY);
                // A move is claimed only when it is past the slop and more vertical than
                // horizontal. With a slop of 8, dy 30 and dx 10, this view takes over. With dx 40
                // the child keeps the gesture.
                dragging = dy > touchSlop && dy > Math.abs(ev.getX() - downX);
                lastY = ev.getY();
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no pages this returns false, so the gesture is not consumed.
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        int height = getHeight();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // This runs when no child took the down event. Both anchors are reset for the new
                // gesture.
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int max = (adapter.getCount() - 1) * height;
                // This scrolls by the finger's step since the last move, clamped to the pages.
                // With 3 pages and a height of 800, the range is 0 to 1600.
                int y = (int) Math.max(0, Math.min(max, getScrollY() + lastY - ev.getY()));
                scrollTo(0, y);
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A positive value means the finger moved up, which is toward the next page. With
                // a height of 800, the threshold is 200.
                float moved = downY - ev.getY();
                int target = current;
                if (moved > height / 4f) {
                    target = current + 1;
                } else if (moved < -height / 4f) {
                    target = current - 1;
                }
                // setCurrentItem clamps the target and animates there, so a short drag animates
                // back to the same page.
                setCurrentItem(target);
                return true;
            default:
                return true;
        }
    }
}
