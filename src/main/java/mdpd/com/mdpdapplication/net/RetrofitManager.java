/*
 * Builds Retrofit-backed APIService implementations and caches one manager per base URL, while
 * every manager shares a single OkHttpClient. getInstance(url) looks the URL up in managers and
 * constructs a manager only when none is found. The no-argument forms use testUrl, which comes
 * from the "mdpd.backend.url" system property or falls back to a default. The constructor makes
 * sure the shared client exists before building Retrofit with two converter factories and the
 * RxJava call adapter. Building the client reads the cache directory through
 * MdpdApplication.getInstance(), so that instance must be available before the first manager is
 * created.
 */
package mdpd.com.mdpdapplication.net;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import mdpd.com.mdpdapplication.MdpdApplication;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit封装管理
 */

public class RetrofitManager {
    /**
     * Applied separately to connect, read and write, so each phase of a request gets its own
     * 60-second limit.
     */
    public static final int TIMEOUT = 60;//超时时间（秒）
    /**
     * volatile so that the double-checked null test in initOkHttpClient sees a fully built client
     * once another thread has assigned it.
     */
    private static volatile OkHttpClient mOkHttpClient;
    private APIService mApiService;
    public static Map<String, RetrofitManager> managers = new HashMap<>();
    private static String testUrl = System.getProperty("mdpd.backend.url", "https://www.backend.example/");

    public static APIService getAPIService() {
        return getInstance().mApiService;
    }

    public static RetrofitManager getInstance() {
        return getInstance(testUrl);
    }

    public static RetrofitManager getInstance(String url) {
        RetrofitManager retrofitManager = managers.get(url);
        if (retrofitManager == null) {
            retrofitManager = new RetrofitManager(url);
            managers.put(url, retrofitManager);
        }
        return retrofitManager;
    }

    public static APIService getAPIService(String url) {
        return getInstance(url).mApiService;
    }

    private RetrofitManager(String url) {
        initOkHttpClient();
        // Retrofit tries converter factories in the order they were added, so
        // NullOnEmptyConverterFactory gets the first chance at each response before Gson.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(mOkHttpClient)
                .build();
        mApiService = retrofit.create(APIService.class);
    }

    private void initOkHttpClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // 设定日志级别，这样可以看到请求与响应的完整内容，方便调试
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        if (mOkHttpClient == null) {
            synchronized (RetrofitManager.class) {
                if (mOkHttpClient == null) {//设置网络请求缓存大小
                    // 1024 * 1024 * 100 = 104,857,600 bytes, a 100 MiB cache stored in an
                    // "HttpCache" folder under the app's cache directory.
                    Cache cache = new Cache(new File(MdpdApplication.getInstance().getApplicationContext().getCacheDir(),
                            "HttpCache"), 1024 * 1024 * 100);
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.cache(cache);
                    // Lets OkHttp retry on its own after a connection problem before the error
                    // reaches the Observable.
                    builder.retryOnConnectionFailure(true);
                    builder.connectTimeout(TIMEOUT, TimeUnit.SECONDS);
                    builder.readTimeout(TIMEOUT, TimeUnit.SECONDS);
                    builder.addInterceptor(loggingInterceptor);//添加日志拦截
                    builder.writeTimeout(TIMEOUT, TimeUnit.SECONDS);
                    mOkHttpClient = builder.build();
                }
            }
        }
    }
}
