/*
 * Stand-in for okhttputils (com.zhy, not served): the callback of a request, run on the main
 * thread with the body as text, or with the failure.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(String response);
}
