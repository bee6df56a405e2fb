/*
 * Puts a string on the system clipboard as plain text and reports through its return value whether
 * anything was copied.
 */
package mdpd.com.mdpdapplication.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class SystemUtils {

    /**
     * 复制到剪贴板，空文本不复制并返回 false
     */
    public static boolean copy(Context context, String text) {
        if (CheckUtil.isEmpty(text)) {
            return false;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // If the clipboard service is missing, the method returns false instead of throwing.
        if (cm == null) {
            return false;
        }
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        return true;
    }
}
