/*
 * Attachment for a sticker message, naming the sticker's catalog and its chartlet entry.
 */
package mdpd.com.mdpdapplication.view.imview.session.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 贴图消息
 */
public class StickerAttachment implements MsgAttachment {

    public final String catalog;
    public final String chartlet;

    public StickerAttachment(String catalog, String chartlet) {
        this.catalog = catalog;
        this.chartlet = chartlet;
    }
}
