/*
 * Attachment for the notice shown when a red packet is claimed. getDesc compares the sender and
 * claimer with the logged-in account and builds the sentence from the current user's point of
 * view.
 */
package mdpd.com.mdpdapplication.view.imview.session.extension;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * 红包被领取的提示消息
 */
public class RedPacketOpenedAttachment implements MsgAttachment {

    public final String redPacketId;
    /** 发红包的帐号 */
    public final String sendAccount;
    /** 领红包的帐号 */
    public final String openAccount;

    public RedPacketOpenedAttachment(String redPacketId, String sendAccount, String openAccount) {
        this.redPacketId = redPacketId;
        this.sendAccount = sendAccount;
        this.openAccount = openAccount;
    }

    /**
     * 以当前帐号的口吻描述，如“你领取了对方的红包”“对方领取了你的红包”
     */
    public String getDesc(SessionTypeEnum sessionType, String contactId) {
        String me = NimUIKit.getAccount();
        // A null account never counts as the current user.
        boolean iOpened = openAccount != null && openAccount.equals(me);
        boolean iSent = sendAccount != null && sendAccount.equals(me);
        if (iOpened && iSent) {
            return "你领取了自己的红包";
        } else if (iOpened) {
            return "你领取了" + name(sendAccount, sessionType, contactId) + "的红包";
        } else if (iSent) {
            return name(openAccount, sessionType, contactId) + "领取了你的红包";
        }
        return name(openAccount, sessionType, contactId) + "领取了" + name(sendAccount, sessionType, contactId) + "的红包";
    }

    private static String name(String account, SessionTypeEnum sessionType, String contactId) {
        // In a one-to-one chat, the chat partner's account is shown as "对方". Any other account is
        // shown raw, and null prints as null. Example: P2P with contactId B, B claims my packet,
        // giving "对方领取了你的红包".
        return sessionType == SessionTypeEnum.P2P && account != null && account.equals(contactId) ? "对方" : account;
    }
}
