// Stand-in for the NetEase IM UIKit entry point (com.netease.nim.uikit.api.NimUIKit). There is no
// chat screen here: opening a session puts it in the in-memory recent contacts and reads it.
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.api.model.location.LocationProvider;
import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nimlib.sdk.NimState;

import java.io.File;

public class NimUIKit {

    private static String account;
    private static LocationProvider locationProvider;
    private static OnlineStateContentProvider onlineStateContentProvider;
    private static SessionCustomization commonP2PSessionCustomization;

    public static void init(Context context, UIKitOptions options) {
        if (options != null && options.appCacheDir != null) {
            new File(options.appCacheDir).mkdirs();
        }
    }

    public static void setAccount(String account) {
        NimUIKit.account = account;
    }

    public static String getAccount() {
        return account;
    }

    public static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }

    public static void setOnlineStateContentProvider(OnlineStateContentProvider provider) {
        onlineStateContentProvider = provider;
    }

    public static void setCommonP2PSessionCustomization(SessionCustomization customization) {
        commonP2PSessionCustomization = customization;
    }

    /** Opens the chat with account, which the common P2P customization would dress. */
    public static void startP2PSession(Context context, String account) {
        NimState.get().openP2PSession(account);
    }
}
