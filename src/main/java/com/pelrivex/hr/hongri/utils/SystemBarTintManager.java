package com.pelrivex.hr.hongri.utils;

import android.app.Activity;
import android.view.Window;

/**
 * Colours the status bar behind a screen that draws its own title bar.
 */
public class SystemBarTintManager {
    private final Window window;
    private boolean enabled;

    public SystemBarTintManager(Activity activity) {
        window = activity.getWindow();
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setStatusBarTintResource(int colorRes) {
        // The colour is applied only after setStatusBarTintEnabled(true); calls made before that
        // are dropped, not remembered.
        if (enabled) {
            window.setStatusBarColor(window.getContext().getResources().getColor(colorRes));
        }
    }
}
