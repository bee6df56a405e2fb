/*
 * init() does nothing; it only gives startup code a call to make.
 */
package mdpd.com.mdpdapplication.view.imview.redpacket;

import android.content.Context;

/**
 * 聊天红包；红包的收发走应用自己的服务器（red_operate），云信这边无需额外设置
 */
public class NIMRedPacketClient {

    public static void init(Context context) {
    }
}
