/*
 * Turns Rx subscriber events into ApiCallBack calls: onNext goes to onSuccess, and onError goes to
 * onFailure and then onCompoleted. Because of this the completion hook runs whether the request
 * succeeds or fails.
 */
package com.netease.nim.uikit.net;

import java.net.HttpURLConnection;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public class SubscriberCallBack<T> extends Subscriber<T> {

    private ApiCallBack<T> apiCallBack;

    public SubscriberCallBack(ApiCallBack<T> apiCallBack) {
        this.apiCallBack = apiCallBack;
    }

    @Override
    public void onCompleted() {
        apiCallBack.onCompoleted();
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            //获取错误代码
            int code = httpException.code();
            String msg = httpException.message();

            // A 504 status has its message replaced by a short user-facing text.
            if (code == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                msg = "网络不给力";
            }

            apiCallBack.onFailure(code, msg);
        } else {
            // Errors that are not HTTP errors, such as IO failures, are reported with code 0.
            apiCallBack.onFailure(0, e.getMessage());
        }
        // Rx ends a stream with onError or onCompleted but never both, so onCompoleted is called
        // here to make the completion hook run on failure too.
        apiCallBack.onCompoleted();
    }

    @Override
    public void onNext(T o) {
        apiCallBack.onSuccess(o);
    }
}
