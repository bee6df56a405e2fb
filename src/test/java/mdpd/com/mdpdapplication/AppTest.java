/*
 * Base of the Robolectric tests that run the app against the in-process backend. The static block
 * starts the server once per JVM. @Before resets the store, the Alipay answer and the database
 * singletons. @After restores any operation replaced by serverError and closes every opened
 * controller. Most helpers rest on waitFor, which polls a condition while running the main
 * looper's posted tasks; open, next, dialog, row, rows, tap and retried build on it, so a test
 * reads as a user's steps. Helpers that read or change STORE hold its monitor while they do.
 */
package mdpd.com.mdpdapplication;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendServer;
import backend.Row;
import backend.Store;
import mdpd.com.mdpdapplication.common.Globals;
import mdpd.com.mdpdapplication.greendao.dbm.MessageBurnedRecordDbm;
import mdpd.com.mdpdapplication.greendao.dbm.PartyPayRecordDbm;
import mdpd.com.mdpdapplication.greendao.dbm.PhotoBurnedRecordDbm;
import mdpd.com.mdpdapplication.greendao.dbm.UserDbm;
import mdpd.com.mdpdapplication.greendao.dbm.UserVisitDbm;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.utils.SPUtils;
import mdpd.com.mdpdapplication.web.activity.MainActivity;
import mdpd.com.mdpdapplication.web.activity.WelcomeActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the backend stand-in runs on a free loopback port, both base URLs point at it.
 * Each test starts as a new process (empty Store, fresh local database managers, Alipay unpaid),
 * and the screens it opened are closed after it, so that none of them goes on listening to the
 * shared EventBus or the network.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final Store STORE = BackendServer.STORE;
    public static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G'};
    /**
     * Controllers are kept in opening order so that closeScreens can walk the list backwards.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();
    /**
     * Maps each failed operation to its original handler, for serverBack and closeScreens to put
     * back.
     */
    private static final Map<String, BackendServer.Op> FAILING = new HashMap<>();

    static {
        try {
            // Port 0 lets the system choose a free port; url() then reports the chosen one.
            BackendServer.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Set in the static initializer, so both properties exist before any test method starts
        // the app.
        System.setProperty("mdpd.backend.url", BackendServer.url());
        System.setProperty("mdpd.chat.url", BackendServer.url());
    }

    @Before
    public void newProcess() throws Exception {
        STORE.clear();
        PayTask.setAnswerPaid(false);
        // Without this, a manager left over from an earlier test would keep that test's
        // application context.
        forgetLocalDatabase();
    }

    @After
    public void closeScreens() {
        // Restoring comes first so that no later test meets an operation this one failed, even if
        // closing a screen throws below.
        FAILING.forEach(BackendServer::register);
        FAILING.clear();
        try {
            // Newest screen first, the way a back stack unwinds; finally still empties the list
            // when a close throws, so no controller leaks into the next test.
            for (int i = OPENED.size() - 1; i >= 0; i--) OPENED.get(i).close();
        } finally {
            OPENED.clear();
        }
        // Runs the tasks the closes posted now, so they do not land in the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Until the test ends, the backend answers this operation with a server error (HTTP 500). */
    @SuppressWarnings("unchecked")
    public static void serverError(String actType) throws Exception {
        // OPS is private, so reflection is the only way to read the current handler before
        // replacing it.
        Field ops = BackendServer.class.getDeclaredField("OPS");
        ops.setAccessible(true);
        // putIfAbsent keeps the first saved handler, so failing the same operation twice still
        // restores the real one, not the failing lambda.
        FAILING.putIfAbsent(actType, ((Map<String, BackendServer.Op>) ops.get(null)).get(actType));
        BackendServer.register(actType, (r, s) -> {
            throw new IllegalStateException("server error");
        });
    }

    /** The local database managers are process singletons holding the first context: a restart forgets them. */
    public static void forgetLocalDatabase() throws Exception {
        for (Class<?> c : new Class<?>[]{UserDbm.class, UserVisitDbm.class, PhotoBurnedRecordDbm.class,
                MessageBurnedRecordDbm.class, PartyPayRecordDbm.class}) {
            // Each listed class must declare a static mInstance field; otherwise getDeclaredField
            // throws and the test's setup fails.
            Field f = c.getDeclaredField("mInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds; fails after 10 s. */
    public static <T> T waitFor(Callable<T> condition) {
        // The deadline is wall-clock because idleFor only advances looper time, while replies from
        // the server thread take real time, which the 20 ms sleep leaves them.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                T v = condition.call();
                // null and Boolean.FALSE mean "not yet"; any other value ends the wait and is
                // returned. For example, rows yields null until the size matches and then the list
                // itself.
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

    /** Starts the screen with this intent as the system would; it is closed after the test. */
    public static <A extends Activity> A open(Class<A> type, Intent intent) {
        // setClass names the screen even when the caller built an empty intent; setup drives
        // create, start and resume before the activity is returned.
        ActivityController<A> c = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type));
        OPENED.add(c);
        return c.setup().get();
    }

    public static <A extends Activity> A open(Class<A> type) {
        return open(type, new Intent());
    }

    /** Starts the screen the intent names. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A open(Intent intent) throws ClassNotFoundException {
        // The intent must be explicit; one without a component makes getComponent return null and
        // this line throw.
        return open((Class<A>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** Starts the app as a stored login starts it (profile stored locally, IM login) and opens tab curr_item of home. */
    public static MainActivity home(int tab) {
        // Welcome chooses its own route. next asserts that it chose MainActivity, and that same
        // intent, with the tab extra added, opens home. A stored login, such as loggedIn writes,
        // must exist beforehand.
        return open(MainActivity.class, next(open(WelcomeActivity.class), MainActivity.class).putExtra("curr_item", tab));
    }

    /** The next activity the given one starts, once it has started one (permission requests skipped). */
    public static Intent nextStarted(Activity activity) {
        return waitFor(() -> started(activity));
    }

    /** The next activity the given one starts, which must be of the expected class. */
    public static Intent next(Activity from, Class<?> expected) {
        Intent i = nextStarted(from);
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The activity the given one has started so far, or null (permission requests skipped). */
    public static Intent started(Activity activity) {
        Intent i;
        do {
            // getNextStartedActivity consumes each intent it returns, so skipped permission
            // requests are gone for later calls too.
            i = shadowOf(activity).getNextStartedActivity();
        } while (i != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction()));
        return i;
    }

    /** The text of the view with this id in a screen, dialog or view. */
    public static String text(Object in, int id) {
        // Anything that is neither an Activity nor a Dialog is cast to View, so other types throw
        // ClassCastException.
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Waits for a toast with this text. */
    public static void toast(String text) {
        // Only the latest toast is compared: a matching toast followed by another one never
        // satisfies the wait.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The latest shown dialog of this type that is still showing. */
    public static <T extends Dialog> T dialog(Class<T> type) {
        return waitFor(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            // Scans from newest to oldest and checks isShowing, so a newer dialog that was already
            // dismissed is passed over for an older one still on screen.
            for (int i = shown.size() - 1; i >= 0; i--) {
                if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) return type.cast(shown.get(i));
            }
            return null;
        });
    }

    /** The shown row at the adapter position, once laid out. */
    public static View row(RecyclerView rv, int position) {
        return waitFor(() -> {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
            // A holder with height 0 is bound but not yet laid out, and a touch computed from its
            // rectangle would hit nothing.
            return h == null || h.itemView.getHeight() == 0 ? null : h.itemView;
        });
    }

    /** Taps the view with this id (0: the row itself) in the list row at position, as a finger would. */
    public static void tap(RecyclerView rv, int position, int id) {
        View row = row(rv, position), v = id == 0 ? row : row.findViewById(id);
        Rect r = new Rect();
        v.getDrawingRect(r);
        // The target's drawing rectangle is moved into the list's coordinates, so the touch goes
        // through RecyclerView's own dispatch and reaches item and child click listeners as a
        // finger's would.
        rv.offsetDescendantRectToMyCoords(v, r);
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
        // UP follows DOWN at the same point 50 ms later, which reads as a tap rather than a drag
        // or long press.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
    }

    /** The rows a list shows, once it shows this many. */
    public static List<?> rows(RecyclerView rv, int count) {
        // Needs a BaseQuickAdapter. The size must equal count exactly, so a list that grows past
        // count keeps waiting until the timeout.
        return waitFor(() -> ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == count
                ? ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData() : null);
    }

    /** The texts of the given view in each row of the list, as its adapter binds them when scrolled to (the last one asks for the next page). */
    @SuppressWarnings("unchecked")
    public static List<String> texts(RecyclerView rv, int id) {
        RecyclerView.Adapter a = rv.getAdapter();
        List<String> l = new ArrayList<>();
        for (int i = 0; i < a.getItemCount(); i++) {
            // Each holder is created and bound directly rather than taken from the laid-out list,
            // so every adapter position is read whatever the scroll state.
            RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            View v = h.itemView.findViewById(id);
            boolean shown = v instanceof TextView;
            // Walks up from the view to the row's root, and any ancestor that is not VISIBLE drops
            // the row; a missing view fails the instanceof check and is skipped too.
            for (View p = v; shown && p != h.itemView; p = (View) p.getParent()) shown = p.getVisibility() == View.VISIBLE;
            if (shown) l.add(((TextView) v).getText().toString());
        }
        return l;
    }

    /** Drags a finger over the gesture nodes (1-9, row by row, a third of the screen's width each) and lifts it. */
    public static void draw(View box, int... nodes) {
        shadowOf(Looper.getMainLooper()).idle();
        // Example with a 1080-pixel-wide screen: block is 360, so node 5 (n = 4) is touched at x =
        // 4 % 3 * 360 + 180 = 540 and y = 4 / 3 * 360 + 180 = 540.
        int block = CommonUtil.getScreenDispaly(box.getContext())[0] / 3;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= nodes.length; i++) {
            // The loop runs one step past the last node; that extra step reuses the last node's
            // position for the UP event.
            int n = nodes[Math.min(i, nodes.length - 1)] - 1;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == nodes.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            box.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, n % 3 * block + block / 2f, n / 3 * block + block / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The code the backend's log line delivered for this mobile (the latest one). */
    public static String lastCode(String mobile) {
        synchronized (STORE) {
            String code = null;
            // Each match overwrites the previous one, so the last match in the table's iteration
            // order wins; the result is null if this mobile never got a code.
            for (Row c : STORE.t("code").values()) if (c.s("mobile").equals(mobile)) code = c.s("_code");
            return code;
        }
    }

    /** What the picture picker hands back: one file of this MIME type holding these bytes. */
    public static Intent picked(String type, boolean burned, byte[] bytes) throws IOException {
        // The suffix is .mp4 for any type starting with "video" and .png for every other type.
        File f = File.createTempFile("pick", type.startsWith("video") ? ".mp4" : ".png", RuntimeEnvironment.getApplication().getCacheDir());
        Files.write(f.toPath(), bytes);
        LocalMedia m = new LocalMedia(f.getPath(), 0, PictureMimeType.isPictureType(type), type);
        m.setBurned(burned);
        return new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, new ArrayList<>(Collections.singletonList(m)));
    }

    /** Another user the backend knows, with a complete profile of the given sex (1 man, 2 woman). */
    public static Row user(int sex, String nick) {
        synchronized (STORE) {
            return STORE.newUser().set("user_sex", sex).set("is_perfect", 2).set("nick_name", nick);
        }
    }

    /** Makes a man a member for 30 more days, a woman verified. */
    public static Row member(Row u) {
        // Any sex other than 1 is handled as a woman and gets is_ident instead of membership.
        return u.i("user_sex") == 1 ? u.set("user_type", 2).set("member_end_time", Store.day(30)) : u.set("is_ident", 2);
    }

    /**
     * A user the backend knows, with password 123456 and a complete profile of the given sex
     * (1 man, 2 woman), logged in on the device as the login screens leave it.
     */
    public static Row loggedIn(String mobile, int sex) {
        Row u;
        synchronized (STORE) {
            // The nickname takes the mobile from index 7 on, so 13800138000 gives 用户8000; a mobile
            // shorter than 7 characters makes substring throw.
            u = STORE.login(user(sex, "用户" + mobile.substring(7)).set("_mobile", mobile).set("_pwd", Store.hash("123456")));
        }
        SPUtils sp = new SPUtils(RuntimeEnvironment.getApplication());
        sp.putString("user_id", u.s("user_id"));
        sp.putString("token", u.s("_token"));
        sp.putString("mobile", mobile);
        sp.putInt("sex", sex);
        // login_time is stamped with the current time in this exact pattern.
        sp.putString("login_time", CommonUtil.getDateString(new java.util.Date(), "yyyy-MM-dd HH:mm:ss"));
        sp.putString(Globals.IM_TOKER, u.s("_netease_token"));
        return u;
    }

    /**
     * Scrolls to the list's footer, which must show that the next page failed, runs heal and taps
     * the footer: the list must then hold count rows.
     */
    public static void retried(RecyclerView rv, Runnable heal, int count) {
        // The footer is assumed to be the adapter's last position, so the list must be showing its
        // load-more footer.
        int footer = rv.getAdapter().getItemCount() - 1;
        rv.scrollToPosition(footer);
        waitFor(() -> {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(footer);
            // isShown is true only when the view and all of its ancestors are visible, so the
            // failure text must actually be on screen.
            return h != null && h.itemView.findViewById(R.id.load_more_fail).isShown();
        });
        // heal runs after the failure shows and before the retry tap; typically it calls
        // serverBack so the retried page succeeds.
        heal.run();
        tap(rv, footer, 0);
        rows(rv, count);
    }

    /** The backend answers this operation again as it did before serverError. */
    public static void serverBack(String actType) {
        // Removing the entry also keeps closeScreens from registering it a second time.
        BackendServer.register(actType, FAILING.remove(actType));
    }
}
