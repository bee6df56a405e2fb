/*
 * Network interface the download service uses to fetch the update package; the implementation is
 * supplied through UpdateAppBean.
 */
package mdpd.com.mdpdapplication.view.update_app;

import java.io.File;

/**
 * 更新包下载的网络接口
 */
public interface HttpManager {

    /**
     * 下载 url 到 path/fileName，回调在主线程
     */
    void download(String url, String path, String fileName, FileCallback callback);

    /**
     * DownloadService expects onBefore first, then onProgress calls, then exactly one of
     * onResponse or onError.
     */
    interface FileCallback {
        void onBefore();

        /**
         * @param progress 0~1
         * @param total    文件总大小，未知时为 -1
         */
        void onProgress(float progress, long total);

        void onResponse(File file);

        void onError(String error);
    }
}
