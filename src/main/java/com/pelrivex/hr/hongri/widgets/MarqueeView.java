/*
 * Turns a list of strings into one TextView child per string inside a ViewFlipper, so the
 * flipper's own timer and animations cycle through them. startWithList rebuilds every child on
 * each call. Each child's click handler keeps its own index and reads the listener field only when
 * tapped, so setOnItemClickListener may be called before or after the list is given.
 */
package com.pelrivex.hr.hongri.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Scrolls one-line notices: each text in turn slides in, every three seconds. Tapping the shown
 * one reports its position.
 */
public class MarqueeView extends ViewFlipper {
    /**
     * Null until set; taps made while it is null do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the texts in list order, replacing any shown before.
     */
    public void startWithList(List<String> notices) {
        // Stopping first matters when the new list has one notice or none, because then flipping
        // is not restarted below and the old timer would keep switching views.
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < notices.size(); i++) {
            // A per-row copy, so the third notice reports 2 rather than the loop's final value.
            final int position = i;
            final TextView textView = new TextView(getContext());
            textView.setText(notices.get(i));
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(0xFF333333);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, textView);
                    }
                }
            });
            addView(textView);
        }
        // With one notice the flipper just shows it still; an empty list leaves no child at all.
        if (notices.size() > 1) {
            setInAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_in_left));
            setOutAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_out_right));
            setFlipInterval(3000);
            startFlipping();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }
}
