/*
 * Message attachment for a red packet, holding its id and its amount as a string.
 */
package mdpd.com.mdpdapplication.view.imview.session.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 红包消息
 */
public class RedPacketAttachment implements MsgAttachment {

    public final String redPacketId;
    public final String amount;

    public RedPacketAttachment(String redPacketId, String amount) {
        this.redPacketId = redPacketId;
        this.amount = amount;
    }
}
