// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.auth.OnlineClient): another device logged in to the account.
package com.netease.nimlib.sdk.auth;

public class OnlineClient {
    private final int clientType;
    private final String customTag;

    public OnlineClient(int clientType, String customTag) {
        this.clientType = clientType;
        this.customTag = customTag;
    }

    public int getClientType() {
        return clientType;
    }

    public String getCustomTag() {
        return customTag;
    }
}
