/*
 * Wraps the xUtils HttpManager's post and get so that callers receive results through an
 * OnLoadListener. Both methods check CheckNet first. With no connection they call offline at once
 * and send nothing; otherwise the reply text goes to success and the failure's toString goes to
 * error.
 */
package com.pelrivex.hr.hongri.utils.network;

import com.pelrivex.hr.hongri.MyApplication;

import org.xutils.HttpManager;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 请求网络封装
 */
public class RequstNet {
    /**
     * Read once when the class is initialized, and shared by every request.
     */
    private static HttpManager hm = MyApplication.getInstance().getHttpManager();

    public static void post(RequestParams params, final OnLoadListener mloadListener) {
        if (CheckNet.checkNet()) {
            hm.post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    mloadListener.success(result);
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    mloadListener.error(ex.toString());
                }
                // A cancelled request calls no listener method, so the caller is not told
                // anything.
                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                }
            });
        } else {
            mloadListener.offline();
        }
    }

    public static void get(RequestParams params, final OnLoadListener mloadListener) {
        if (CheckNet.checkNet()) {
            hm.get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    mloadListener.success(result);
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    mloadListener.error(ex.toString());
                }
                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                }
            });
        } else {
            mloadListener.offline();
        }
    }
}
