/*
 * Downloads a file with OkHttp for the update flow and reports progress, success or failure back
 * through FileCallback. onBefore runs synchronously on the caller's thread; the request then runs
 * on OkHttp's background threads, and every later callback is posted to the main looper. The
 * response is streamed to path/fileName in 8 KB chunks, and a partially written file is deleted
 * when reading or writing fails.
 */
package mdpd.com.mdpdapplication.net;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import mdpd.com.mdpdapplication.view.update_app.HttpManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 用 OkHttp 下载更新包
 */
public class UpdateAppHttpUtil implements HttpManager {
    /**
     * One client is shared by all instances, with connect and read timeouts taken from
     * RetrofitManager.TIMEOUT in seconds.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(RetrofitManager.TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(RetrofitManager.TIMEOUT, TimeUnit.SECONDS)
            .build();
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void download(String url, final String path, final String fileName, final FileCallback callback) {
        callback.onBefore();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(callback, "下载失败：" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A non-2xx status or a missing body ends here with the status code in the
                // message, and nothing is written to disk.
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    error(callback, "下载失败：" + response.code());
                    return;
                }
                File dir = new File(path);
                // The mkdirs result is ignored; if the directory cannot be made, opening the
                // output stream throws and the catch below reports it.
                dir.mkdirs();
                final File file = new File(dir, fileName);
                final long total = body.contentLength();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int lastPercent = -1;
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        // Progress is posted only when the whole percentage changes, so at most
                        // about 101 posts are made; e.g. total 819200 bytes gives 1% after the
                        // first 8192-byte chunk. With an unknown length (total 0 or less) no
                        // progress is sent.
                        if (total > 0 && (int) (done * 100 / total) != lastPercent) {
                            lastPercent = (int) (done * 100 / total);
                            // Copied into a final local so the posted Runnable keeps this chunk's
                            // value.
                            final float progress = (float) done / total;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onProgress(progress, total);
                                }
                            });
                        }
                    }
                } catch (IOException e) {
                    // Removing the partial file keeps a truncated package from being offered as a
                    // finished download.
                    file.delete();
                    error(callback, "下载失败：" + e.getMessage());
                    return;
                } finally {
                    // The finally closes the response on both the success and the error path,
                    // before the early return takes effect.
                    response.close();
                }
                // Posted only after the streams are closed, so the callback receives a fully
                // flushed file.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(file);
                    }
                });
            }
        });
    }

    private void error(final FileCallback callback, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(msg);
            }
        });
    }
}
