/*
 * Installs one shared one-to-one session customization into the UIKit and opens one-to-one chats.
 * init must run before chats are opened for the customization to apply.
 */
package mdpd.com.mdpdapplication.view.imview.session;

import android.content.Context;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;

/**
 * 会话窗口的定制和打开
 */
public class SessionHelper {

    private static SessionCustomization p2pCustomization;

    public static void init() {
        NimUIKit.setCommonP2PSessionCustomization(getP2pCustomization());
    }

    public static SessionCustomization getP2pCustomization() {
        // Created lazily once, so init and later callers share and change the same instance.
        if (p2pCustomization == null) {
            p2pCustomization = new SessionCustomization();
        }
        return p2pCustomization;
    }

    public static void startP2PSession(Context context, String account) {
        NimUIKit.startP2PSession(context, account);
    }
}
