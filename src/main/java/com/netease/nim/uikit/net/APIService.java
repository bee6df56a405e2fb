/*
 * Declares the multipart upload that sends one chat record to the server as an Rx Observable.
 */
package com.netease.nim.uikit.net;

import okhttp3.RequestBody;

import java.util.Map;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

import rx.Observable;

public interface APIService {
    @Multipart
    @POST("/send_msg")
    public Observable<Object> chat_operate(@PartMap Map<String, RequestBody> maps);

}
