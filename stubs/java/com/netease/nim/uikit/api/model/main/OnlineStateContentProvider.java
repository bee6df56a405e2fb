// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit.api.model.main.OnlineStateContentProvider): a contact's online-state text.
package com.netease.nim.uikit.api.model.main;

public interface OnlineStateContentProvider {
    String getSimpleDisplay(String account);

    String getDetailDisplay(String account);
}
