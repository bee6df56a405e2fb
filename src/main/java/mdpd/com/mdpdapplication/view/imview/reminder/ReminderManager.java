/*
 * Process-wide holder of the session unread count that pushes each new value to every registered
 * callback. Screens register on show and unregister on hide; updateSessionUnreadNum stores the
 * count first, so getSessionUnreadNum matches what the callbacks just received.
 */
package mdpd.com.mdpdapplication.view.imview.reminder;

import java.util.ArrayList;
import java.util.List;

/**
 * 未读消息数，通知注册的界面（如消息 tab 的角标）
 */
public class ReminderManager {

    public interface UnreadNumChangedCallback {
        void onUnreadNumChanged(int unreadNum);
    }

    private static final ReminderManager instance = new ReminderManager();

    private final List<UnreadNumChangedCallback> callbacks = new ArrayList<>();
    private int unreadNum;

    public static ReminderManager getInstance() {
        return instance;
    }

    public void updateSessionUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
        // Iterates over a copy, so a callback may register or unregister during notification
        // without breaking the loop.
        for (UnreadNumChangedCallback cb : new ArrayList<>(callbacks)) {
            cb.onUnreadNumChanged(unreadNum);
        }
    }

    public int getSessionUnreadNum() {
        return unreadNum;
    }

    public void registerUnreadNumChangedCallback(UnreadNumChangedCallback cb) {
        // Registering the same callback twice keeps one entry, so it is notified once per update.
        if (!callbacks.contains(cb)) {
            callbacks.add(cb);
        }
    }

    public void unregisterUnreadNumChangedCallback(UnreadNumChangedCallback cb) {
        callbacks.remove(cb);
    }
}
