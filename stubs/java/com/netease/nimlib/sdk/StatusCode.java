// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.StatusCode): the online status.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN, NET_BROKEN, CONNECTING, LOGINING, LOGINED, LOGOUT, KICKOUT, PWD_ERROR;

    /** Statuses from which the client does not log in again by itself. */
    public boolean wontAutoLogin() {
        return this == KICKOUT || this == PWD_ERROR;
    }
}
