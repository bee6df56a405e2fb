package mdpd.com.mdpdapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import backend.BackendServer;
import backend.Row;
import backend.Store;
import mdpd.com.mdpdapplication.common.Globals;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.utils.SPUtils;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that go through the app's network code: the backend stand-in runs on a free
 * loopback port, both base URLs point at it, and its Store starts empty for every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final Store STORE = BackendServer.STORE;

    static {
        try {
            BackendServer.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("mdpd.backend.url", BackendServer.url());
        System.setProperty("mdpd.chat.url", BackendServer.url());
    }

    @Before
    public void clearBackend() {
        STORE.clear();
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds; fails after 10 s. */
    public static <T> T waitFor(Callable<T> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                T v = condition.call();
                if (v != null && !Boolean.FALSE.equals(v)) return v;
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
                Thread.sleep(20);
            }
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next activity the given one starts, once it has started one (permission requests skipped). */
    public static Intent nextStarted(Activity activity) {
        return waitFor(() -> started(activity));
    }

    /** The activity the given one has started so far, or null (permission requests skipped). */
    public static Intent started(Activity activity) {
        Intent i;
        do {
            i = shadowOf(activity).getNextStartedActivity();
        } while (i != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction()));
        return i;
    }

    /** The code the backend's log line delivered for this mobile (the latest one). */
    public static String lastCode(String mobile) {
        synchronized (STORE) {
            String code = null;
            for (Row c : STORE.t("code").values()) if (c.s("mobile").equals(mobile)) code = c.s("_code");
            return code;
        }
    }

    /**
     * A user the backend knows, with password 123456 and a complete profile of the given sex
     * (1 man, 2 woman), logged in on the device as the login screens leave it.
     */
    public static Row loggedIn(String mobile, int sex) {
        Row u;
        synchronized (STORE) {
            u = STORE.login(STORE.newUser().set("_mobile", mobile).set("_pwd", Store.hash("123456"))
                    .set("user_sex", sex).set("is_perfect", 2).set("nick_name", "用户" + mobile.substring(7)));
        }
        SPUtils sp = new SPUtils(RuntimeEnvironment.getApplication());
        sp.putString("user_id", u.s("user_id"));
        sp.putString("token", u.s("_token"));
        sp.putString("mobile", mobile);
        sp.putInt("sex", sex);
        sp.putString("login_time", CommonUtil.getDateString(new java.util.Date(), "yyyy-MM-dd HH:mm:ss"));
        sp.putString(Globals.IM_TOKER, u.s("_netease_token"));
        return u;
    }
}
