// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.SDKOptions): start-up options of NIMClient.
package com.netease.nimlib.sdk;

public class SDKOptions {
    /** Where the SDK keeps its files; NIMClient.init creates it. */
    public String sdkStorageRootPath;
    public StatusBarNotificationConfig statusBarNotificationConfig;
}
