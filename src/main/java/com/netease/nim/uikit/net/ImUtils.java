/*
 * Builds a chat record as a multipart request, with a JSON part and an optional file part, and
 * sends it through the Retrofit service. The request runs on the IO scheduler and its result is
 * delivered on the Android main thread. Every request is tracked in one shared static
 * CompositeSubscription, which onUnsubscribe cancels and throws away. DemoCache must hold the
 * account and the conversation id before insertChat is called, or the JSON carries nulls for them.
 */
package com.netease.nim.uikit.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ImUtils {

    private static APIService apiService = RetrofitManager.getAPIService();
    private static CompositeSubscription mCompositeSubscription;

    /**
     * 添加网络请求的 Subscription
     */
    public static void addSubscription(Observable observable, Subscriber subscriber) {

        // An unsubscribed CompositeSubscription unsubscribes anything added to it at once, so a
        // new one is created after onUnsubscribe has set the field to null.
        if (mCompositeSubscription == null) {

            mCompositeSubscription = new CompositeSubscription();

        }

        mCompositeSubscription.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber)
        );

    }


    /*
     * 推送聊天记录到用户（app）服务器
     * */
    public static void insertChat(String user_id, int message_type, String content, File file, String longitude, String latitude, String red_packet_amount) {
        Map<String, RequestBody> requestBodyMap = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("current_user_id", DemoCache.getAccount());
        jsonObject.put("user_id", user_id);
        jsonObject.put("conver_id", DemoCache.getChat_id());
        jsonObject.put("message_type", message_type);
        jsonObject.put("content", content);
        jsonObject.put("longitude", longitude);
        jsonObject.put("latitude", latitude);
        // A null or empty amount is sent as "0".
        jsonObject.put("red_packet_amount", TextUtils.isEmpty(red_packet_amount) ? "0" : red_packet_amount);
        if (file != null) {
            // The file type is the text after the last dot, so "clip.mp4" gives "mp4"; a name with
            // no dot gives -1 + 1 = 0 and keeps the whole name.
            jsonObject.put("file_type", file.getName().substring(file.getName().lastIndexOf(".") + 1));
            // Types that are not listed below, such as the burned image type, keep this png
            // default.
            MediaType mediaType = MediaType.parse("image/png");

            if (message_type == Constans.MSG_TYPE.AUDIO_TYPE) {
                mediaType = MediaType.parse("audio/aac");
            } else if (message_type == Constans.MSG_TYPE.IMAGE_TYPE) {
                mediaType = MediaType.parse("image/png");
            } else if (message_type == Constans.MSG_TYPE.VIDEO_TYPE) {
                mediaType = MediaType.parse("video/mp4");
            }
            // The key embeds quotes so the part header carries a filename attribute after name.
            String filesKey = "pic_file\";filename=\"" + file.getName();
            requestBodyMap.put(filesKey, RequestBody.create(mediaType, file));
        }

        // This part is always sent, with or without a file, and carries every JSON field as UTF-8
        // text.
        requestBodyMap.put("msg_info", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString()));


        // All the callbacks are empty, so beyond the stack trace printed by SubscriberCallBack the
        // caller gets no result.
        Observable<Object> call = apiService.chat_operate(requestBodyMap);
        addSubscription(call, new SubscriberCallBack<>(new ApiCallBack<Object>() {
            @Override
            public void onSuccess(Object model) {
            }

            @Override
            public void onFailure(int errorcode, String errorMsg) {
            }

            @Override
            public void onCompoleted() {

            }
        }));
    }


    /**
     * 取消订阅
     */
    public static void onUnsubscribe() {
        if (mCompositeSubscription != null && mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
        // The field is cleared even when nothing was subscribed, so the next request always starts
        // a new composite.
        mCompositeSubscription = null;
    }


}
