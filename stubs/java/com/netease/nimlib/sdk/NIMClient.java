// Stand-in for the NetEase IM SDK entry point (com.netease.nimlib.sdk.NIMClient); the service
// itself is NimState, kept in memory.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

import java.io.File;

public class NIMClient {


    /** With a LoginInfo the client logs in by itself, as after a restart. */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        NimState.reset();
        if (options != null && options.sdkStorageRootPath != null) {
            new File(options.sdkStorageRootPath).mkdirs();
        }
        if (info != null) {
            NimState.get().login(info);
        }
    }

    /** Each service interface is served by the one NimState. */
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        if (!clazz.isInstance(NimState.get())) {
            throw new IllegalArgumentException("no such service: " + clazz.getName());
        }
        return (T) NimState.get();
    }

    public static StatusCode getStatus() {
        return NimState.get().getStatus();
    }

    /**
     * The body is empty in this stub, so nothing changes; in the SDK this turns message
     * notifications in the status bar on or off.
     */
    public static void toggleNotification(boolean on) {
    }
}
