// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.uinfo.UserService); NimState implements it.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.Map;

public interface UserService {
    /** Updates fields of the logged-in account's own data. */
    InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields);
}
