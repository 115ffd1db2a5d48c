/*
 * Base for the trade pages: it keeps the context and a ready loading dialog, and subclasses build
 * their view in initView and load data in initData.
 */
package com.pelrivex.hr.hongri.view.page;

import android.content.Context;
import android.view.View;

import com.pelrivex.hr.hongri.view.dialog.LoadingDialog;

public abstract class BasePage {

    public Context ctx;
    public LoadingDialog loadingDialog;

    public BasePage(Context context) {
        this.ctx = context;
        loadingDialog = new LoadingDialog(context,"加载中...");
    }

    public abstract View initView();
    public abstract void initData();
}
