/*
 * Keeps one RetrofitManager per base URL in a static map, and each one builds its own APIService.
 * All managers share a single OkHttpClient that is created once under a class lock. The default
 * base URL comes from a system property, with a fixed fallback. The service is built from the
 * client, a converter for empty responses placed ahead of Gson, and the RxJava call adapter.
 */
package com.netease.nim.uikit.net;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {
    private APIService mApiService;
    //超时默认60秒
    public static final int TIMEOUT = 60;
    private static volatile OkHttpClient mOkHttpClient;
    public static Map<String, RetrofitManager> managers = new HashMap<>();
    private static String testUrl = System.getProperty("mdpd.chat.url", "https://www.chat-server.example/");

    public static RetrofitManager getInstance() {
        return getInstance(testUrl);
    }

    /**
     * The first call for a URL string builds and stores a manager, and later calls with the same
     * string reuse it. Strings that differ at all, even by a trailing slash, get separate
     * managers.
     */
    public static RetrofitManager getInstance(String baseUtl) {
        RetrofitManager manager = managers.get(baseUtl);
        if (manager == null) {
            manager = new RetrofitManager(baseUtl);
            managers.put(baseUtl, manager);
        }
        return manager;
    }

    private RetrofitManager(String baseUtl) {
        //初始化okHttpClient
        initOkHttpClient();
        // Retrofit tries converter factories in the order they are added, so empty bodies are
        // handled before Gson tries to parse them.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUtl)
                .addConverterFactory(new NullOnEmptyConverterFactory())//处理空的响应体
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())//RxJava
                .client(mOkHttpClient)
                .build();
        mApiService = retrofit.create(APIService.class);
    }

    //获取网络接口的ApiService
    public static APIService getAPIService() {
        return getInstance().mApiService;
    }

    public static APIService getAPIService(String baseUtl) {
        return getInstance(baseUtl).mApiService;
    }

    //初始化okhttp
    private void initOkHttpClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Double-checked locking: the volatile field lets other threads see the finished client,
        // and the second check inside the lock stops two threads from both building it.
        if (mOkHttpClient == null) {
            synchronized (RetrofitManager.class) {
                if (mOkHttpClient == null) {
                    // The cap is 1024 * 1024 * 100 = 104,857,600 bytes, which is 100 MiB.
                    Cache cache = new Cache(new File("/data/data/com.example.chatapp/cache", "HttpCache"),
                            1024 * 1024 * 100);
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.cache(cache);
                    builder.retryOnConnectionFailure(true);
                    builder.connectTimeout(TIMEOUT, TimeUnit.SECONDS);
                    builder.readTimeout(TIMEOUT, TimeUnit.SECONDS);
                    // BODY level logs the headers and the full body of every request and response.
                    builder.addInterceptor(loggingInterceptor);
                    builder.writeTimeout(TIMEOUT, TimeUnit.SECONDS);
                    mOkHttpClient = builder.build();
                }
            }
        }
    }
}
