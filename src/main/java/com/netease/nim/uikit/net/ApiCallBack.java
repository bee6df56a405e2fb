/*
 * Receives the success, failure and completion results of a request.
 */
package com.netease.nim.uikit.net;

public interface ApiCallBack<T> {
    //成功
    void onSuccess(T model);

    //失败
    void onFailure(int errorcode, String errorMsg);

    //完成
    void onCompoleted();

}
