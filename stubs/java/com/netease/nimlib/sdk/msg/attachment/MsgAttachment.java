// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.msg.attachment.MsgAttachment): the payload of a custom message.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
}
