/*
 * A minimal activity that creates a BasePresenter in onCreate and calls its ondestory in
 * onDestroy. Its MvpView callbacks and its initViewAndData and setListener overrides all have
 * empty bodies.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.os.Bundle;

import com.pelrivex.hr.hongri.presenter.BasePresenter;
import com.pelrivex.hr.hongri.view.BaseActivity;
import com.pelrivex.hr.hongri.view.MvpView;

import org.json.JSONException;

public class TestActivity extends BaseActivity {

    private BasePresenter basePresenter;
    MvpView mvpView = new MvpView() {
        @Override public void showProgress() {

        }

        @Override public void hideProgress() {

        }

        @Override public void offline() {

        }

        @Override public void onError(String msg) {

        }

        @Override public void onSuccess(String response) throws JSONException {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in onCreate so that onDestroy has a presenter to release.
        basePresenter = new BasePresenter();
    }

    @Override public void initViewAndData() {

    }

    @Override public void setListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        basePresenter.ondestory();
    }
}
