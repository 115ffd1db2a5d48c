/*
 * Stand-in for com.bigkoo.alertview.OnItemClickListener of the AlertView library (not served).
 */
package com.bigkoo.alertview;

public interface OnItemClickListener {
    /** position: the index in the item array, or AlertView.CANCELPOSITION for the cancel button. */
    void onItemClick(Object o, int position);
}
