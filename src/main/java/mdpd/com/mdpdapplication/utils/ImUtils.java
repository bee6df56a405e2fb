/*
 * Wraps NetEase IM (NIMClient) account actions: login, auto-login from saved credentials, logout,
 * profile sync and blacklist removal. The account and IM token are saved only when login succeeds;
 * login(Context) reads them back, and logout clears them along with "user_id" and "token". All
 * service calls are asynchronous and only login attaches a callback.
 */
package mdpd.com.mdpdapplication.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.HashMap;
import java.util.Map;

import mdpd.com.mdpdapplication.DemoCache;
import mdpd.com.mdpdapplication.common.Globals;

/**
 * 网易云信帐号：登录、登出、资料同步、黑名单
 */
public class ImUtils {

    private static final String TAG = "ImUtils";

    /**
     * 登录云信，成功后记下帐号和 IM token（下次启动自动登录用）
     */
    public static void login(Context context, final String account, final String token) {
        // The application context is kept for the asynchronous callback so it does not hold the
        // passed-in Activity.
        final Context app = context.getApplicationContext();
        NIMClient.getService(AuthService.class).login(new LoginInfo(account, token)).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                // Nothing is saved on failure or exception, so a later login(Context) retries only
                // with the last credentials that worked.
                DemoCache.setAccount(account);
                new SPUtils(app).putString(Globals.IM_TOKER, token);
            }

            @Override
            public void onFailed(int code) {
                Log.e(TAG, "im login failed: " + code);
            }

            @Override
            public void onException(Throwable exception) {
                Log.e(TAG, "im login error", exception);
            }
        });
    }

    /**
     * 用保存的帐号和 IM token 重新登录，没有保存时不登录
     */
    public static void login(Context context) {
        SPUtils spUtils = new SPUtils(context);
        // This is the same "user_id" key that logout blanks, so after logout this method does not
        // log in.
        String account = spUtils.getString("user_id");
        String token = spUtils.getString(Globals.IM_TOKER);
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            login(context, account, token);
        }
    }

    /**
     * 登出云信并清掉保存的 IM token 和登录信息（user_id、token，手机号留给登录页），未登录时也可调用
     */
    public static void logout(Context context) {
        LogoutHelper.logout();
        SPUtils spUtils = new SPUtils(context);
        // Keys are overwritten with empty strings, which TextUtils.isEmpty treats the same as
        // missing in login(Context).
        spUtils.putString(Globals.IM_TOKER, "");
        spUtils.putString("user_id", "");
        spUtils.putString("token", "");
    }

    /**
     * 同步资料到云信：1 昵称，8 头像
     */
    public static void updateIMInfo(int field, String value) {
        UserInfoFieldEnum key;
        // Only codes 1 (nickname) and 8 (avatar) are synced; any other code returns without a
        // call.
        if (field == 1) {
            key = UserInfoFieldEnum.Name;
        } else if (field == 8) {
            key = UserInfoFieldEnum.AVATAR;
        } else {
            return;
        }
        Map<UserInfoFieldEnum, Object> fields = new HashMap<>();
        fields.put(key, value);
        NIMClient.getService(UserService.class).updateUserInfo(fields);
    }

    /**
     * 从云信黑名单移除
     */
    public static void removeBlack(String account) {
        // No callback is set, so the outcome of the removal is not observed here.
        NIMClient.getService(FriendService.class).removeFromBlackList(account);
    }
}
