package mdpd.com.mdpdapplication.web.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import backend.Row;
import mdpd.com.mdpdapplication.AppTest;
import mdpd.com.mdpdapplication.greendao.dbm.MessageBurnedRecordDbm;
import mdpd.com.mdpdapplication.greendao.dbm.UserDbm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the user, album and message tests. */
abstract class SocialCase extends AppTest {

    /** Each test runs in a new process: the local database managers start again, location is allowed. */
    @Before
    public void newProcess() throws Exception {
        for (Class<?> c : new Class<?>[]{UserDbm.class, MessageBurnedRecordDbm.class}) {
            Field f = c.getDeclaredField("mInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Another user the backend lists: a complete profile of the given sex. */
    static Row other(int sex, String nick) {
        synchronized (STORE) {
            return STORE.newUser().set("user_sex", sex).set("is_perfect", 2).set("nick_name", nick);
        }
    }

    /** A request another user's app posts to the backend; returns once it is answered. */
    static void post(Object... kv) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.url() + "appsrv").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(new Gson().toJson(Row.of(kv)).getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
    }

    static <A extends Activity> A open(Class<A> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    static <A extends Activity> A open(Class<A> c) {
        return open(c, new Intent(RuntimeEnvironment.getApplication(), c));
    }

    /** Starts the app as a stored login starts it (profile stored locally, IM login) and opens tab curr_item of home. */
    static MainActivity home(int tab) {
        Intent next = nextStarted(open(WelcomeActivity.class));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return open(MainActivity.class, next.putExtra("curr_item", tab));
    }

    /** Taps the view (a row or a view inside one) as a finger would, through the list's touch listeners. */
    static void tap(RecyclerView rv, View v) {
        int[] at = new int[2], base = new int[2];
        v.getLocationInWindow(at);
        rv.getLocationInWindow(base);
        float x = at[0] - base[0] + v.getWidth() / 2f, y = at[1] - base[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The shown row at the adapter position, once laid out. */
    static View row(RecyclerView rv, int position) {
        return waitFor(() -> {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
            return h == null || h.itemView.getHeight() == 0 ? null : h.itemView;
        });
    }

    /** The texts of the given view in each row of the list, as its adapter binds them when scrolled to (the last one asks for the next page). */
    @SuppressWarnings("unchecked")
    static List<String> texts(RecyclerView rv, int id) {
        RecyclerView.Adapter a = rv.getAdapter();
        List<String> l = new ArrayList<>();
        for (int i = 0; i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            View v = h.itemView.findViewById(id);
            boolean shown = v instanceof TextView;
            for (View p = v; shown && p != h.itemView; p = (View) p.getParent()) shown = p.getVisibility() == View.VISIBLE;
            if (shown) l.add(((TextView) v).getText().toString());
        }
        return l;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
