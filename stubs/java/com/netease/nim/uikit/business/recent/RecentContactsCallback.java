// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit.business.recent.RecentContactsCallback).
package com.netease.nim.uikit.business.recent;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.RecentContact;

public interface RecentContactsCallback {
    void onRecentContactsLoaded();

    void onUnreadCountChange(int unreadCount);

    void onItemClick(RecentContact recent);

    /** Digest of a custom message; null shows none. */
    String getDigestOfAttachment(RecentContact recent, MsgAttachment attachment);

    /** Digest of a message that has neither text nor attachment. */
    String getDigestOfTipMsg(RecentContact recent);
}
