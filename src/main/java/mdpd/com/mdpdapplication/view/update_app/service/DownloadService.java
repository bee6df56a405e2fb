/*
 * Bound service that downloads an update package and installs it. A client binds, receives
 * DownloadBinder in onServiceConnected and calls start with an UpdateAppBean. The HttpManager in
 * that bean does the transfer, and its callbacks are turned into DownloadCallback events. When the
 * file arrives its MD5 is checked if one is given, and then the client's return values decide
 * whether the service opens the system installer. Every callback may be null, in which case the
 * service installs without asking.
 */
package mdpd.com.mdpdapplication.view.update_app.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;

import mdpd.com.mdpdapplication.view.update_app.HttpManager;
import mdpd.com.mdpdapplication.view.update_app.UpdateAppBean;
import mdpd.com.mdpdapplication.view.update_app.utils.Md5Util;

/**
 * 下载更新包并安装
 */
public class DownloadService extends Service {
    private final DownloadBinder binder = new DownloadBinder();

    public static void bindService(Context context, ServiceConnection connection) {
        // BIND_AUTO_CREATE starts the service on first bind; it lives only while bound.
        context.bindService(new Intent(context, DownloadService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class DownloadBinder extends Binder {
        /**
         * Starts one download per call; nothing stops a second call from running alongside the
         * first.
         */
        public void start(UpdateAppBean updateApp, DownloadCallback callback) {
            startDownload(updateApp, callback);
        }
    }

    public interface DownloadCallback {
        void onStart(DownloadBinder binder);

        /**
         * @param progress 0~1
         */
        void onProgress(float progress, long totalSize);

        void setMax(long totalSize);

        /**
         * @return true 由下载服务安装
         */
        boolean onFinish(File file);

        void onError(String msg);

        /**
         * @return true 已自行处理安装
         */
        boolean onInstallAppAndAppOnForeground(File file);
    }

    /**
     * Checks the input, derives the file name and starts the transfer; all later steps happen in
     * the HttpManager callbacks.
     */
    private void startDownload(final UpdateAppBean updateApp, final DownloadCallback callback) {
        String url = updateApp.getApkFileUrl();
        // A missing URL or HttpManager fails at once with onError and no onStart.
        if (TextUtils.isEmpty(url) || updateApp.getHttpManager() == null) {
            if (callback != null) {
                callback.onError("新版本下载地址错误");
            }
            return;
        }
        // Example: a URL ending in app-2.apk?x=1 saves as app-2.apk, because the query is not part
        // of the path.
        String fileName = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(fileName)) {
            fileName = "update.apk";
        }
        updateApp.getHttpManager().download(url, updateApp.getTargetPath(), fileName, new HttpManager.FileCallback() {
            // Last total passed to setMax; -1 matches the unknown size, so setMax is skipped until
            // a real total arrives.
            private long max = -1;

            @Override
            public void onBefore() {
                if (callback != null) {
                    callback.onStart(binder);
                }
            }

            @Override
            public void onProgress(float progress, long total) {
                if (callback == null) {
                    return;
                }
                // setMax fires only when the total changes: ten progress calls all reporting 5000
                // bytes give one setMax(5000) and ten onProgress calls.
                if (total != max) {
                    max = total;
                    callback.setMax(total);
                }
                callback.onProgress(progress, total);
            }

            @Override
            public void onResponse(File file) {
                String md5 = updateApp.getNewMd5();
                // An empty expected MD5 skips the check; the hex comparison ignores case.
                if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(Md5Util.getFileMD5(file))) {
                    // A failed package is deleted and reported through this callback's own
                    // onError, so the client gets onError without onFinish.
                    file.delete();
                    onError("安装包校验失败");
                    return;
                }
                // onFinish returning false means the client takes the file itself and the service
                // does nothing more.
                if (callback == null || callback.onFinish(file)) {
                    // The second callback may claim the install; only if it returns false, or no
                    // callback is set, does the service launch the installer.
                    if (callback == null || !callback.onInstallAppAndAppOnForeground(file)) {
                        installApp(file);
                    }
                }
            }

            @Override
            public void onError(String error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * Opens the system package installer for the file from the service context, hence NEW_TASK.
     */
    private void installApp(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }
}
