package com.pelrivex.hr.hongri.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

/**
 * A small modal dialog with one line of text ("加载中...", "执行中...") shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String message) {
        super(context);
        // Must come before setContentView, because Android refuses window features once content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView textView = new TextView(context);
        // 24dp in pixels. At density 2.0 this is 48px on each side.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(message);
        setContentView(textView);
        // Touches outside the dialog do not close it. The back key still can.
        setCanceledOnTouchOutside(false);
    }

    public void close() {
        // Does nothing when the dialog is not showing, so it can be called more than once.
        if (isShowing()) {
            dismiss();
        }
    }
}
