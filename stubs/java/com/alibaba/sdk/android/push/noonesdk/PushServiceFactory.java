// Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push.noonesdk.PushServiceFactory).
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {

    private static CloudPushService service;

    /** Called once per process start; the service starts unregistered. */
    public static void init(Context context) {
        service = new CloudPushService();
    }

    /** Null before init. */
    public static CloudPushService getCloudPushService() {
        return service;
    }
}
