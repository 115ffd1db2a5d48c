/*
 * Callbacks a view implements to show or hide progress and to receive an error, a success payload
 * or an offline signal.
 */
package com.pelrivex.hr.hongri.view;

import org.json.JSONException;

public interface MvpView {
    void showProgress();

    void hideProgress();

    void onError(String msg);

    //成功之后返回的数据
    void onSuccess(String result) throws JSONException;

    void offline();
}
