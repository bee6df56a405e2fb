package mdpd.com.mdpdapplication.net;

/**
 * 接口回调接口
 */

public interface ApiCallBack<T> {

    /**
     * 请求成功，返回数据
     * @param data 返回数据
     */
    void onSuccess(T data);

    /**
     * 请求失败，返回错误
     * @param code 错误码
     * @param msg  错误信息
     */
    void onFailure(int code,String msg);

    /**
     * 请求结束
     */
    void onCompoleted();
}
