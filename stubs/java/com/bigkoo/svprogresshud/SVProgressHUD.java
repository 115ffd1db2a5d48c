/*
 * Stand-in for the SVProgressHUD library (not served): a plain dialog with the status text.
 */
package com.bigkoo.svprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

public class SVProgressHUD {
    private final Dialog dialog;
    private final TextView status;

    public SVProgressHUD(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        status = new TextView(context);
        status.setPadding(40, 40, 40, 40);
        dialog.setContentView(status);
    }

    /**
     * Shows only the text in a plain dialog, with no spinning progress indicator like the one the
     * library's HUD draws.
     */
    public void showWithStatus(String text) {
        status.setText(text);
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
