package mdpd.com.mdpdapplication.web.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import backend.Row;
import backend.Store;
import mdpd.com.mdpdapplication.AppTest;
import mdpd.com.mdpdapplication.greendao.dbm.MessageBurnedRecordDbm;
import mdpd.com.mdpdapplication.greendao.dbm.PartyPayRecordDbm;
import mdpd.com.mdpdapplication.greendao.dbm.PhotoBurnedRecordDbm;
import mdpd.com.mdpdapplication.greendao.dbm.UserDbm;
import mdpd.com.mdpdapplication.greendao.dbm.UserVisitDbm;

/** Screens opened by Intent and closed after each test (their EventBus subscriptions with them), and a finger's taps. */
abstract class MoneyCase extends AppTest {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** A fresh install: the local database managers (process singletons) start again. */
    @Before
    public void forgetLocalDatabase() throws Exception {
        for (Class<?> c : new Class<?>[]{UserDbm.class, UserVisitDbm.class, PhotoBurnedRecordDbm.class,
                MessageBurnedRecordDbm.class, PartyPayRecordDbm.class}) {
            Field f = c.getDeclaredField("mInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @After
    public void closeScreens() {
        PayTask.setAnswerPaid(false);
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        waitFor(() -> true);
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Another user the backend knows, with a complete profile. */
    static Row user(int sex, boolean memberOrVerified) {
        synchronized (STORE) {
            Row u = STORE.newUser().set("user_sex", sex).set("is_perfect", 2).set("nick_name", "用户" + sex + memberOrVerified);
            return memberOrVerified ? member(u) : u;
        }
    }

    /** Makes a man a member for 30 more days, a woman verified. */
    static Row member(Row u) {
        return u.i("user_sex") == 1 ? u.set("user_type", 2).set("member_end_time", Store.day(30)) : u.set("is_ident", 2);
    }

    /** Taps the view with this id (0: the row itself) in the list row at position, as a finger would. */
    static void tap(RecyclerView rv, int position, int id) {
        View row = waitFor(() -> {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
            return h != null && h.itemView.getWidth() > 0 ? h.itemView : null;
        });
        View v = id == 0 ? row : row.findViewById(id);
        Rect r = new Rect();
        v.getDrawingRect(r);
        rv.offsetDescendantRectToMyCoords(v, r);
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
    }

    /** The rows a list shows, once it shows this many. */
    static List<?> rows(RecyclerView rv, int count) {
        return waitFor(() -> ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == count
                ? ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData() : null);
    }

    /** The latest shown dialog of this type that is still showing. */
    static <T extends Dialog> T dialog(Class<T> type) {
        return waitFor(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0; i--) {
                if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) return type.cast(shown.get(i));
            }
            return null;
        });
    }

    static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
