/*
 * Holds the current account, the conversation id and the application context as static values
 * shared by the whole process. ImUtils reads the account and the id when it builds a chat record.
 */
package com.netease.nim.uikit.net;

import android.content.Context;

public class DemoCache {
    private static String account;
    private static String chat_id;
    private static boolean mainTaskLaunching;
    private static Context context;


    public static void setAccount(String account) {
        DemoCache.account = account;
    }

    public static String getAccount() {
        return account;
    }

    public static void setChat_id(String chat_id) {
        DemoCache.chat_id = chat_id;
    }

    public static String getChat_id() {
        return chat_id;
    }

    /**
     * Only the account is reset; the conversation id and the context keep their values.
     */
    public static void clear() {
        account = null;
    }

    public static void setContext(Context context) {
        // Storing the application context, not the passed one, keeps the cache from holding on to
        // a short-lived context such as an Activity.
        DemoCache.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }


}
