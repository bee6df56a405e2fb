/*
 * Reads the IM user settings from a private SharedPreferences file, reached through the
 * application context held by DemoCache.
 */
package mdpd.com.mdpdapplication.view.imview.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import mdpd.com.mdpdapplication.DemoCache;

/**
 * 云信相关的用户设置
 */
public class UserPreferences {

    private static final String KEY_NOTIFICATION_TOGGLE = "sb_notify_toggle";

    /**
     * 消息通知开关，默认打开
     */
    public static boolean getNotificationToggle() {
        // Returns true when the key has never been written.
        return getSharedPreferences().getBoolean(KEY_NOTIFICATION_TOGGLE, true);
    }

    private static SharedPreferences getSharedPreferences() {
        return DemoCache.getContext().getSharedPreferences("im_user_preferences", Context.MODE_PRIVATE);
    }
}
