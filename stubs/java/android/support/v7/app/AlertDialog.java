/*
 * Stand-in for the support library's AlertDialog (appcompat-v7, not served): the platform
 * AlertDialog's Builder under the support name.
 */
package android.support.v7.app;

import android.content.Context;

public class AlertDialog {

    public static class Builder extends android.app.AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
