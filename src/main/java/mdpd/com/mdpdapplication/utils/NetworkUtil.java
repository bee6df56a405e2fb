/*
 * Sends a GET request asynchronously on one shared OkHttp client and turns either outcome into a
 * Message for the caller's Handler, so the caller reads the body from the "result" key in its own
 * message handling.
 */
package mdpd.com.mdpdapplication.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 微信授权接口请求：GET url，把返回内容放在消息数据的 "result" 里交给 handler
 */
public class NetworkUtil {

    private static final OkHttpClient client = new OkHttpClient();

    public static void sendWxAPI(final Handler handler, String url, final int msgWhat) {
        client.newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure arrives as an empty result under the same msgWhat, so the
                // handler cannot tell it apart from an empty body.
                send(handler, msgWhat, "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read into a string here. A non-success HTTP status still
                // delivers whatever body came back.
                send(handler, msgWhat, response.body() == null ? "" : response.body().string());
            }
        });
    }

    private static void send(Handler handler, int msgWhat, String result) {
        // Message.obtain ties the message to the handler, so sendMessage delivers it on that
        // handler's thread even though this runs on OkHttp's callback thread.
        Message msg = Message.obtain(handler, msgWhat);
        Bundle data = new Bundle();
        data.putString("result", result);
        msg.setData(data);
        handler.sendMessage(msg);
    }
}
