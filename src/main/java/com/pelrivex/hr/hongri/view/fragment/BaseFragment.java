/*
 * Base fragment that creates its view only once and returns that same view on later onCreateView
 * calls, detaching it from its old parent in onDestroyView so it can be attached again. It also
 * supplies a context and a loading dialog for subclasses.
 */
package com.pelrivex.hr.hongri.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.pelrivex.hr.hongri.view.dialog.LoadingDialog;

public abstract class BaseFragment extends Fragment {
    protected Context context;
    public LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Context falls back to the host activity only when none was set.
        if (context == null) context = getActivity();
        loadingDialog = new LoadingDialog(context, "加载中...");

        // createView runs only the first time; later calls reuse the kept view and state.
        if (mView == null) {
            mView = createView(inflater, container);
        }
        return mView;
    }

    private View mView;

    public abstract View createView(LayoutInflater inflater, ViewGroup container);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the view from its parent avoids the error Android raises when a view that
        // already has a parent is added again.
        if (mView != null) {
            ViewParent parent = mView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(mView);
            }
        }
    }

    public void dialogDismiss(){
        if (loadingDialog!=null){
            loadingDialog.close();
        }
    }

}
