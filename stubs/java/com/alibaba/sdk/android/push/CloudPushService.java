// Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push.CloudPushService): the push
// service can't be reached here, so the device id and the aliases bound to it are kept in memory.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.text.TextUtils;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class CloudPushService {

    private final Set<String> aliases = new LinkedHashSet<>();
    private String deviceId;

    /**
     * Never calls onFailed: the id is a random UUID made on the first call and reused after,
     * unlike the real SDK, whose register can report failure.
     */
    public void register(Context context, CommonCallback callback) {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
        callback.onSuccess(deviceId);
    }

    /** Null until register has succeeded. */
    public String getDeviceId() {
        return deviceId;
    }

    public void addAlias(String alias, CommonCallback callback) {
        if (check(alias, callback)) {
            aliases.add(alias);
            callback.onSuccess(alias);
        }
    }

    public void removeAlias(String alias, CommonCallback callback) {
        if (check(alias, callback)) {
            aliases.remove(alias);
            callback.onSuccess(alias);
        }
    }

    /** Answers the bound aliases, comma separated. */
    public void listAliases(CommonCallback callback) {
        callback.onSuccess(TextUtils.join(",", aliases));
    }

    private boolean check(String alias, CommonCallback callback) {
        if (deviceId == null) {
            callback.onFailed("NOT_REGISTERED", "device not registered");
            return false;
        }
        if (TextUtils.isEmpty(alias)) {
            callback.onFailed("INVALID_ALIAS", "alias is empty");
            return false;
        }
        return true;
    }
}
