/*
 * Builds the options handed to the NIM SDK. Its storage root is placed under the app cache
 * directory. A notification config sends taps on status-bar notifications to WelcomeActivity, and
 * that same config object is also passed to DemoCache.
 */
package mdpd.com.mdpdapplication;

import android.content.Context;

import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

import java.io.File;

import mdpd.com.mdpdapplication.web.activity.WelcomeActivity;

/**
 * 云信 SDK 的初始化配置
 */
public class NimSDKOptionConfig {

    public static SDKOptions getSDKOptions(Context context) {
        SDKOptions options = new SDKOptions();
        // getAppCacheDir returns an absolute path with no trailing slash, so appending "/nim"
        // leaves exactly one separator.
        options.sdkStorageRootPath = getAppCacheDir(context) + "/nim";

        // 点击通知栏消息打开启动页
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationEntrance = WelcomeActivity.class;
        options.statusBarNotificationConfig = config;
        DemoCache.setNotificationConfig(config);
        return options;
    }

    /**
     * 应用缓存目录，不带末尾的 /
     */
    public static String getAppCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is unavailable; the internal cache
        // directory is used in that case.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }
}
