/*
 * Stand-in for com.bigkoo.alertview.AlertView of the AlertView library (not served): a platform
 * dialog with the same calls. An action sheet lists the items; an alert shows the message with the
 * item as a button. The cancel button reports CANCELPOSITION (-1), as the library does.
 */
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertView {
    public static final int CANCELPOSITION = -1;

    public enum Style {
        ActionSheet, Alert
    }

    private final AlertDialog.Builder builder;
    private boolean cancelable;

    /**
     * Destructive items are never shown, and an alert keeps only others[0]. The library shows all
     * of them as buttons.
     */
    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, final OnItemClickListener onItemClickListener) {
        builder = new AlertDialog.Builder(context).setTitle(title);
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onItemClickListener.onItemClick(AlertView.this, which >= 0 ? which : 0);
            }
        };
        if (style == Style.ActionSheet) {
            builder.setItems(others, click);
        } else {
            builder.setMessage(msg).setPositiveButton(others[0], click);
        }
        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onItemClickListener.onItemClick(AlertView.this, CANCELPOSITION);
            }
        });
    }

    /** Whether a tap outside (or back) closes the view without a choice. */
    public AlertView setCancelable(boolean isCancelable) {
        cancelable = isCancelable;
        return this;
    }

    public void show() {
        builder.setCancelable(cancelable).show();
    }
}
