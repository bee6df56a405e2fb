/*
 * Adapts an RxJava Subscriber to an ApiCallBack: each emitted item goes to onSuccess, and normal
 * completion goes to onCompoleted. On an error it shows a toast, calls onFailure and then
 * onCompoleted, so callers get onCompoleted whether the request succeeds or fails.
 */
package mdpd.com.mdpdapplication.net;

import java.net.HttpURLConnection;

import mdpd.com.mdpdapplication.DemoCache;
import mdpd.com.mdpdapplication.utils.CommonUtil;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

/**
 * 封装请求网络结束session
 */

public class SubscriberCallBack<T> extends Subscriber<T> {
    private ApiCallBack<T> apiCallBack;

    public SubscriberCallBack(ApiCallBack<T> apiCallBack) {
        this.apiCallBack = apiCallBack;
    }

    @Override
    public void onCompleted() {
        apiCallBack.onCompoleted();
    }

    /**
     * An HttpException keeps its HTTP status code, and a 504 has its message replaced. Any other
     * Throwable is reported with code 0 and e.getMessage(), which can be null.
     */
    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            int errorCode = httpException.code();
            String errorMsg = httpException.message();
            if (errorCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {  //网络超时
                errorMsg = "网络不给力";
            }
            CommonUtil.toast(DemoCache.getContext(), "服务器链接不上，请稍等");
            apiCallBack.onFailure(errorCode, errorMsg);
        } else {
            CommonUtil.toast(DemoCache.getContext(), "网络链接不上，请重新链接网络");
            apiCallBack.onFailure(0, e.getMessage());
        }
        apiCallBack.onCompoleted();
    }

    @Override
    public void onNext(T t) {
        apiCallBack.onSuccess(t);
    }
}
