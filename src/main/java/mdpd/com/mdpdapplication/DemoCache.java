/*
 * Holds process-wide static session state (application context, IM account, chat id, notification
 * config and a launch flag) that other classes read through static getters. The account and chat
 * id setters also copy their values into the UIKit-side cache, and the account into NimUIKit, so
 * both modules see the same values. clear resets only the account here, not the copies.
 */
package mdpd.com.mdpdapplication;

import android.content.Context;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

public class DemoCache {

    private static Context context;
    private static String account;
    private static String chat_id;
    private static boolean mainTaskLaunching;

    public static void setNotificationConfig(StatusBarNotificationConfig notificationConfig) {
        DemoCache.notificationConfig = notificationConfig;
    }

    public static StatusBarNotificationConfig getNotificationConfig() {
        return DemoCache.notificationConfig;
    }

    private static StatusBarNotificationConfig notificationConfig;

    public static Context getContext() {
        return context;
    }

    public static String getAccount() {
        return account;
    }

    public static String getChat_id() {
        return chat_id;
    }

    public static void setChat_id(String chat_id) {
        DemoCache.chat_id = chat_id;
        com.netease.nim.uikit.net.DemoCache.setChat_id(chat_id);
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
        NimUIKit.setAccount(account);
        com.netease.nim.uikit.net.DemoCache.setAccount(account);
    }

    public static void setContext(Context context) {
        // Keeps the application context instead of the argument, so the static field does not hold
        // on to an Activity; a null argument throws here.
        DemoCache.context = context.getApplicationContext();
    }

    public static void clear() {
        DemoCache.account = null;
    }


    public static void setMainTaskLaunching(boolean mainTaskLaunching) {
        DemoCache.mainTaskLaunching = mainTaskLaunching;
    }

    public static boolean isMainTaskLaunching() {
        return DemoCache.mainTaskLaunching;
    }
}
