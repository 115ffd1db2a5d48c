/*
 * Lays one equal-width TextView per title in a horizontal row and draws a 4-pixel bar along the
 * bottom edge from the fields position and offset. select() is the single place those fields
 * change, and it recolours the titles and redraws. It is fed by setTitles (back to the first tab),
 * setViewPager (the pager's current page) and the pager's scroll and selection callbacks. Title
 * taps go to the pager only once setViewPager has been called.
 */
package com.pelrivex.hr.hongri.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrivex.hr.hongri.R;

import java.util.List;

/**
 * A row of tab titles over a ViewPager: tapping a title shows its page, and a line under the
 * titles follows the pager; the current title is in the main colour.
 */
public class SimpleViewPagerIndicator extends LinearLayout {
    /**
     * Its colour doubles as the selected title's text colour in select().
     */
    private final Paint paint = new Paint();
    private ViewPager viewPager;
    /**
     * Index of the page the bar starts on; while dragging it is the left-hand page reported by
     * onPageScrolled.
     */
    private int position;
    /**
     * Fraction from 0 to 1 of the way towards the next page.
     */
    private float offset;

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        paint.setColor(getResources().getColor(R.color.main));
    }

    public void setTitles(List<String> titles) {
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView tv = new TextView(getContext());
            tv.setText(titles.get(i));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(15);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index);
                    }
                }
            });
            addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Resets the bar and colour to the first title even if a pager is already showing another
        // page.
        select(0, 0);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                select(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                select(position, 0);
            }
        });
        // Syncs at once, without waiting for the pager's next callback.
        select(pager.getCurrentItem(), 0);
    }

    /**
     * Only the child at position gets the main colour, so mid-drag the left page's title stays
     * highlighted until onPageSelected moves it.
     */
    private void select(int position, float offset) {
        this.position = position;
        this.offset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? paint.getColor() : 0xFF333333);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // With no titles there is no tab width to divide out, so nothing is drawn.
        if (getChildCount() == 0) {
            return;
        }
        // Width 300 with 3 titles gives 100 per tab; position 1 and offset 0.5 put the bar from
        // 150 to 250.
        float tabWidth = (float) getWidth() / getChildCount();
        float left = (position + offset) * tabWidth;
        canvas.drawRect(left, getHeight() - 4, left + tabWidth, getHeight(), paint);
    }
}
