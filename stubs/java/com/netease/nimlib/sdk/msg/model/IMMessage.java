// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.msg.model.IMMessage): one stored message.
package com.netease.nimlib.sdk.msg.model;

import java.util.Map;

/**
 * In this stub IMMessage is a class with a public constructor; in the SDK it is an interface.
 */
public class IMMessage {
    private final String uuid;
    private final Map<String, Object> remoteExtension;

    public IMMessage(String uuid, Map<String, Object> remoteExtension) {
        this.uuid = uuid;
        this.remoteExtension = remoteExtension;
    }

    public String getUuid() {
        return uuid;
    }

    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }
}
