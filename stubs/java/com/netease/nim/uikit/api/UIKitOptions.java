// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit.api.UIKitOptions): start-up options of NimUIKit.
package com.netease.nim.uikit.api;

public class UIKitOptions {
    /** Where the UIKit keeps its files; NimUIKit.init creates it. */
    public String appCacheDir;
}
