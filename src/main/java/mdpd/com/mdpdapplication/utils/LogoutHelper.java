/*
 * Signs the current account out of the NIM client's AuthService and then calls DemoCache.clear, in
 * that order, from a single static call.
 */
package mdpd.com.mdpdapplication.utils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import mdpd.com.mdpdapplication.DemoCache;

/**
 * 云信登出，清掉当前帐号
 */
public class LogoutHelper {

    public static void logout() {
        NIMClient.getService(AuthService.class).logout();
        DemoCache.clear();
    }
}
