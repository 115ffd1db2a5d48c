/*
 * Turns a ListView into text for assertions. Each row is built by the adapter without a recycled
 * view. Its visible TextViews are then gathered depth-first and joined by single spaces. tap
 * performs an item click on a freshly built row at a position, passing the position as the id too.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** What a list shows: each row's visible texts, joined by spaces. */
public final class ListRows {

    public static List<String> of(ListView list) {
        List<String> rows = new ArrayList<>();
        // The count comes from the adapter, not from the laid-out children, so rows that are off
        // screen are included.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(row(list, i));
        }
        return rows;
    }

    /** The texts of row i, as shown, joined by spaces. */
    public static String row(ListView list, int i) {
        StringBuilder text = new StringBuilder();
        collect(list.getAdapter().getView(i, null, list), text);
        // collect puts a space before every text, so trim removes only the leading one; a row with
        // no visible text gives "".
        return text.toString().trim();
    }

    static void tap(ListView list, int position) {
        // The row passed in is not attached to the list, and the id argument repeats the position,
        // so a listener that reads the id gets the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static void collect(View view, StringBuilder text) {
        // A view that is not VISIBLE is skipped along with its whole subtree, so texts inside a
        // hidden container never count.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Any TextView counts as a leaf, so subclasses such as Button or EditText add their
            // text too.
            text.append(' ').append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
