// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.msg.model.RecentContact): one session of the recent list.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * In this stub RecentContact is a class with a public constructor; in the SDK it is an interface
 * that the app gets from the SDK and does not build.
 */
public class RecentContact {
    private final String contactId;
    private final SessionTypeEnum sessionType;
    String recentMessageId;
    String content = "";
    MsgAttachment attachment;
    int unreadCount;

    public RecentContact(String contactId, SessionTypeEnum sessionType) {
        this.contactId = contactId;
        this.sessionType = sessionType;
    }

    /** Makes the given message the last one of this session. */
    public void setRecentMessage(IMMessage message, String content, MsgAttachment attachment) {
        this.recentMessageId = message == null ? null : message.getUuid();
        this.content = content;
        this.attachment = attachment;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getContactId() {
        return contactId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public String getRecentMessageId() {
        return recentMessageId;
    }

    public String getContent() {
        return content;
    }

    public MsgAttachment getAttachment() {
        return attachment;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
