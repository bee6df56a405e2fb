/*
 * Attachment for a burn-after-reading image message; it carries only the image URL.
 */
package mdpd.com.mdpdapplication.view.imview.session.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 阅后即焚图片消息
 */
public class SnapChatAttachment implements MsgAttachment {

    public final String url;

    public SnapChatAttachment(String url) {
        this.url = url;
    }
}
